package com.galnerex.my.ui.adapter;

import com.example.ui.adapterv1.EmptyAwareAdapter;

/**
 * <p>
 * description:我的页面 班级 adapter
 * </p>
 */
public class MyClassAdapter extends EmptyAwareAdapter {

    /**
     * Clears the inherited first-loading flag as soon as the adapter is built.
     */
    public MyClassAdapter() {
        this.mIsFirstLoading = false;
    }
}
