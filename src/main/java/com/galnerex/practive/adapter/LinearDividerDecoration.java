package com.galnerex.practive.adapter;

import com.galnerex.practive.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.adapter.item.TextBookSelectItem;

/**
 * Reserves a 1dp gap below each row and paints it, skipping selected book items.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int dividerHeight;
    private final TextBookSelectAdapter adapter;

    public LinearDividerDecoration(Context context, TextBookSelectAdapter adapter) {
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(XSResourceUtil.getColor(R.color.colorDefaultDividerColor));
        paint.setStyle(Paint.Style.FILL);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids also get this bottom gap.
        if (layoutManager instanceof LinearLayoutManager) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // The divider spans the parent's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            if (childCount > 0) {
                int dataCount = adapter.getDataCount();
                // Loops over attached children only, so off-screen rows get no drawing work.
                for (int i = 0; i < childCount; ++i) {
                    // Selected book items get no divider below them
                    if (dataCount > 0 && i < dataCount) {
                        Object data = adapter.getItem(i);
                        if (data instanceof TextBookSelectItem && ((TextBookSelectItem) data).selected) {
                            continue;
                        }
                    }
                    View childAt = parent.getChildAt(i);
                    RecyclerView.LayoutParams lp =
                            (RecyclerView.LayoutParams) childAt.getLayoutParams();
                    // Starts the divider below the child's bottom margin, inside the gap reserved
                    // by the bottom offset.
                    final float top = childAt.getBottom() + lp.bottomMargin;
                    c.drawRect(left, top, right, top + dividerHeight, paint);
                }
            }
        }
    }
}
