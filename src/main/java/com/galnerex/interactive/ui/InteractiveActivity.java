/*
 * Shows a task's category items and lets the user practice or download each item, and submit the
 * task. A TaskDetailPresenter built from the launch intent drives the screen. Its isStartMode
 * picks one of two layouts: a two-column practice grid with the submit bar hidden, or a
 * single-column list with the submit bar shown. Three layers (loading, no-network, content) are
 * switched so that one at a time is visible. The screen starts in loading and leaves it through
 * showTaskData or showEmpty. Swipe, the refresh text, onNewIntent commands and event-bus events
 * all lead to presenter.refresh(). The presenter answers through the InteractiveView callbacks
 * below.
 */
package com.galnerex.interactive.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.cache.CacheManager;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.category.CategoryItem;
import com.galnerex.interactive.ui.category.InteractiveItemDelegate;
import com.galnerex.interactive.ui.category.PlaceholderAdapter;
import com.galnerex.interactive.ui.category.PracticeCategoryDelegate;
import com.galnerex.interactive.ui.category.UnfinishedWork;
import com.galnerex.interactive.ui.presenter.TaskDetailPresenter;
import com.galnerex.interactive.ui.roleplay.view.InteractiveView;

import java.util.HashMap;
import java.util.List;

@Route(path = "/interactive/activity_interactive_task")
public class InteractiveActivity extends XSBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        InteractiveView {
    private static final String logTag = InteractiveActivity.class.getSimpleName();
    /**
     * These views and dialogs are assigned in onInitView; the InteractiveView callbacks use them
     * directly, so they rely on onInitView having run first.
     */
    private PlaceholderAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private SToolBar toolBar;
    private View submitButton;
    private View contentLayout;
    private View loadingView;
    private View noNetLayout;

    private LoadingDialog loadingDialog;
    private LoadingDialog2 confirmDialog;

    /**
     * Each call builds a new presenter from the current intent instead of returning a stored one.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getSelfUi();
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_layout_interactive;
    }

    /**
     * The whole launch intent goes to the presenter, which reads its task parameters from it.
     */
    public TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter(getIntent());
    }

    /**
     * The activity itself is the InteractiveView the presenter talks to.
     */
    public InteractiveView getSelfUi() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onInitView() {
        loadingView = findViewById(AppResources.IdIds.loading_view);
        noNetLayout = findViewById(AppResources.IdIds.no_net_layout);
        contentLayout = findViewById(AppResources.IdIds.contentRl);
        RecyclerView recyclerView = findViewById(AppResources.IdIds.id_interactive_job_detail_rv);
        adapter = new PlaceholderAdapter();
        // Keyed by CategoryItem.class, so every CategoryItem row is bound by the one delegate
        // chosen for the mode; the raw map is why unchecked warnings are suppressed.
        HashMap delegateMap = new HashMap<>();
        Object itemDelegate = ((TaskDetailPresenter) mCoreHandler).isStartMode()
                ? new PracticeCategoryDelegate()
                : new InteractiveItemDelegate();
        delegateMap.put(CategoryItem.class, itemDelegate);
        adapter.addItemDelegate(delegateMap);
        recyclerView.setAdapter(adapter);
        // Start mode gives a two-column grid; otherwise a vertical list.
        recyclerView.setLayoutManager(((TaskDetailPresenter) mCoreHandler).isStartMode()
                ? new WrapperGridLayoutManager(this, 2)
                : new WrapperLinerLayoutManager(this));
        toolBar = findViewById(AppResources.IdIds.id_interactive_job_detail_tool_bar);
        toolBar.setLeftClickListener(v -> onBackPressed());
        submitButton = findViewById(AppResources.IdIds.id_interactive_btn_submit);
        refreshLayout = (SwipeRefreshLayout) findViewById(AppResources.IdIds.id_interactive_swf_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(XSResourceUtil.getColor(AppResources.ColorIds.colorPrimary));
        adapter.setItemClickListener(new ItemAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, ItemAdapter.ItemHolder holder, Object itemData, int position) {
                // Rapid repeat taps are dropped so one tap cannot start two downloads or
                // practices.
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                // Items that are not CategoryItem are ignored; a textbook item (fromTextBook true)
                // starts a download, and any other item starts practice directly.
                if (itemData instanceof CategoryItem) {
                    if (((CategoryItem) itemData).fromTextBook) {
                        ((TaskDetailPresenter) mCoreHandler).startDownload((CategoryItem) itemData);
                    } else {
                        ((TaskDetailPresenter) mCoreHandler).startPractice((CategoryItem) itemData);
                    }
                }
            }

            @Override
            public void onLongClick(View view, ItemAdapter.ItemHolder holder, Object itemData, int position) {

            }
        });

        // Both dialogs are created once here and reused by the show and dismiss callbacks.
        confirmDialog = DialogHelper.audioDownloadDialog(this);
        loadingDialog = DialogHelper.createNonCancelableDialog(this);

        submitButton.setOnClickListener(v -> ((TaskDetailPresenter) mCoreHandler).submitTasks());
        // This refresh text uses the same path as a swipe, so the spinner shows as well.
        findViewById(AppResources.IdIds.text_fresh_homework)
                .setOnClickListener(v -> onRefresh());
        // Must run after contentLayout is found, because start mode sets its background.
        applyLayoutMode();
        // Needs all three layer views found above; the screen stays in loading until the presenter
        // reports data or emptiness.
        showLoadingState();
    }

    private void showLoadingState() {
        switchState(LOADING_STATE);
    }

    private void showNoNetState() {
        switchState(NO_NET_STATE);
    }

    private void showContentState() {
        switchState(CONTENT_STATE);
    }

    /**
     * switchState makes the layer matching the given constant VISIBLE and the other two GONE; for
     * example, NO_NET_STATE (1) leaves only noNetLayout shown. Any other int hides all three
     * layers.
     */
    private static final int LOADING_STATE = 0;
    private static final int NO_NET_STATE = 1;
    private static final int CONTENT_STATE = 2;

    private void switchState(int loadingState) {
        loadingView.setVisibility(loadingState == LOADING_STATE
                ? View.VISIBLE
                : View.GONE);
        noNetLayout.setVisibility(loadingState == NO_NET_STATE
                ? View.VISIBLE
                : View.GONE);
        contentLayout.setVisibility(loadingState == CONTENT_STATE
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * In start mode the submit bar and background image are hidden and the content gets a flat
     * color; otherwise both are shown and the content background is left as set in the layout.
     */
    private void applyLayoutMode() {
        findViewById(AppResources.IdIds.id_interactive_fl_submit)
                .setVisibility(((TaskDetailPresenter) mCoreHandler).isStartMode()
                        ? View.GONE
                        : View.VISIBLE);
        findViewById(AppResources.IdIds.bgIv)
                .setVisibility(((TaskDetailPresenter) mCoreHandler).isStartMode()
                        ? View.GONE
                        : View.VISIBLE);
        if (((TaskDetailPresenter) mCoreHandler).isStartMode()) {
            contentLayout.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.color_f9f9f9));
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored after the superclass call.
        if (null == intent) {
            return;
        }
        Log.d(logTag, "onNewIntent() called with: intent = [" + intent + "]");
        // The extra carries a command: the first value reloads with auto-open pending, the second
        // does a plain refresh, and an empty or unknown value does nothing.
        String value = intent.getStringExtra("xs_parcelable_role_play_cmd_continue");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (value) {
            case "xs_parcelable_role_play_cmd_continue_value":
                reloadData();
                return;
            case "xs_parcelable_role_play_cmd_continue_value_1":
                onRefresh();
                return;
            default:
                break;
        }
    }

    @Override
    public void onInitListener() {

    }

    /**
     * Initial load calls the presenter directly, without showing the swipe spinner that onRefresh
     * sets.
     */
    @Override
    public void getData() {
        ((TaskDetailPresenter) mCoreHandler).refresh();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent ev) {
        // Event 20 reloads with auto-open pending, 21 refreshes with the spinner, 24 refreshes
        // without it; all other types are ignored.
        switch (ev.eventType) {
            case 20:
                reloadData();
                break;
            case 21:
                refreshFromEvent();
                break;
            case 24:
                ((TaskDetailPresenter) mCoreHandler).refresh();
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        ((TaskDetailPresenter) mCoreHandler).setAutoOpenPending(true);
        onRefresh();
    }

    private void refreshFromEvent() {
        onRefresh();
    }


    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showTaskData(UnfinishedWork unfinishedWork) {
        // The content layer is shown for every outcome, including a null result.
        showContentState();
        // A null result empties the list. A result with a null items list sets the title and shows
        // a toast, but leaves the current rows in place.
        if (unfinishedWork != null) {
            toolBar.setCenterTxt(unfinishedWork.title);
            List<CategoryItem> categoryItemList = unfinishedWork.items;
            if (categoryItemList != null) {
                // Old rows are cleared before the new ones are added, so repeated refreshes do not
                // pile up duplicates.
                adapter.clear();
                adapter.showEmpty2();
                adapter.addAll(categoryItemList);
            } else {
                ToastUtils.showCenterToast("暂无数据,到别处看看吧");
            }
        } else {
            adapter.clear();
            adapter.showEmpty2();
        }
    }

    @Override
    public void showDownloadDialog() {
        // Any way the dialog closes calls presenter.release(); each show replaces the previous
        // dismiss listener with an equal one.
        confirmDialog.show();
        confirmDialog.setOnDismissListener(dialog -> ((TaskDetailPresenter) mCoreHandler).release());
    }

    @Override
    public void dismissDownloadDialog() {
        confirmDialog.dismiss();
    }

    @Override
    public void showClearCacheDialog() {
        //提示清楚缓存
        DialogHelper.successfulDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(AppResources.InteractiveString.txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveTextRes(AppResources.InteractiveString.txt_clear_cache)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> CacheManager.getInstance().clearCache(this));
                })
                .setMessage("内存空间不足100M！")
                .setDescription("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public void showMobileDataDialog(CategoryItem item2) {
        //提示流量下载
        DialogHelper.downloadDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(AppResources.InteractiveString.txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveTextRes(AppResources.InteractiveString.txt_download_continue)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    ((TaskDetailPresenter) mCoreHandler).onItemSelected(item2);
                })
                .setMessage("当前是非WiFi网络！")
                .setDescription("是否使用流量继续下载？")
                .create()
                .show();

    }

    @Override
    public void showNoNetToast() {
        ToastUtils.showCenterToast(XSResourceUtil.getString(AppResources.InteractiveString.no_net));
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
    }

    @Override
    public void onTaskSubmitted(String id) {
        // Order: open the record detail for the submitted id, broadcast event 23, then finish all
        // activities except the main one.
        ARouterNavigator.getInstance().openTaskRecordDetail(id);
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
        XSActivityManager.singleInstance().finishAllExceptMain();
    }

    @Override
    public void showEmpty() {
        // With a network the current layer stays and only a toast shows; without one the
        // no-network layer replaces it.
        if (XSNetUtils.isNetAvailableFast()) {
            ToastUtils.showCenterToast("暂无内容");
        } else {
            showNoNetState();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on before the request; it is turned off only when the presenter
        // calls stopRefreshing.
        refreshLayout.setRefreshing(true);
        ((TaskDetailPresenter) mCoreHandler).refresh();
    }

}
