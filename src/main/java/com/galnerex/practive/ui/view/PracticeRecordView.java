/*
 * Callback contract for a practice-record screen: the presenter pushes a record list, signals that
 * nothing is there, or ends the loading state.
 */
package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import java.util.List;

/**
 * Description:练习记录页interface
 */
public interface PracticeRecordView extends IUIOption {
    /**
     * 展示dataList
     * @param needDeleteHasList
     * @param list
     */
    void showRecords(boolean needDeleteHasList, List<PracticeRecordEntity.PracticeRecordItemBean> list);

    void showEmpty();

    void hideLoading();
}
