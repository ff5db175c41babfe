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
    void showInfoList(List<Object> list);

    /**
     * Loading is toggled apart from showInfoList, so the implementation controls the order of the
     * two.
     */
    void showLoading();

    void hideLoading();
}
