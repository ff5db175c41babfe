/*
 * Draws a filled divider strip after each child of a RecyclerView, either below it (vertical) or
 * to its right (horizontal), and reserves space for it through getItemOffsets. The divider size is
 * given in dp and converted to pixels once, in the constructor. In vertical mode, onDraw also
 * rewrites each child's background on every pass. A child that is a ViewGroup with exactly one
 * child counts as a "single row" and gets no background. Other children get a top-rounded,
 * bottom-rounded or square white drawable, chosen from whether the neighbour above or below is a
 * single row.
 */
package com.galnerex.task.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;
import com.ixnevel.corelib.utils.XSResourceUtil;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint       paint;
    private int         orientation = LinearLayoutManager.VERTICAL;
    /**
     * Overwritten in the constructor with the pixel value of dividerSpacing; this value also sets
     * the divider thickness in both draw methods.
     */
    private float       spacing     = 0.5f;
    /**
     * Bottom offset for children that are not single rows. It is fixed at 1 dp in pixels, whatever
     * dividerSpacing is.
     */
    private             int lastItemSpacing;

    public DividerDecoration(Context context, int orientation, @ColorInt int dividerColor, float dividerSpacing) {
        this.orientation = orientation;
        // The field is assigned before this check, but the exception aborts construction, so no
        // instance ever holds another orientation.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("illegal orientation arguments: " + orientation);
        }
        // Converts dp to pixels with the screen density; for example, 6 at density 2.0 becomes 12
        // px.
        this.spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSpacing, context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dip2px converts the same way, so on a density-3 screen this is about 3 px.
        this.lastItemSpacing = DensityUtil2.dip2px(context, 1.0f);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * The strip spans the parent's width inside its horizontal padding. Each strip starts at the
     * child's bottom plus its bottom margin and is spacing pixels tall.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        //总条目的count
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            //条目
            final View child = parent.getChildAt(i);
            //前一个条目
            View preChild = parent.getChildAt(i - 1);
            //下一条具体条目
            View nextChild = parent.getChildAt(i + 1);
            //当前条目是否单独一行
            boolean curSingleRow = false;
            //前一条目是否是单独一行
            boolean preSingleRow = false;
            //下一条条目是否是单独一行
            boolean nextSingleRow = false;
            if (preChild instanceof ViewGroup) {
                preSingleRow = (((ViewGroup) preChild).getChildCount() == 1);
            }
            if (nextChild instanceof ViewGroup) {
                nextSingleRow = (((ViewGroup) nextChild).getChildCount() == 1);
            }
            //如果下个条目为空 证明当前条目显示在列表底部，视同下一条目单独一行
            if (nextChild == null) {
                // Only attached children are examined, so "bottom" means the last child currently
                // laid out, which may not be the adapter's last item.
                nextSingleRow = true;
            }
            //如果当前条目是viewgroup,判断是否单独一行

            if (child instanceof ViewGroup){

                ViewGroup viewGroup = (ViewGroup) child;
                curSingleRow = viewGroup.getChildCount() == 1;

            }
            //如果上一条是单独一行，则加上圆角；如果下一条是单独一行或底部，则加下圆角；当前条目单独一行时不设背景
            if (preSingleRow) {
               if (!curSingleRow){
                   Drawable drawableCompat = XSResourceUtil.getDrawableCompat(AppResources.DrawableRes.bg_rect_white_6dp_top_lr);
                   XSResourceUtil.setViewBackGround(child, drawableCompat);
               }else {
                   XSResourceUtil.setViewBackGround(child, null);

               }
            }else if (nextSingleRow){
                if (!curSingleRow){
                    Drawable drawableCompat = XSResourceUtil.getDrawableCompat(AppResources.DrawableRes.bg_rect_white_6dp_bottom_lr);
                    XSResourceUtil.setViewBackGround(child, drawableCompat);
                }else {
                    XSResourceUtil.setViewBackGround(child, null);
                }
            }else{
                if (!curSingleRow) {
                    Drawable drawableCompat = XSResourceUtil.getDrawableCompat(AppResources.DrawableRes.bg_rect_white_0dp);
                    XSResourceUtil.setViewBackGround(child, drawableCompat);
                }else {
                    XSResourceUtil.setViewBackGround(child, null);
                }

            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final float top = child.getBottom() + params.bottomMargin;
            final float bottom = top + spacing;
            // Draws over the gap with the configured colour; with a transparent colour the gap
            // shows whatever lies behind.
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final float left = child.getRight() + params.rightMargin;
            // Width is at least 1 px, so a sub-pixel spacing such as 0.4 px still draws a visible
            // line.
            final float right = left + Math.max(spacing, 1);
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Vertical: a single-row child reserves spacing (truncated, minimum 1 px) below itself; every
     * other child reserves only lastItemSpacing. Horizontal: every child reserves the truncated
     * spacing, minimum 1 px, on its right.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            boolean isCurSingleRow = false;
            if (view instanceof ViewGroup){
                isCurSingleRow =  ((ViewGroup) view).getChildCount()==1;
            }
            // The int cast truncates, so 0.5 px becomes 0 and then 1 through Math.max.
            outRect.set(0, 0, 0, isCurSingleRow ?Math.max((int) spacing, 1): lastItemSpacing);

        } else {
            outRect.set(0, 0, Math.max((int) spacing, 1), 0);
        }
    }
}
