/*
 * Binds each unfinished task to a row sized to 0.85 of index 0 of the screen parameters. It fills
 * in the progress, title, end date, rush and returned badges, and a start button whose text and
 * lock icon depend on VIP status. Each bind creates a StartTaskClickListener with the VIP flag
 * read at that moment. For non-VIP users the listener calls back into openPaymentPage.
 */
package com.galnerex.task.ui.taskadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.dialog.DialogHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.task.R;

import java.util.List;

public class UnfinishedTaskBinder implements ItemTypeDelegate {
    /**
     * Kept for the binder's lifetime, though only index 0 is used.
     */
    private final int[] params;
    private final int itemWidth;

    public UnfinishedTaskBinder() {
        params = XSScreenUtils.getScreenParams();
        itemWidth = (int) (params[0] * 0.85);
    }

    @Override
    public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
        bindItem((XSUnFinishAppWorkListEntity.StartedBean) o, holder, position);
    }

    @Override
    public int getItemType(List mList, int position) {
        return R.layout.item_task_layout;
    }

    public void bindItem(XSUnFinishAppWorkListEntity.StartedBean item,
                         ItemAdapter.ItemHolder holder,
                         int position) {
        TextView textView = (TextView) holder.getView(R.id.id_item_task_tv_process);
        // position is zero-based, so the row at position 0 shows 1 against item.total.
        textView.setText(XSResourceUtil.getString(R.string.txt_task_job_scroll_process, position + 1, item.total));
        final View itemView = holder.getItemView();
        Context context = itemView.getContext();
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        itemView.setLayoutParams(layoutParams);
        holder.setText(R.id.id_task_tv_title_sub, XSResourceUtil.getString(R.string.txt_task_job_end_time, item.getEnd_date()));
        holder.setText(R.id.id_task_tv_title, item.getAstring());
        // Each flag is compared with 1; any other value hides its badge.
        holder.setVisible(R.id.id_task_iv_rush_job, item.getIsCui() == 1);
        holder.setVisible(R.id.id_task_iv_back_job, item.getIs_return() == 1);
        TextView tv_start = (TextView) holder.getView(R.id.id_task_tv_start_job);
        boolean vip = UserInfoManager.getInstance().isVip();
        // 0 stands for no icon. The explicit null drawable clears a lock icon that an earlier
        // non-VIP bind left on a reused view.
        Integer img = vip ? 0 : R.drawable.ic_lock_not_vip;
        if (img != 0) {
            XSResourceUtil.setTvDrawables(tv_start, new int[]{img});
        } else {
            XSResourceUtil.setTvDrawables(tv_start, new Drawable[]{null});
        }
        tv_start.setText(getStatusText(item));
        // The listener goes on the enclosing frame rather than the text view, and it is rebuilt on
        // every bind so it always holds the current item and VIP flag.
        holder.getView(R.id.id_task_fl_start_job).setOnClickListener(StartTaskClickListener.create(this, vip, item, context));
    }

    void openPaymentPage(Context context) {
        // When the VIP center is enabled, a lost route falls back to the registered pay handler,
        // or to a toast if no handler is set.
        if (AppHolder.getInstance().isVipCenterEnabled()) {
            ARouterNavigator.getInstance().openVipCenter(context, new NavigationCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (AppHolder.getInstance().getPayHandler() != null) {
                        AppHolder.getInstance().getPayHandler().openPayPage();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            // The cast needs an Activity. The context here is the row view's context, passed in
            // from bindItem through the click listener.
            DialogHelper.showVipDialog((Activity) context, true);
        }

    }

    private String getStatusText(XSUnFinishAppWorkListEntity.StartedBean item) {
        // VIP status is read again here, not passed in. Non-VIP users get the upgrade prompt. VIP
        // users get the past-due text first, then the redo text for returned tasks, then the start
        // text, so past due wins over returned.
        boolean vip = UserInfoManager.getInstance().isVip();
        return vip ?
                item.getPast_due() == 1 ? XSResourceUtil.getString(R.string.txt_task_fix_up_job) :
                        item.getIs_return() == 1 ? XSResourceUtil.getString(R.string.txt_task_redo_job_train) : XSResourceUtil.getString(R.string.txt_task_start_job)
                : "升级VIP做作业";
    }
}
