package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ar;
import android.util.DisplayMetrics;

public class WrapperLinerLayoutManager extends LinearLayoutManager {

    public WrapperLinerLayoutManager(Context context) {
        super(context);
    }

    /**
     * Same as the grid variant, but the IndexOutOfBoundsException is dropped without logging.
     */
    @Override
    public void c(RecyclerView.o recycler, RecyclerView.t state) {
        try {
            super.c(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    private boolean scrollEnabled = true;

    /**
     * While scrolling is disabled, both f and e return false, whatever the superclass says.
     */
    @Override
    public boolean f() {
        return scrollEnabled && super.f();
    }

    /**
     * 滚动
     */
    public void setScrollEnabled(boolean isEnable) {
        this.scrollEnabled = isEnable;
    }

    @Override
    public boolean e() {
        return scrollEnabled && super.e();
    }

    /**
     * Scrolls through PositionScroller, so the timing comes from its a(DisplayMetrics) value.
     */
    @Override
    public void a(RecyclerView recyclerView, RecyclerView.t state, int position) {
        PositionScroller positionScroller = new PositionScroller(recyclerView.getContext());
        positionScroller.d(position);
        a(positionScroller);
    }

    /**
     * An IllegalArgumentException from super.a is printed and the call returns normally.
     */
    @Override
    public void a(int dx, int dy, RecyclerView.t state, RecyclerView.h.a_2 layoutPrefetchRegistry) {
        try {
            super.a(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException illegalArgument) {
            illegalArgument.printStackTrace();
        }
    }

    private class PositionScroller extends ar {

        public PositionScroller(Context context) {
            super(context);
        }

        @Override
        protected float a(DisplayMetrics displayMetrics) {
            // The value is 110 / densityDpi. For example, 110 / 440 = 0.25, so it shrinks as
            // density rises.
            return 110f / displayMetrics.densityDpi;
        }

        @Override
        public PointF c(int targetPosition) {
            return WrapperLinerLayoutManager.this.d(targetPosition);
        }

        @Override
        protected int d() {
            return SNAP_TO_ANY;
        }

    }
}
