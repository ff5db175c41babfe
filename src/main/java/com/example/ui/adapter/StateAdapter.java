/*
 * Defines the three request states read by LoadMoreAdapter's refresh methods. It replaces the
 * empty and error views with EmptyStateHolder and NetworkStateHolder, each built in the adapter's
 * empty-view container.
 */
package com.example.ui.adapter;

import android.content.Context;

import com.example.ui.widget.state.EmptyStateHolder;
import com.example.ui.widget.state.NetworkStateHolder;

import java.util.List;

public abstract class StateAdapter<T> extends LoadMoreAdapter<T> {

    /**
     * First load; refresh and load-more follow as 2 and 3.
     */
    public static final int REFRESH_STATE_INIT = 1;
    public static final int REFRESH_STATE_REFRESH = 2;
    public static final int REFRESH_STATE_LOAD = 3;

    public StateAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void setErrorDataView() {
        setEmptyView(new NetworkStateHolder(mBaseContext, getEmptyView()));
    }

    @Override
    public void setEmptyDataView() {
        setEmptyView(new EmptyStateHolder(mBaseContext, getEmptyView()));
    }

}
