/*
 * Adds spacing to items in a RecyclerView grid. Each item gets a fixed top offset. Items in the
 * first column get a left offset, and items in the last column get a right offset. The dp values
 * are converted to pixels once, in the constructor, with the display metrics of the given context.
 */
package com.galnerex.practive.adapter;

import com.galnerex.practive.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.ixnevel.corelib.utils.XSResourceUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int sideSpacing;
    private int edgeSpacing;
    private Paint paint;
    private final TextBookSelectAdapter adapter;

    public GridSpacingDecoration(Context context, TextBookSelectAdapter adapter) {
        // applyDimension scales by screen density, so at density 2.0, 25dp becomes 50 px. The int
        // cast truncates any fraction.
        topSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, context.getResources().getDisplayMetrics());
        sideSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, context.getResources().getDisplayMetrics());
        edgeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21.0f, context.getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(XSResourceUtil.getColor(R.color.colorDefaultDividerColor));
        paint.setStyle(Paint.Style.FILL);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        // For any layout manager other than GridLayoutManager, no offsets are added beyond what
        // the superclass sets.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            // The top offset is applied to every item, the first row included.
            outRect.top = topSpacing;
            // The child's layout params are cast to RecyclerView.LayoutParams. A child with other params
            // would throw here.
            RecyclerView.LayoutParams lp =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            // Example: with spanCount 3 and lp.getViewAdapterPosition() equal to 4, column is 1, so it gets no side
            // spacing.
            int column = lp.getViewAdapterPosition() % spanCount;
            // With spanCount 1 the column is always 0, so the left branch wins and no item gets a
            // right offset. A removed item reporting position -1 gives column -1 under Java's
            // remainder, so it gets neither side offset.
            if (column == 0) {
                outRect.left = sideSpacing;
            } else if(column == spanCount - 1){
                outRect.right = sideSpacing;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }
}
