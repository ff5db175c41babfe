/*
 * Reserves spacing between RecyclerView items and optionally paints it. Both constructors convert
 * dp to pixels once, up front. getItemOffsets creates the gaps only when the adapter is an
 * ItemAdapter, covering vertical grids and both orientations of linear lists. onDraw fills those
 * gaps only when the constructor with a color created dividerPaint; otherwise the spacing stays
 * blank.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;
    private Paint dividerPaint;

    public DividerItemDecoration(Context context, int horizontalSpacing,
                                 int verticalSpacing) {
        this.horizontalSpacing = dpToPx(context, horizontalSpacing);
        this.verticalSpacing = dpToPx(context, verticalSpacing);
    }

    public DividerItemDecoration(Context context, int horizontalSpacing,
                                 int verticalSpacing, int dividerColor) {
        this.horizontalSpacing = dpToPx(context, horizontalSpacing);
        this.verticalSpacing = dpToPx(context, verticalSpacing);
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setColor(dividerColor);
        this.dividerPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids also take this branch and get
        // only the strips along their orientation.
        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawHorizontalDividers(c, parent);
            } else {
                drawVerticalDividers(c, parent);
            }
        }
    }


    /**
     * Paints a strip of height verticalSpacing under each attached child except the last one in
     * child order, the same height getItemOffsets reserves below items.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int bottom = child.getBottom() + params.bottomMargin;
            final int top = bottom + verticalSpacing;
            if (dividerPaint != null && i < childCount - 1) {
                canvas.drawRect(left, bottom, right, top, dividerPaint);
            }
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip width comes from horizontalSpacing, and every child gets one, including the
            // last.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + horizontalSpacing;
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof ItemAdapter) {
            ItemAdapter itemAdapter = (ItemAdapter) adapter;
            RecyclerView.LayoutManager layoutManager = parent
                    .getLayoutManager();
            // The grid check must come before the linear check, because a GridLayoutManager would
            // also pass the LinearLayoutManager test.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int orientation = gridLayoutManager.getOrientation();
                if (orientation == GridLayoutManager.VERTICAL) {
                    int position = parent.getChildAdapterPosition(view);
                    int itemCount = gridLayoutManager
                            .getItemCount();
                    int spanCount = gridLayoutManager.getSpanCount();
                    // Derives the column as position % spanCount, which assumes each item spans
                    // exactly one column.
                    int column = position % spanCount;

                    int lastSpanCount = itemCount % spanCount;
                    // Splits horizontalSpacing so every gap is equal. Example with spanCount 3 and
                    // spacing 30: column 0 gets left 0 and right 20, column 1 gets 10 and 10,
                    // column 2 gets 20 and 0, so each inner gap is 20+10=30 and the outer edges
                    // get none.
                    outRect.left = horizontalSpacing * column / spanCount;
                    outRect.right = horizontalSpacing
                            - (column + 1) * horizontalSpacing / spanCount;
                    // no bottom spacing for the last row
                    if ((lastSpanCount == 0 && position + 1 > itemCount - spanCount)
                            || (lastSpanCount != 0 && position + 1 > itemCount - lastSpanCount)
                            ) {
                    } else {
                        outRect.bottom = verticalSpacing;
                    }
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                final int position = parent.getChildAdapterPosition(view);
                final int itemCount = linearLayoutManager.getItemCount();
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    // The last adapter item gets no trailing gap, so nothing is added after the
                    // end of the list.
                    if (position + 1 != itemCount) {
                        outRect.bottom = verticalSpacing;
                    }
                } else if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    if (position + 1 != itemCount) {
                        outRect.right = horizontalSpacing;
                    }
                }
            }
        }
    }

    /**
     * Adding 0.5f before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
     * 27.5+0.5 = 28.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
