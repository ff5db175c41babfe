package com.galnerex.practive.ui.view;

import com.galnerex.practive.adapter.item.PracticeUnitData;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * Lesson practice list: units and lessons, the download and loading dialogs and the states the
 * LessonListener reports.
 */
public interface SynPracticeView extends IUIOption {

    void onDataLoaded(List<Object> list);

    /**
     * Mobile data only: asks before downloading this lesson's files.
     */
    void showMobileDataDialog(PracticeUnitData unit);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showProgressDialog();

    void hideProgressDialog();

    void showNoNetToast();

    /**
     * Less than the needed free storage: asks to clear the cache.
     */
    void showClearCacheDialog();

    void showNoNet();

    void showEmpty();
}
