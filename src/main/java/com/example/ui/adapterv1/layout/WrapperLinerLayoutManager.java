/*
 * LinearLayoutManager that tolerates some exceptions and can lock scrolling. Layout swallows
 * IndexOutOfBoundsException and prefetch prints IllegalArgumentException; neither lets them
 * propagate. The scrollEnabled flag gates both scroll directions, and smoothScrollToPosition runs
 * through an inner scroller with its own speed and snap rule.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class WrapperLinerLayoutManager extends LinearLayoutManager {

    public WrapperLinerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The exception is dropped without printing, unlike in WrapperGridLayoutManager.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Starts true, so scrolling follows the superclass until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    /**
     * While scrolling is disabled, both canScrollVertically and canScrollHorizontally return false, whatever the superclass says.
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * 滚动
     */
    public void setScrollEnabled(boolean isEnable) {
        this.scrollEnabled = isEnable;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    /**
     * Scrolls through PositionScroller, so the timing comes from its calculateSpeedPerPixel value.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        PositionScroller positionScroller = new PositionScroller(recyclerView.getContext());
        positionScroller.setTargetPosition(position);
        startSmoothScroll(positionScroller);
    }

    /**
     * An IllegalArgumentException from super.collectAdjacentPrefetchPositions is printed and the call returns normally.
     */
    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException illegalArgument) {
            illegalArgument.printStackTrace();
        }
    }

    private class PositionScroller extends LinearSmoothScroller {

        public PositionScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The result is milliseconds per pixel: at 440 dpi it is 0.25, so a 1000-pixel scroll
            // takes about 250 ms, and the duration stays similar in physical distance across
            // screen densities.
            return 110f / displayMetrics.densityDpi;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager so the scroll direction follows its orientation and
            // reverse-layout setting.
            return WrapperLinerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_ANY moves the target only as far as needed to bring it fully into view, so
            // it may end at the top or the bottom.
            return SNAP_TO_ANY;
        }

    }
}
