/*
 * Click handler for the start button of an unfinished task row. It keeps the binder, the VIP flag,
 * the task bean and the context from bind time. For VIP users it opens the exam answer screen, or
 * the interactive task when the pager id is "0". For other users it hands off to the binder's
 * payment flow.
 */
package com.galnerex.task.ui.taskadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.NavigationCallback;

final class StartTaskClickListener implements View.OnClickListener {

    private final UnfinishedTaskBinder owner;
    /**
     * Captured when the row was bound and not read again on click, so a change in VIP status only
     * takes effect after the row is rebound.
     */
    private final boolean isVip;
    private final XSUnFinishAppWorkListEntity.StartedBean bean;
    private final Context context;

    private StartTaskClickListener(UnfinishedTaskBinder owner, boolean isVip, XSUnFinishAppWorkListEntity.StartedBean bean, Context context) {
        this.owner = owner;
        this.isVip = isVip;
        this.bean = bean;
        this.context = context;
    }

    public static View.OnClickListener create(UnfinishedTaskBinder owner, boolean isVip, XSUnFinishAppWorkListEntity.StartedBean bean, Context context) {
        return new StartTaskClickListener(owner, isVip, bean, context);
    }

    @Override
    public void onClick(View v) {
        if (isVip) {
            String pager_id = bean.getPager_id();
            // A pager id of "0" marks an interactive task without an exam paper
            boolean equals = TextUtils.equals("0", pager_id);
            if(!equals){
                // Passes the bean's creation value, pager id, task id and title with a true flag.
                // The callback calls super and then shows a toast when the route is lost, so a
                // missing exam module still gives the user feedback.
                ARouterNavigator.getInstance().openAnswerHome(context,
                        bean.getCreated(),
                        pager_id,
                        bean.getTask_id(),
                        bean.getAstring(),
                        true, new NavigationCallback() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                ToastUtils.showShort("未安装模考模块");
                            }
                        });
            }else{
                // The interactive task is opened by the bean's own id, not its task id.
                ARouterNavigator.getInstance()
                        .openInteractiveTask(bean.getId());
            }
        } else {
            owner.openPaymentPage(context);
        }
    }
}
