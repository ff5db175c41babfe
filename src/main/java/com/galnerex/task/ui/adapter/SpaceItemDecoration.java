/*
 * Adds horizontal edge spacing to a RecyclerView. Only the first item gets left spacing and only
 * the last gets right spacing, so a single-item list gets both; items in between keep what the
 * base class sets.
 */
package com.galnerex.task.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevel.corelib.utils.XSScreenUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int edgeSpacing;

	public SpaceItemDecoration() {
		// The spacing is 7.5% of the first screen parameter and is computed once, at construction;
		// for example, 1080 gives 81.
		edgeSpacing = (int) (XSScreenUtils.getScreenParams()[0] * 0.075);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int childAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
		// 第一个item，左边缘间距
		if (childAdapterPosition == 0) {
			outRect.left = edgeSpacing;
		}
		// 最后一个item，右边缘间距
		if (isLastItem(parent, childAdapterPosition)) {
			outRect.right = edgeSpacing;
		}
	}

	private boolean isLastItem(RecyclerView parent, int childAdapterPosition) {
		RecyclerView.Adapter adapter = parent.getAdapter();
		// With no adapter attached, no item counts as the last one.
		return adapter != null && childAdapterPosition == adapter.getItemCount() - 1;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
	}
}
