/*
 * Shows a textbook's unit list for one practice type and reacts to the presenter's callbacks.
 * start packs the version, content and book id, plus the type converted to a string, into the
 * intent. onInitView reads them back, picks the title, builds the list and shows the loading
 * state. Loads go through mCoreHandler.loadBookList, and the view callbacks switch between
 * loading, no-network, content and empty states or show the low-storage and mobile-data dialogs.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.cache.CacheManager;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextBookListAdapter;
import com.galnerex.practive.adapter.item.PracticeDetailItem;
import com.galnerex.practive.adapter.item.PracticeTextUnitData;
import com.galnerex.practive.adapter.item.PracticeTextUnitItem;
import com.galnerex.practive.adapter.item.PracticeUnitData;
import com.galnerex.practive.presenter.LessonListener;
import com.galnerex.practive.ui.view.SynPracticeView;

import java.util.HashMap;
import java.util.List;

/**
 * @Desc 在线同步练习界面
 */
public class SynPracticeActivity extends XSBaseActivity<LessonListener> implements SynPracticeView {

    private SToolBar toolBar;
    private TextBookListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * These four strings come from the intent and are passed unchanged to loadBookList on every
     * load.
     */
    String versionName;
    String contentName;
    String bookId;
    String type;
    private TextView emptyTitle, emptyAction;
    private View emptyView, loadingView, noNetLayout;
    private ImageView emptyLogo;
    private SwipeRefreshLayout refreshLayout;
    public int[] colorSchemes = new int[]{R.color.colorPrimary};
    private String title;
    /**
     * loadingDialog comes from DialogHelper.audioDownloadDialog and progressDialog from
     * createNonCancelableDialog; the show and hide callbacks below only toggle these two
     * instances.
     */
    private LoadingDialog2 loadingDialog;
    private LoadingDialog progressDialog;

    public LessonListener createPresenter() {
        return new LessonListener();
    }

    @Override
    public LessonListener getPresenter() {
        return createPresenter();
    }

    public static void start(Context context, String versionName, String contentName, String bookId, int type) {
        Intent intent = new Intent(context, SynPracticeActivity.class);
        intent.putExtra("versionName", versionName);
        intent.putExtra("contentName", contentName);
        intent.putExtra("bookId", bookId);
        // type travels as a string: start(ctx, v, c, id, 2) stores "2", and onInitView later
        // parses it back with Integer.valueOf.
        intent.putExtra("type", String.valueOf(type));
        context.startActivity(intent);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_syn_practice;
    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        // All extras and view lookups sit inside this check, so none of these fields are set when
        // getIntent returns null.
        if (intent != null) {
            versionName = intent.getStringExtra("versionName");
            contentName = intent.getStringExtra("contentName");
            bookId = intent.getStringExtra("bookId");
            type = intent.getStringExtra("type");
            emptyView = findViewById(R.id.id_practice_empty_content);
            emptyLogo = (ImageView) findViewById(R.id.id_practice_empty_logo);
            // The empty view gets a fixed icon and text saying the textbook does not exist, plus
            // an action label suggesting the user look elsewhere.
            emptyLogo.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.ic_practice_no_record));
            emptyTitle = (TextView) findViewById(R.id.id_practice_empty_title);
            emptyTitle.setText("教材不存在");
            emptyAction = (TextView) findViewById(R.id.id_practice_empty_input_ok);
            emptyAction.setText("去别处看看");
            loadingView = findViewById(R.id.loading_view);
            noNetLayout = findViewById(R.id.no_net_layout);
            recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
            toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
            // Only types 1, 2 and 4 pick a title resource: 1 gives txt_word_read, 2 gives
            // txt_sentence_read and 4 gives txt_interactive_role_play_title. For example, the
            // extra "4" sets the role-play title.
            switch (Integer.valueOf(type)) {
                case 1:
                    title = XSResourceUtil.getString(R.string.txt_word_read);
                    break;
                case 2:
                    title = XSResourceUtil.getString(R.string.txt_sentence_read);
                    break;
                case 4:
                    title = XSResourceUtil.getString(R.string.txt_interactive_role_play_title);
                    break;
            }
            toolBar.setCenterTxt(title);
            adapter = new TextBookListAdapter();
            // Rows are rendered by data class: PracticeTextUnitData rows go to
            // PracticeTextUnitItem, which also receives the adapter, and PracticeUnitData rows go
            // to PracticeDetailItem.
            HashMap<Class, ItemTypeDelegate> typeDelegateMap = new HashMap<>();
            typeDelegateMap.put(PracticeTextUnitData.class, new PracticeTextUnitItem(adapter));
            typeDelegateMap.put(PracticeUnitData.class, new PracticeDetailItem());
            adapter.addItemDelegate(typeDelegateMap);
            WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
            manager.setOrientation(1);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            loadingDialog = DialogHelper.audioDownloadDialog(this);
            progressDialog = DialogHelper.createNonCancelableDialog(this);
            refreshLayout.setColorSchemeResources(colorSchemes);
            refreshLayout.setOnRefreshListener(SynRefreshListener.create(this));
            // The screen starts in the loading state. Within this class the state changes only
            // through showNoNet, showEmpty and onDataLoaded.
            showLoadingState();
        }
    }

    /**
     * Issues the same loadBookList request as getData with the four intent values, taking the
     * activity explicitly because the method is static.
     */
    static void refresh(SynPracticeActivity activity) {
        activity.mCoreHandler.loadBookList(activity.versionName, activity.contentName, activity.bookId, activity.type);
    }

    /**
     * This and onEmptyActionClick both just close the screen; the view argument is ignored.
     */
    static void onBackClick(SynPracticeActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onInitListener() {
        // Both views must already exist, so this relies on onInitView having found the toolbar and
        // the empty-state action.
        toolBar.setLeftClickListener(SynToolbarClickListener.create(this));
        emptyAction.setOnClickListener(SynRetryClickListener.create(this));
    }

    static void onEmptyActionClick(SynPracticeActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void getData() {
        mCoreHandler.loadBookList(versionName, contentName, bookId, type);
    }

    private void showLoadingState() {
        setViewState(0);
    }

    private void showNoNetState() {
        setViewState(1);
    }

    private void showContentState() {
        setViewState(2);
    }

    private void showEmptyState() {
        setViewState(3);
    }

    /**
     * State codes are 0 loading, 1 no network, 2 content and 3 empty. Each view is visible only
     * for its own code, so one group shows at a time, and content needs both the refresh layout
     * and the list. A code outside 0 to 3 would hide them all.
     */
    private void setViewState(int state) {
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        noNetLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * showNoNet, showEmpty and onDataLoaded call this first, so a finished load never leaves the
     * pull-to-refresh spinner running.
     */
    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoNet() {
        hideRefreshing();
        showNoNetState();
    }

    @Override
    public void showEmpty() {
        hideRefreshing();
        showEmptyState();
    }

    @Override
    public void showClearCacheDialog() {
        // The clear-cache prompt can't be cancelled by tapping outside it. The negative button
        // uses a shared listener instance, while the positive one gets a listener built from this
        // activity.
        DialogHelper.successfulDialog(this).setCancelable(false).setNegativeTextRes(com.galnerex.interactive.R.string.txt_add_to_class_cancel)
                .setNegativeListener(SynDialogDismissListener.getInstance()) //取消
                .setPositiveTextRes(com.galnerex.interactive.R.string.txt_clear_cache).setPositiveListener(SynDialogClickListener.create(this))
                .setMessage("内存空间不足100M！").setDescription("需清除缓存才能作答")
                .create().show();
    }

    /**
     * Cancel only dismisses the dialog; no cache is cleared.
     */
    static void onClearCacheCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed before the cache work is queued. The action built from the activity
     * is then handed to UIThreadUtil.runOnWorkThread instead of running inline.
     */
    static void onClearCacheConfirm(SynPracticeActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        UIThreadUtil.runOnWorkThread(SynMainThreadAction.create(activity));
    }

    static void clearCache(SynPracticeActivity activity) {
        CacheManager.getInstance().clearCache(activity);
    }

    @Override
    public void showNoNetToast() {
        ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_no_net_tips));
    }

    @Override
    public void showMobileDataDialog(PracticeUnitData unit) {
        // Asks before downloading over mobile data. The confirm listener carries the unit, so the
        // same lesson is requested if the user continues.
        DialogHelper.downloadDialog(this).setCancelable(false).setNegativeTextRes(com.galnerex.interactive.R.string.txt_add_to_class_cancel)
                .setNegativeListener(SynDialogCancelListener.getInstance()) //取消
                .setPositiveTextRes(com.galnerex.interactive.R.string.txt_download_continue).setPositiveListener(SynDialogItemListener.create(this, unit)) // 继续下载
                .setMessage("当前是非WiFi网络！").setDescription("是否使用流量继续下载？")
                .create().show();
    }

    static void onMobileDataCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * After dismissing the dialog, requests the detail of the unit captured when the dialog was
     * built.
     */
    static void onMobileDataConfirm(SynPracticeActivity activity, PracticeUnitData unit, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.mCoreHandler.loadLessonDetail(unit);
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Replaces rather than appends: the adapter is cleared before the new list is added, so a
     * repeated load never duplicates rows.
     */
    @Override
    public void onDataLoaded(List<Object> list) {
        hideRefreshing();
        showContentState();
        adapter.clear();
        adapter.addAll(list);
    }

    /**
     * The base handler runs first. Event type 50112 also opens the payment flow through
     * PayUtils.goPay, and other types get nothing extra here.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent message) {
        super.onEventHandler(message);
        switch (message.eventType) {
            case 50112:
                PayUtils.goPay(SynPracticeActivity.this);
                break;
        }
    }

}
