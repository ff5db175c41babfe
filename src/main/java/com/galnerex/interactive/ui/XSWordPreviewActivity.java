/*
 * Drives a word preview screen: it lists WordItem rows in a RecyclerView, sends recording results
 * and the submit action to an ExercisePresenter, and implements SubmitResultView so the presenter
 * can show loading, download, storage and error dialogs, refresh rows, or navigate away.
 * onInitView builds the views and starts the presenter with the task parcel from the intent;
 * onInitListener then attaches listeners to those views, so it needs onInitView to have run first.
 * The static methods take the activity as an explicit argument and serve as callback targets.
 * Every presenter call casts mCoreHandler to ExercisePresenter, so that field must hold one.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.DividerItemDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.cache.CacheManager;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.category.WordItem;
import com.galnerex.interactive.ui.category.WordPreviewHandler;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.ui.presenter.ExercisePresenter;
import com.galnerex.interactive.ui.roleplay.view.SubmitResultView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 单词预览界面
 */
@Route(path = "/interactive/activity_job_task_words_preview")
public class XSWordPreviewActivity extends XSBaseActivity implements SubmitResultView {
    /**
     * Kept as a field so setButtonEnabled can switch list scrolling on and off after setup.
     */
    private WrapperLinerLayoutManager layoutManager;
    private SToolBar toolBar;
    private Button commitButton;
    private EmptyAwareAdapter adapter;
    /**
     * Kept so onInitListener can attach the dictation handler to the same delegate the adapter
     * uses for WordItem rows.
     */
    private WordPreviewHandler wordDelegate;
    private LoadingDialog2 confirmDialog;
    /**
     * Created in onInitView; showLoading shows it, and both hideLoading and onDestroy dismiss it.
     */
    private LoadingDialog progressDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        // Builds a new ExercisePresenter on each call rather than returning a stored one.
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_xsword_preview;
    }

    public ExercisePresenter createPresenter() {
        return new ExercisePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return XSWordPreviewActivity.this;
    }

    @Override
    public void getData() {

    }

    @Override
    public void onInitView() {
        // Without an intent, no view, adapter, dialog or presenter is set up.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        toolBar = (SToolBar) findViewById(AppResources.IdIds.sToolBar);
        commitButton = (Button) findViewById(AppResources.IdIds.commitBt);
        RecyclerView recyclerView = (RecyclerView) findViewById(AppResources.IdIds.recyclerView);
        adapter = new EmptyAwareAdapter();
        // Maps each item class to its delegate; only WordItem is registered here.
        HashMap<Class, ItemTypeDelegate> classItemTypeDelegateMap = new HashMap<>();
        wordDelegate = new WordPreviewHandler();
        classItemTypeDelegateMap.put(WordItem.class, wordDelegate);

        adapter.addItemDelegate(classItemTypeDelegateMap);
        layoutManager = new WrapperLinerLayoutManager(this);
        // 1 is RecyclerView's vertical orientation constant, so rows stack top to bottom.
        layoutManager.setOrientation(1);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this,
                0,
                1,
                XSResourceUtil.getColor(AppResources.ColorIds.color_e8e8e8)
        ));
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the single-row change made in showStars redraws in place without
        // a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        confirmDialog = DialogHelper.audioDownloadDialog(this);

        ((ExercisePresenter) mCoreHandler).start(intent.getParcelableExtra("task_detail.data"), 0);
        progressDialog = DialogHelper.createNonCancelableDialog(this);
    }

    /**
     * Static entry for a toolbar back click; it opens the same exit confirmation that the hardware
     * back key opens in onKeyDown.
     */
    static void onToolbarBackClick(XSWordPreviewActivity activity, View view) {
        activity.showExitDialog();
    }

    @Override
    public void onInitListener() {
        // Each listener is built with this activity, so these calls need onInitView to have
        // assigned toolBar, wordDelegate and commitButton first.
        toolBar.setLeftClickListener(XSWordPreviewToolbarClick.create(this));
        wordDelegate.setDictationHandler(XSWordPreviewResultCallback.create(this));
        commitButton.setOnClickListener(XSWordPreviewViewClick.create(this));
    }

    static void onWordResult(XSWordPreviewActivity activity, JSONObject result, WordItem item) {
        // Results that arrive while the activity is finishing are dropped instead of being passed
        // to the presenter.
        if (!activity.isFinishing()) {
            ((ExercisePresenter) activity.mCoreHandler).onRecordResult(result, item);
        }
    }

    /**
     * Static entry for the commit button; the view argument is not used.
     */
    static void onCommitClick(XSWordPreviewActivity activity, View view) {
        // ignore repeated quick clicks
        if (!XSScreenUtils.isFastClick()) {
            ((ExercisePresenter) activity.mCoreHandler).submit();
        }
    }

    @Override
    public void showTip(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void showRequestFailed() {

    }

    /**
     * 设置loading状态
     *
     * @param enable true 正常状态  false  loading状态
     */
    @Override
    public void setLoading(boolean enable) {
        // Both enabled and clickable follow the flag, so while loading the button neither looks
        // active nor accepts taps.
        commitButton.setEnabled(enable);
        commitButton.setClickable(enable);
    }

    @Override
    public void showNoStorage() {
        // The dialog cannot be cancelled, so it closes only through one of its two buttons; the
        // positive listener is built with this activity, the negative one without it.
        DialogHelper.successfulDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(AppResources.InteractiveString.txt_add_to_class_cancel)
                .setNegativeListener(XSWordPreviewStaticDialogClick.create())
                .setPositiveTextRes(AppResources.InteractiveString.txt_clear_cache)
                .setPositiveListener(XSWordPreviewDialogClick.create(this))
                .setMessage("\u5185\u5b58\u7a7a\u95f4\u4e0d\u8db3100M\uff01")
                .setDescription("\u9700\u6e05\u9664\u7f13\u5b58\u624d\u80fd\u4f5c\u7b54").create().show();
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onClearCacheClick(XSWordPreviewActivity activity, DialogInterface dialog, int which) {
        // The dialog is dismissed before the clear action is queued, and the cache work is handed
        // to UIThreadUtil.runOnWorkThread instead of running inside the click.
        dialog.dismiss();
        UIThreadUtil.runOnWorkThread(XSWordPreviewClearCacheAction.create(activity));
    }

    static void clearCache(XSWordPreviewActivity activity) {
        // Clears through the CacheManager singleton using the activity; unlike onClearCacheClick
        // it does no thread switch itself, so the caller decides the thread.
        CacheManager.getInstance().clearCache(activity);
    }

    /**
     * The dismiss listener is attached after showing; any later dismissal, including from
     * onDownloadFinished, notifies the presenter.
     */
    @Override
    public void showDownloading() {
        confirmDialog.show();
        // The dismiss listener is set again on every call, replacing the one from the previous
        // call.
        confirmDialog.setOnDismissListener(XSWordPreviewDialogDismiss.create(this));
    }

    static void onDownloadDialogDismiss(XSWordPreviewActivity activity, DialogInterface dialog) {
        ((ExercisePresenter) activity.mCoreHandler).cancelDownloads();
    }

    @Override
    public void onDownloadFinished() {
        confirmDialog.dismiss();
    }

    /**
     * @param index 位置
     */
    @Override
    public void showStars(int index) {
        // notifyItemRangeChanged(index, 1) covers exactly one position, so index 4 rebinds only
        // row 4; the index is not range-checked here.
        adapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void setButtonEnabled(boolean enable) {
        // No button changes here: the flag turns list scrolling on or off through the layout
        // manager.
        layoutManager.setScrollEnabled(enable);
    }

    @Override
    public void showStudyItems(List<WordItem> items) {
        // Clearing first makes the call a full replacement; an empty list leaves the adapter with
        // no items.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void showScoreDetail(ContentProgress contentProgress, boolean isShare) {

    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showSummary(String url, String reportId, int type, boolean isShare, boolean procedure) {
        // Opens ScoreMenuActivity with the report data; unlike showResult, this activity is not
        // finished here.
        ScoreMenuActivity.start(this, type, url, reportId, isShare, procedure);
    }

    @Override
    public void showLoading() {
        // Shown here and dismissed in hideLoading or onDestroy.
        progressDialog.show();
    }

    @Override
    public void showSubmitError() {
        // Reopens the task in continue mode with the presenter's result id and a fixed command
        // string, then finishes so this preview is removed from the back stack.
        ARouterNavigator.getInstance().openInteractiveTaskContinue(((ExercisePresenter) mCoreHandler).getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void showNetworkError() {
        // The work is wrapped in an action and passed to UIThreadUtil.ensureRunOnMainThread rather
        // than run inline.
        UIThreadUtil.ensureRunOnMainThread(XSWordPreviewDelayedAction.create(this));
    }

    static void showTipDialog(XSWordPreviewActivity activity) {
        DialogHelper.showNoNetDialog(activity);
    }

    @Override
    public void showResult(PracticeSubmitEntity practiceSubmitEntity) {
        // category and score arrive as strings and are converted with
        // XSNumberFormatUtils.stringFormatInt before navigation, while recordId and memo pass
        // through unchanged; the activity then finishes so back does not return to the submitted
        // preview.
        ARouterNavigator.getInstance().openTaskRecordDetailPractice(
                practiceSubmitEntity.recordId,
                XSNumberFormatUtils.stringFormatInt(practiceSubmitEntity.category),
                XSNumberFormatUtils.stringFormatInt(practiceSubmitEntity.score),
                practiceSubmitEntity.memo);
        finish();
    }

    /**
     * The message depends on the presenter's mode: isNormalMode() true selects txt_no_save_answer,
     * false selects txt_is_login_out; the button texts are the same in both cases.
     */
    final void showExitDialog() {
        int msg;
        if (((ExercisePresenter) mCoreHandler).isNormalMode()) {
            msg = AppResources.InteractiveString.txt_no_save_answer;
        } else {
            msg = AppResources.InteractiveString.txt_is_login_out;
        }
        // setCancelable(true) lets the dialog be cancelled without pressing either button, in
        // which case neither listener runs.
        DialogHelper.tipsFailedDialog(this)
                .setMessageRes(msg)
                .setPositiveListener(XSWordPreviewDialogCancelClick.create(this))
                .setNegativeListener(XSWordPreviewDialogRetryClick.create(this))
                .setCancelable(true)
                .setPositiveTextRes(AppResources.InteractiveString.txt_answer)
                .setNegativeTextRes(AppResources.InteractiveString.txt_login_out).create().show();
    }

    static void onContinueAnswerClick(XSWordPreviewActivity activity, DialogInterface dialog, int which) {
        // The continue event is logged only in normal mode; in either mode the dialog just closes
        // and the user stays on this screen.
        if (((ExercisePresenter) activity.mCoreHandler).isNormalMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        dialog.dismiss();
    }

    /**
     * Logs the exit event only in normal mode, then dismisses the dialog before finishing so it
     * does not outlive the activity window.
     */
    static void onExitClick(XSWordPreviewActivity activity, DialogInterface dialog, int which) {
        if (((ExercisePresenter) activity.mCoreHandler).isNormalMode()) {
            AnalyticsEventAgent.getInstance().EventPracticeExit();
        }
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the activity is not closed directly and the user
        // must confirm through the exit dialog; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog after the base teardown so a dialog left open by
        // showLoading does not outlive the destroyed activity.
        super.onDestroy();
        progressDialog.dismiss();
    }
}
