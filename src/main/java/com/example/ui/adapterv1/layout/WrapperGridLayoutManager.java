/*
 * GridLayoutManager that passes every constructor straight to the superclass. Its only change is
 * in onLayoutChildren, where an IndexOutOfBoundsException thrown during layout is printed instead
 * of being allowed to propagate.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapperGridLayoutManager extends GridLayoutManager {
    /**
     * This four-argument form is the one the framework uses when the layout manager is named in
     * XML.
     */
    public WrapperGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapperGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapperGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }


    /**
     * An IndexOutOfBoundsException from super.onLayoutChildren is printed and dropped, so that call ends early
     * instead of crashing. Other exceptions still propagate.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
