/*
 * Shows a two-tab header, left and right, each with an icon and a title, and keeps its look in
 * step with a ViewPager. Every constructor inflates the tab layout into this view; onFinishInflate
 * then looks up the six child views and paints the left tab as selected. updateView is the only
 * writer of the selection state, mCurrentPostion, and repaints background, icon and title colour
 * for both sides together. setViewPager links both directions: page changes call updateView, and a
 * tap on a side repaints and moves the pager.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

public class MockTabLayout extends LinearLayout {

    /**
     * Tab constants that also serve as ViewPager page indexes, since the click handlers pass them
     * straight to setCurrentItem.
     */
    public static final int FLAG_LEFT = 0;
    public static final int FLAG_RIGHT = 1;
    /**
     * Selected side. It starts on the left so the first paint in onFinishInflate shows the left
     * tab as active.
     */
    private int mCurrentPostion = FLAG_LEFT;
    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    private TextView mLeftTitle;
    private TextView mRightTitle;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;

    public MockTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MockTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MockTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates with this view as root, so the children are attached here and findViewById on
        // this view can find them.
        LayoutInflater.from(context).inflate(R.layout.view_mock_tab_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeftLayout = findViewById(R.id.left_layout);
        mLeftIcon = findViewById(R.id.left_icon);
        mLeftTitle = findViewById(R.id.left_title);
        mRightLayout = findViewById(R.id.right_layout);
        mRightIcon = findViewById(R.id.right_icon);
        mRightTitle = findViewById(R.id.right_title);
        // The children only exist after inflation, so the first paint waits until here; calling
        // updateView before the lookups would use null fields.
        updateView(mCurrentPostion);

    }

    /**
     * Any value other than FLAG_LEFT, such as 2 or -1, takes the else branch and shows the right
     * tab as selected. Both sides are repainted on each call, so callers never reset the other tab
     * themselves.
     */
    public void updateView(int postion) {
        mCurrentPostion = postion;
        if (postion == FLAG_LEFT) {
            mLeftLayout.setBackgroundResource(R.color.colorWindowBackground);
            mLeftIcon.setImageResource(R.drawable.ic_mock_complete);
            mLeftTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTopTitle));
            mRightLayout.setBackgroundResource(R.color.color_000000_05);
            mRightIcon.setImageResource(R.drawable.ic_mock_un_complete_un);
            mRightTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000_50));
        } else {
            mLeftLayout.setBackgroundResource(R.color.color_000000_05);
            mLeftIcon.setImageResource(R.drawable.ic_mock_complete_un);
            mLeftTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000_50));
            mRightLayout.setBackgroundResource(R.color.colorWindowBackground);
            mRightIcon.setImageResource(R.drawable.ic_mock_un_complete);
            mRightTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTopTitle));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 maps to the left tab and every other page to the right, matching
                    // updateView's two-way choice.
                    updateView(position == 0 ? FLAG_LEFT : FLAG_RIGHT);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mLeftLayout.setOnClickListener(view -> {
                // Taps on the side that is already selected do nothing, so there is no repaint or
                // page switch then.
                if (mCurrentPostion != FLAG_LEFT) {
                    updateView(FLAG_LEFT);
                    // Moving the pager fires onPageSelected, which calls updateView again with the
                    // same side.
                    viewPager.setCurrentItem(FLAG_LEFT);
                }
            });
            mRightLayout.setOnClickListener(view -> {
                if (mCurrentPostion != FLAG_RIGHT) {
                    updateView(FLAG_RIGHT);
                    viewPager.setCurrentItem(FLAG_RIGHT);
                }
            });
        }
    }

}
