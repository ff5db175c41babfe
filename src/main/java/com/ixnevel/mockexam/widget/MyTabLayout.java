/*
 * Draws a segmented tab bar: a rounded, stroked white frame, a filled indicator behind the
 * selected tab, and one equally wide child per comma-separated title from the tabs attribute. The
 * two shorter constructors chain to the three-argument one, which reads colour, corner radius,
 * stroke width and titles, then inflates one child per title. Selection lives in mPosition, which
 * tab clicks, setPosition and ViewPager page changes update before calling invalidate; onDraw
 * recolours the titles and places the indicator from it. Clicks are reported through
 * OnTabChangedListener, which setViewPager uses to move the pager.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

public class MyTabLayout extends LinearLayout {

    private String[] tabs;
    private int mColor;
    private float mRadius;
    private float mStrock;
    private int mPosition;
    private Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabChangedListener listener;

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout, as a view group, skips onDraw by default; clearing this flag lets the
        // frame and indicator be painted.
        setWillNotDraw(false);
        obtainAttributes(context, attrs);
        initView();
    }

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout);
        mColor = ta.getColor(R.styleable.MyTabLayout_ssound_tab_color,
                getResources().getColor(R.color.colorPrimary));
        // Radius and stroke both fall back to 3 when the attribute is absent, and that default is
        // used as a pixel value.
        mRadius = ta.getDimension(R.styleable.MyTabLayout_ssound_tab_radius, 3f);
        mStrock = ta.getDimension(R.styleable.MyTabLayout_ssound_tab_strocke, 3f);
        String tabsAttr = ta.getString(R.styleable.MyTabLayout_ssound_tab_tabs);
        // A missing attribute yields no tabs at all; a value of "A,B" gives two titles, and spaces
        // around commas are kept because split does not trim.
        tabs = tabsAttr == null ? new String[0] : tabsAttr.split(",");
        ta.recycle();
    }

    private void initView() {
        for (int i = 0; i < tabs.length; i++) {
            View inflate = View.inflate(getContext(), R.layout.ssound_tab, null);
            // The tag carries the tab index for the shared click handler to read back; for
            // example, the second child is tagged 1.
            inflate.setTag(i);
            inflate.setOnClickListener(v -> {
                mPosition = (int) v.getTag();
                invalidate();
                if (listener != null) {
                    listener.onTabChanged(mPosition);
                }
            });
            TextView tabTitle = inflate.findViewById(R.id.tv_tab_title);
            tabTitle.setText(tabs[i]);
            // Width 0 with weight 1 splits the row equally among all tabs.
            addView(inflate, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Does not notify the listener, so a page-change callback that calls this cannot loop back
     * into setCurrentItem.
     */
    public void setPosition(int postion) {
        mPosition = postion;
        invalidate();
    }

    public void setOnTabChangeListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景框
        mRectDrawable.setColor(Color.WHITE);
        mRectDrawable.setCornerRadius(mRadius);
        mRectDrawable.setStroke((int) mStrock, mColor);
        // The frame is inset by the left padding on both the left and right, and by the top
        // padding at both the top and bottom.
        mRectDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingLeft(), getHeight() - getPaddingTop());
        mRectDrawable.draw(canvas);

        // 选中指示器的圆角
        float[] outerR = new float[8];
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // position 0 rounds the left corners and any other position rounds the right ones.
        if (mPosition == 0) {
            outerR[0] = mRadius;
            outerR[1] = mRadius;
            outerR[2] = 0;
            outerR[3] = 0;
            outerR[4] = 0;
            outerR[5] = 0;
            outerR[6] = mRadius;
            outerR[7] = mRadius;
        } else {
            outerR[0] = 0;
            outerR[1] = 0;
            outerR[2] = mRadius;
            outerR[3] = mRadius;
            outerR[4] = mRadius;
            outerR[5] = mRadius;
            outerR[6] = 0;
            outerR[7] = 0;
        }

        // Titles are recoloured here so the selected one shows white on the filled indicator and
        // the rest use the accent colour; this relies on children 0 to tabs.length-1 being the
        // views added by initView.
        for (int i = 0; i < tabs.length; i++) {
            if (mPosition == i) {
                TextView title = getChildAt(i).findViewById(R.id.tv_tab_title);
                title.setTextColor(Color.WHITE);
            } else {
                TextView title = getChildAt(i).findViewById(R.id.tv_tab_title);
                title.setTextColor(mColor);
            }
        }
        mIndicatorDrawable.setColor(mColor);
        mIndicatorDrawable.setCornerRadii(outerR);
        // The indicator covers the left half for position 0 and the right half otherwise. For
        // example, with width 400 and left padding 10 the split is (400-10)/2 = 195, so position 0
        // spans 10 to 195 and any other spans 195 to 390.
        mIndicatorDrawable.setBounds(
                (mPosition == 0 ? getPaddingLeft() : (getWidth() - getPaddingLeft()) / 2),
                getPaddingTop(),
                (mPosition == 0 ? (getWidth() - getPaddingLeft()) / 2 : (getWidth() - getPaddingLeft())),
                getHeight() - getPaddingTop());
        // Drawn after the frame, so it sits on top of the frame's stroke.
        mIndicatorDrawable.draw(canvas);
    }


    /**
     * Reused on every onDraw; field initialisers run before the constructor body, so both exist by
     * the first draw.
     */
    private GradientDrawable mRectDrawable = new GradientDrawable();
    private GradientDrawable mIndicatorDrawable = new GradientDrawable();

    public interface OnTabChangedListener {
        void onTabChanged(int position);
    }

    public void setViewPager(ViewPager viewPager) {

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Goes through setPosition rather than the click path, so a swipe never
                    // reaches the listener.
                    setPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Replaces any listener set earlier; a tab click now moves the pager, whose
            // onPageSelected then calls setPosition with the same index.
            this.setOnTabChangeListener((position) -> viewPager.setCurrentItem(position));
        }
    }
}
