/*
 * EmptyLoadingAdapter with both the empty view and the first-loading state turned off at
 * construction.
 */
package com.galnerex.interactive.ui.category;

import com.example.ui.adapterv1.EmptyLoadingAdapter;

public class PlaceholderAdapter extends EmptyLoadingAdapter {

    public PlaceholderAdapter() {
        super();
        isShowEmpty = false;
        mIsFirstLoading = false;
    }
}
