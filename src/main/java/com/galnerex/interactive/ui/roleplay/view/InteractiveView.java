package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.category.CategoryItem;
import com.galnerex.interactive.ui.category.UnfinishedWork;

/**
 * Task overview screen contract: the category list, the download and loading dialogs and the
 * submit state.
 */
public interface InteractiveView extends IUIOption {
    void showTaskData(UnfinishedWork unfinishedWork);
    void showMobileDataDialog(CategoryItem item);
    void onTaskSubmitted(String resultId);
    void setSubmitEnabled(boolean enable);
    void showDownloadDialog();
    void dismissDownloadDialog();
    void showLoadingDialog();
    void dismissLoadingDialog();
    void stopRefreshing();
    void showNoNetToast();
    void showClearCacheDialog();
    void showEmpty();
}
