/*
 * Callbacks a task record detail presenter uses to drive its screen. They show the score detail or
 * a prepared row list, report a redo result, and toggle refresh, loading and network status.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;

import java.util.List;

/**
 * 记录详情
 */

public interface RecordDetailView extends IUIOption {


    void showWorkScoreDetail(XSCompleteWorkScoreDetailEntity entity);

    void showRedoResult(XSRedoEntity redoEntity);

    void showRecordList(List<Object> objectList);

    void stopRefresh();

    void hideLoading();

    void showLoading();

    void showNetworkStatus();

}
