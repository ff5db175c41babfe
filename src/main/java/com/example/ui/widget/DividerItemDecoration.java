/*
 * Draws a thin filled strip between RecyclerView items and reserves room for it. getItemOffsets
 * pushes each item apart, then onDraw paints into that gap, drawing rows or columns according to
 * the orientation given at construction. The size arrives in dp and is turned into pixels once.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.example.ui.AppResources;

/**
 * 分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    /**
     * Holds dp only until the constructor runs; from then on it is in pixels.
     */
    private float dividerSize = 0.5f;

    // 1 = vertical list, 0 = horizontal list
    private int orientation = 1;

    public DividerItemDecoration(Context context, int orientation) {
        // Uses the shared light gray and a half-dp line.
        this(context, orientation, context.getResources().getColor(AppResources.ColorRes.color_d6d6d6), 0.5f);
    }

    /**
     * @param context
     * @param orientation
     * @param dividerColor (paint color)
     * @param dividerSize  dp
     */
    public DividerItemDecoration(Context context, int orientation, int dividerColor, float dividerSize) {
        this.orientation = orientation;
        // Only 1 and 0 pass; the field is set before the check, but a bad value still aborts
        // construction.
        if (orientation != 1 && orientation != 0)
            throw new IllegalArgumentException("illegal orientation arguments: " + orientation);
        // For example 0.5 dp at density 3 gives 1.5 px.
        this.dividerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize,
                context.getResources().getDisplayMetrics());
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // The last visible child gets no line below it, so with three children only two strips are
        // drawn.
        for (int i = 0; i < childCount - 1/*exclude last divider*/; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip begins under the child's bottom margin so it lands in the offset gap.
            final int top = child.getBottom() + params.bottomMargin;
            final float bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final float left = child.getRight() + params.rightMargin;
            // Columns are at least 1 px wide, and each child, the last included, gets one.
            final float right = left + Math.max(dividerSize, 1);
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // The reserved gap is the pixel size cut to an int with a floor of 1: 1.5 px gives 1,
            // and 0.5 px also gives 1.
            outRect.set(0, 0, 0, Math.max((int) dividerSize, 1));
        } else {
            outRect.set(0, 0, Math.max((int) dividerSize, 1), 0);
        }
    }
}
