/*
 * Builds a vertical layout with a page container that takes the remaining height above a 56 dp row
 * of equal-width tab items. setTabs rebuilds the items from the TabInfo list, stores the
 * FragmentManager and then selects the default tab. setCurrentTab, reached from that call or from
 * a click on an item, runs one fragment transaction that shows or adds the chosen tab's fragment
 * and hides the other fragments that are already added, then recolours every item. currentPosition
 * is shared between these calls, so selecting the tab that is already current does nothing.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar with the page area above it. Each TabInfo gives one tab: its icon (getPosition),
 * its selected colour (getId), its normal colour (getColor), its title and its page fragment. A
 * click on a tab shows that tab's page.
 */
public class TabView extends LinearLayout {
    /**
     * While false, the tabs' red dots keep their visibility.
     */
    public static boolean showDot = true;

    private final FrameLayout pageLayout;
    private final LinearLayout tabLayout;
    private final List<TabItemView> items = new ArrayList<>();
    private List<TabInfo> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int defaultPosition;
    /**
     * -1 means no tab is selected yet, so the first setCurrentTab call with any valid position
     * goes through.
     */
    private int currentPosition = -1;
    private OnTabChildClickListener onTabChildClickListener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pageLayout = new FrameLayout(context);
        // The generated id is the container id that setCurrentTab adds fragments into.
        pageLayout.setId(View.generateViewId());
        // Height 0 with weight 1 lets the page area take whatever height the 56 dp tab row leaves.
        addView(pageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setTabViewDefaultPosition(int position) {
        this.defaultPosition = position;
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.onTabChildClickListener = listener;
    }

    /**
     * setCurrentTab relies on the list and FragmentManager stored here, so this has to run before
     * any tab is selected.
     */
    public void setTabs(List<TabInfo> tabs, FragmentManager fragmentManager) {
        this.tabs = tabs;
        this.fragmentManager = fragmentManager;
        tabLayout.removeAllViews();
        items.clear();
        // Reset so that the selection at the end of this method is not skipped as a repeat of the
        // previous list's current tab.
        currentPosition = -1;
        int titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TabInfo tab = tabs.get(i);
            final TabItemView item = new TabItemView(getContext());
            // Every item starts in its normal colour; the setCurrentTab call below switches the
            // selected one.
            int color = ContextCompat.getColor(getContext(), tab.getColor());
            item.setIcon(tab.getPosition(), color);
            item.setTitle(tab.getTitle(), color, titleSize);
            item.applyStyle();
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                    if (onTabChildClickListener != null) {
                        onTabChildClickListener.onTabChildClick(position, item.getIvLogo(), item.getTvTitle());
                    }
                }
            });
            items.add(item);
            tabLayout.addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!tabs.isEmpty()) {
            // Clamps the default into range: with 3 tabs, a default of 5 selects 2 and a default
            // of -1 selects 0.
            setCurrentTab(Math.min(Math.max(defaultPosition, 0), tabs.size() - 1));
        }
    }

    /**
     * Shows the page of the tab at position and colours that tab as selected.
     */
    public void setCurrentTab(int position) {
        // Out-of-range positions and the already-current position return without touching
        // fragments or colours.
        if (position < 0 || position >= tabs.size() || position == currentPosition) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = tabs.get(i).getFragment();
            if (i == position) {
                // A fragment is added on its first selection and is only shown or hidden after
                // that, so each one stays added once it has been used.
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(pageLayout.getId(), fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            TabInfo tab = tabs.get(i);
            // The selected tab gets its getId colour and the others their getColor colour; both
            // are colour resource ids, resolved here.
            int color = ContextCompat.getColor(getContext(), i == position ? tab.getId() : tab.getColor());
            items.get(i).setColors(tab.getPosition(), color, color);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost of not being kept if that state is restored.
        transaction.commitAllowingStateLoss();
        // Set after the commit; this is the value that the repeat check at the top compares
        // against.
        currentPosition = position;
    }

    public void setTabRedDot(int position, boolean show) {
        // Positions outside the item list are ignored.
        if (position >= 0 && position < items.size()) {
            items.get(position).setDotVisible(show);
        }
    }

    public void setRedDot(boolean redDot) {
        showDot = redDot;
    }

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView imageView, TextView textView);
    }
}
