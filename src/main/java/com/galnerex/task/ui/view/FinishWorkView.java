package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;

/**
 * 已完成视图
 */

public interface FinishWorkView extends IUIOption{


    /**
     * 显示已完成列表数据
     */
    void showFinishWorkList(XSFinishWorkList data);

    /**
     * 关闭刷新
     */
    void stopRefresh();

    /**
     * 显示空布局或者无网络
     */
    void showEmptyOrNetworkError();

    /**
     * 显示某项更新
     */
    void showItemUpdate(XSFinishWorkList.DataBean bean);
}
