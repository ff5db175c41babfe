package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 查看课本
 */
public interface TextBookInfoView extends IUIOption {

    /**
     * 展示课本详情
     * @param list
     */
    void onDataLoaded(List<Object> list);

    /**
     * No textbook is set, or its units could not be read.
     */
    void onEmptyData();

    void onNoNetError();
}
