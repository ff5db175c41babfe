/*
 * Builds the practice tab screen. onAttach logs a screen view to analytics before any view exists.
 * onCreateView inflates the layout, finds the toolbar, pager and tab strip, makes the toolbar's
 * right button open the practice record list, and fills the pager with two child fragments. The
 * returned view is the one StatusBarWrapper produces, not the raw inflated layout.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.statusbar.StatusBarWrapper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.galnerex.practive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeFragment extends Fragment {
    private SToolBar toolBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static PracticeFragment newInstance() {
        return new PracticeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        AnalyticsEventAgent.getInstance().ScreenLabelPractice();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xsnpractice, container, false);
        toolBar = (SToolBar) view.findViewById(R.id.id_practice_tool_bar);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // setupTabs reads tabLayout and viewPager, so the findViewById calls above must run before
        // it.
        toolBar.setRightClickListener(PracticeFragmentRightClickListener.create(this));
        setupTabs();
        return StatusBarWrapper.wrap(getContext(), view);
    }

    /**
     * Tab order follows the HashMap's key iteration order, which need not match the put order.
     * Titles and fragments are filled in the same loop, so index i in both lists names the same
     * page.
     */
    private void setupTabs() {
        HashMap<String, Fragment> hashMap = new HashMap<>();
        hashMap.put("同步课堂", new SynPracticeFragment());
        hashMap.put("课外拓展", new SynClassFragment());
        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        for (String title : hashMap.keySet()) {
            Fragment fragment = hashMap.get(title);
            tabLayout.addTab(tabLayout.newTab().setText(title));
            fragments.add(fragment);
            titles.add(title);
        }
        // The adapter reads the two captured lists, so the page count equals the map size and
        // position i gives titles.get(i) and fragments.get(i). It uses the child fragment manager,
        // so the pages are held inside this fragment.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }
}
