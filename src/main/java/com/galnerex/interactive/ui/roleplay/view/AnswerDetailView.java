package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer detail screen contract: the detail rows, the loading dialog and the scroll lock while
 * audio plays.
 */
public interface AnswerDetailView extends IUIOption {
    void showAnswerDetails(List<XSAnswerDetailEntity> details);
    void showDetailItems(ArrayList<Object> details);
    void refreshDetails(ArrayList<Object> details);
    void showLoadError();
    void showLoading();
    void hideLoading();
    void disableLoadMore();
    void enableLoadMore();
    void retryLoadOnNetwork();
}
