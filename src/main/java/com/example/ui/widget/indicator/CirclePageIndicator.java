/*
 * Draws a row of evenly spaced dots, one per page of the attached ViewPager's adapter, with the
 * current page's dot filled white and the rest outlined in light grey. setViewPager records the
 * pager's current item and registers a page listener that updates that index and redraws. onDraw
 * reads the page count from the adapter on every draw, so nothing appears until a pager with an
 * adapter is attached.
 */
package com.example.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Seeds the index so the right dot is filled before the first page change arrives.
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is 4 dp, and dot centres sit four radii apart, which leaves a gap of two
        // radii between dot edges.
        float radius = getResources().getDisplayMetrics().density * 4;
        float gap = radius * 4;
        // Centres the row. With 3 pages at density 2 (radius 8, gap 32) in a 200 px wide view, the
        // outer centres span 64, so startX is 68 and the centres land at 68, 100 and 132.
        float startX = (getWidth() - gap * (count - 1)) / 2;
        float y = getHeight() / 2f;
        // With an empty adapter the count is 0 and the loop draws nothing.
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(startX + gap * i, y, radius, paint);
        }
    }
}
