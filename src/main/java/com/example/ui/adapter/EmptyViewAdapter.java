/*
 * Base recycler adapter that keeps a context and, by default, shows a loading state as its empty
 * view from construction on. When the base class has no empty view, getEmptyView supplies a
 * full-size FrameLayout container. The state views built here and in subclasses are given that
 * container, then installed through setEmptyView.
 */
package com.example.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.example.ui.callback.ViewProvider;
import com.example.ui.widget.state2.LoadingStateView;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public abstract class EmptyViewAdapter<T> extends BaseRecyclerAdapter<T> {
    public Context mBaseContext;

    public EmptyViewAdapter(Context context, int layoutResId, List<T> data) {
        this(context, layoutResId, data, true);
    }

    public EmptyViewAdapter(Context context, int layoutResId, List<T> data, boolean init) {
        super(layoutResId, data);
        // Assigned before setLoadingDataView runs, because building the loading view needs this
        // context.
        mBaseContext = context;
        if (init) {
            setLoadingDataView();
        }
    }

    protected void setLoadingDataView() {
        setEmptyView(new LoadingStateView(mBaseContext, getEmptyView()));
    }

    @Override
    public View getEmptyView() {
        View emptyView = super.getEmptyView();
        if (emptyView == null) {
            FrameLayout frameLayout = new FrameLayout(mBaseContext);
            emptyView = frameLayout;
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return emptyView;
    }

    public void setEmptyView(ViewProvider emptyView) {
        setEmptyView(emptyView.getView());
    }


}
