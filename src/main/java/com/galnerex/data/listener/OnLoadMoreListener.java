package com.galnerex.data.listener;

/**
 * A screen that reloads its data when the user info changes.
 */
public interface OnLoadMoreListener {
    void onRefresh();
}
