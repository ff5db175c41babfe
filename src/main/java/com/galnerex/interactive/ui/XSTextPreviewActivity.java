/*
 * A review screen lists WordItem rows through a SentencePreviewItem delegate, lets items be
 * re-evaluated, and submits the answers. onInitView sets up the list and asks the
 * ExercisePresenter, via mCoreHandler, to loadRetryData. The callbacks here then show or close the
 * download dialog, warn about low storage, refresh rows, and toggle scrolling, the commit button
 * and two kinds of loading dialog. The commit button shows a loading dialog and calls
 * submitAnswers(true). showScoreDetail either stays on the screen or passes the ContentProgress to
 * the text task route and finishes, and showSubmitError moves to a continue route with the
 * presenter's result id.
 */
package com.galnerex.interactive.ui;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.cache.CacheManager;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.category.SentencePreviewItem;
import com.galnerex.interactive.ui.category.WordItem;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.ui.presenter.ExercisePresenter;
import com.galnerex.interactive.ui.roleplay.view.SubmitResultView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * ARouter route path for this screen.
 */
@Route(path = "/interactive/activity_job_task_text_preview")
public class XSTextPreviewActivity extends XSBaseActivity<ExercisePresenter> implements SubmitResultView {

    private SToolBar toolBar;
    private Button commitBt;
    private WrapperLinerLayoutManager layoutManager;
    /**
     * Non-cancelable dialog shown by showLoading and hidden by hideLoading; it is created in
     * onInitView after loadRetryData.
     */
    private LoadingDialog scoreDialog;
    /**
     * Holds the dialog returned by DialogHelper.audioDownloadDialog.
     */
    private LoadingDialog2 clearCacheDialog;
    private EmptyAwareAdapter adapter;
    private SentencePreviewItem previewAdapter;

    @Override
    public ExercisePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xstext_preview;
    }

    public ExercisePresenter createPresenter() {
        return new ExercisePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        this.toolBar = (SToolBar) findViewById(R.id.sToolBar);
        this.commitBt = (Button) findViewById(R.id.commitBt);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.adapter = new EmptyAwareAdapter();
        HashMap<Class, ItemTypeDelegate> map = new HashMap<>();
        this.previewAdapter = new SentencePreviewItem();
        // Only WordItem is registered, so the list renders WordItem rows only.
        map.put(WordItem.class, this.previewAdapter);
        this.adapter.addItemDelegate(map);
        this.layoutManager = new WrapperLinerLayoutManager(this);
        this.layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, 1, XSResourceUtil.getColor(R.color.color_e8e8e8)));
        recyclerView.setLayoutManager(this.layoutManager);
        // With no item animator, the single-row refresh in showStars redraws without a change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(this.adapter);
        // Built before loadRetryData because showDownloading and onDownloadFinished use it.
        this.clearCacheDialog = DialogHelper.audioDownloadDialog(this);
        this.mCoreHandler.loadRetryData();
        this.scoreDialog = DialogHelper.createNonCancelableDialog(this);
    }

    @Override
    public void onInitListener() {
        this.toolBar.setLeftClickListener(v -> showLogoutDialog());
        // The loading dialog is closed later by showRequestFailed, showStudyItems or showScoreDetail.
        this.commitBt.setOnClickListener(v -> {
            DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));
            // The true flag is passed to the presenter's submitAnswers as is.
            this.mCoreHandler.submitAnswers(true);
        });
        this.previewAdapter.setListener(new SentencePreviewItem.ResultListener() {
            @Override
            public void onEvaluated(JSONObject jsonObject, WordItem item) {
                // Results and messages arriving after finishing has begun are dropped.
                if (!isFinishing()) {
                    mCoreHandler.onRecordResult(jsonObject, item);
                }
            }

            @Override
            public void showMessage(String s) {
                if (!isFinishing()) {
                    showTip(s);
                }
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void showTip(String e) {
        ToastUtils.showCenterToast(e);
    }

    @Override
    public void showRequestFailed() {
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void showNoStorage() {
        // Cancel only dismisses. Clear dismisses and then runs CacheManager.clearCache on a worker
        // thread, keeping disk work off the main thread.
        DialogHelper.successfulDialog(this).setCancelable(false).setNegativeTextRes(R.string.txt_add_to_class_cancel).
                setNegativeListener((dialog, which) -> dialog.dismiss()).
                setPositiveTextRes(R.string.txt_clear_cache).
                setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> CacheManager.getInstance().clearCache(this));
                }).setMessage("内存空间不足100M！").setDescription("需清除缓存才能作答").create().show();
    }

    @Override
    public void showDownloading() {
        this.clearCacheDialog.show();
        // Every dismissal, including the one from onDownloadFinished, cancels the downloads.
        this.clearCacheDialog.setOnDismissListener(dialog -> this.mCoreHandler.cancelDownloads());
    }


    @Override
    public void onDownloadFinished() {
        // Dismissing also fires the listener set in showDownloading, so cancelDownloads runs after
        // a finished download too.
        this.clearCacheDialog.dismiss();
    }

    @Override
    public void setButtonEnabled(boolean enable) {
        // Toggles whether the list can scroll, through the layout manager.
        this.layoutManager.setScrollEnabled(enable);
    }

    @Override
    public void setLoading(boolean enable) {
        // Sets enabled and clickable together so the commit button ignores taps in both senses.
        this.commitBt.setEnabled(enable);
        this.commitBt.setClickable(enable);
    }

    @Override
    public void showStars(int index) {
        // Redraws just the row at index, with a range of length 1.
        this.adapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void showStudyItems(List<WordItem> items) {
        // Closes the loading dialog first, so a list refresh also ends a spinner started by
        // commit.
        DialogUtils.closeLoadingDialog();
        this.adapter.clear();
        this.adapter.addAll(items);
    }

    @Override
    public void showScoreDetail(ContentProgress entity, boolean suggest) {
        DialogUtils.closeLoadingDialog();
        // With suggest set, only the loading dialog is closed and the screen stays. Otherwise the
        // ContentProgress goes through IntentUtils, the route gets null, and this screen finishes.
        if (!suggest) {
            IntentUtils.getInstance(this).putString(entity);
            ARouterNavigator.getInstance().openJobTaskText((ContentProgress) null);
            finish();
        }
    }

    @Override
    public void showResult(PracticeSubmitEntity practiceResult) {

    }

    /**
     * Positive dismisses and keeps the user answering; negative dismisses and finishes. Unlike the
     * text screen's backDialog, this one is cancelable.
     */
    final void showLogoutDialog() {
        DialogHelper.tipsFailedDialog(this).setMessageRes(R.string.txt_is_login_out).setPositiveListener((dialog, which) -> dialog.dismiss()).
                setNegativeListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setCancelable(true).setPositiveTextRes(R.string.txt_answer).setNegativeTextRes(R.string.txt_login_out).create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            // back 是做对话框的
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and opens the leave confirmation instead of closing the screen.
                showLogoutDialog();
                flag = true;
                break;

            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void hideLoading() {
        // Hides the non-cancelable dialog that showLoading shows.
        this.scoreDialog.dismiss();
    }

    @Override
    public void showSummary(String topicId, String result, int score, boolean nextLevel, boolean repeat) {
        // Hands score, topic id, result and the nextLevel and repeat flags to ScoreMenuActivity.
        ScoreMenuActivity.start(this, score, topicId, result, nextLevel, repeat);
    }

    @Override
    public void showLoading() {
        this.scoreDialog.show();
    }

    @Override
    public void showSubmitError() {
        // Opens the continue route with the presenter's result id and a fixed command string, then
        // finishes this screen.
        ARouterNavigator.getInstance().openInteractiveTaskContinue(this.mCoreHandler.getResultId()
                , "xs_parcelable_role_play_cmd_continue_value");
        finish();

    }

    @Override
    public void showNetworkError() {
        // Posted to the main thread because this callback may arrive off it.
        UIThreadUtil.ensureRunOnMainThread(() -> DialogHelper.showNoNetDialog(this));
    }
}
