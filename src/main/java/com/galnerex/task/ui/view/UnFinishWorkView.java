/*
 * Callbacks for the unfinished task list screen: separate lists for started and not-started tasks,
 * plus updates for the empty, loading and network states.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

/**
 * 未完成列表
 */

public interface UnFinishWorkView extends IUIOption {

    void showStartedList(List<XSUnFinishAppWorkListEntity.StartedBean> dataList);

    void showNotStartedList(List<XSUnFinishAppWorkListEntity.NoStartBean> dataList);

    void showEmpty();

    void hideLoading();

    void showNetworkStatus();
}
