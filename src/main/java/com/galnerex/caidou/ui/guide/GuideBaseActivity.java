/*
 * Base for the first-run guide. onCreate inflates activity_guide and gets the page views from the
 * subclass through createViews. It shows those views in a ViewPager through GuidePagerAdapter and
 * attaches a CirclePageIndicator to the pager. The skip control stores FirstRun as true in
 * SPUtils, opens login and finishes. initPageListener runs last in onCreate as an overridable
 * hook, and its default listener reacts to no page event.
 */
package com.galnerex.caidou.ui.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.indicator.CirclePageIndicator;
import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.youxue.R;

import java.util.ArrayList;

public abstract class GuideBaseActivity extends AppCompatActivity {

    private ViewPager           viewPager;
    private CirclePageIndicator indicator;
    private ArrayList<View>   views;
    private SPUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        spUtils = SPUtils.getInstance(this);

        viewPager = (ViewPager) findViewById(R.id.vpager);
        indicator = (CirclePageIndicator) findViewById(R.id.id_guide_indicator);
        findViewById(R.id.id_guide_jump_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before navigation, so it is stored even though this screen
                // finishes right after.
                spUtils.putBoolean("FirstRun", true);
                ARouterNavigator.getInstance().openLogin();
                finish();
            }
        });
        views = createViews();
        viewPager.setAdapter(new GuidePagerAdapter(views));
        viewPager.setCurrentItem(0);
        // This runs after setAdapter, so the pager already has its pages when the indicator
        // attaches.
        indicator.setViewPager(viewPager);
        initPageListener();
    }


    /**
     * Each page is one of the prebuilt views. instantiateItem adds the view at the given position
     * and returns that view as the page key. isViewFromObject compares by identity, and
     * destroyItem removes the view again.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        ArrayList<View> views;

        GuidePagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages, so instantiateItem is never reached with a null
            // list.
            return views == null || views.size() == 0 ? 0 : views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    protected void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Called once from onCreate. Each returned view becomes one page, in list order.
     */
    protected abstract ArrayList<View> createViews();
}
