/*
 * Adapter for the mock test paper list. It turns off the first-load animation and the empty
 * layout, and getAllData exposes the backing list directly rather than as a copy.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.example.ui.adapterv1.EmptyAwareAdapter;

import java.util.List;

public class TPMockAdapter extends EmptyAwareAdapter {

    public TPMockAdapter() {
        // 不显示加载动画
        mIsFirstLoading = false;
        // 不显示空布局
        isShowEmpty = false;
    }

    public List getAllData() {
        return mTList;
    }
}
