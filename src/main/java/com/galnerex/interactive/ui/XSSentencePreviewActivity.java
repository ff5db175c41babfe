/*
 * Lists every sentence of an exercise in a RecyclerView for review and submission, driven by an
 * ExercisePresenter started with a parcelable from the Intent. SentencePreviewHandler renders the
 * WordItem rows and reports each scored recording, which is passed on to the presenter unless the
 * activity is finishing. The commit button calls submit. The SubmitResultView callbacks then open
 * the result screen, a continue screen after a submit error, or the score summary. Two dialogs are
 * used: cacheDialog for audio downloads, whose dismissal cancels them, and a non-cancelable
 * loadingDialog paired through showLoading and hideLoading.
 */
package com.galnerex.interactive.ui;

import android.support.v7.widget.LinearLayoutManager;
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
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.category.SentencePreviewHandler;
import com.galnerex.interactive.ui.category.WordItem;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.ui.presenter.ExercisePresenter;
import com.galnerex.interactive.ui.roleplay.view.SubmitResultView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * ARouter opens this screen by this path, including from XSSentenceActivity.showInfo through the
 * navigator.
 */
@Route(path = "/interactive/activity_job_task_sentence_preview")
public class XSSentencePreviewActivity extends XSBaseActivity
        implements SubmitResultView {

    private SToolBar toolBar;
    private Button commitButton;
    /**
     * Renders WordItem rows only, through the single delegate registered in onInitView.
     */
    private EmptyAwareAdapter adapter;
    private SentencePreviewHandler sentenceDelegate;
    private LoadingDialog loadingDialog;
    private LoadingDialog2 cacheDialog;
    /**
     * Kept as a field so setButtonEnabled can switch scrolling on and off.
     */
    private WrapperLinerLayoutManager layoutManager;

    /**
     * The casts of mCoreHandler to ExercisePresenter below require createPresenter to keep
     * returning that type.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_xssentence_preview;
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
        if (getIntent() != null) {
            toolBar = (SToolBar) findViewById(AppResources.IdIds.sToolBar);
            commitButton = (Button) findViewById(AppResources.IdIds.commitBt);
            RecyclerView grammarTitleList =
                    (RecyclerView) findViewById(AppResources.IdIds.recyclerView);
            adapter = new EmptyAwareAdapter();
            // The map ties the WordItem class to its row delegate; items of any other class have
            // no delegate here.
            HashMap<Class, ItemTypeDelegate> childList = new HashMap<>();
            sentenceDelegate = new SentencePreviewHandler();
            childList.put(WordItem.class, sentenceDelegate);
            adapter.addItemDelegate(childList);
            layoutManager = new WrapperLinerLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            grammarTitleList.addItemDecoration(
                    new DividerItemDecoration(this, 0,
                            1, XSResourceUtil.getColor(
                            AppResources.ColorIds.color_e8e8e8)));
            grammarTitleList.setLayoutManager(layoutManager);
            // With no item animator, the single-row refresh in showStars redraws the row without a
            // change animation.
            grammarTitleList.setItemAnimator(null);
            grammarTitleList.setAdapter(adapter);
            cacheDialog = DialogHelper.audioDownloadDialog(this);
            ((ExercisePresenter) mCoreHandler).start(getIntent()
                    .getParcelableExtra("task_detail.data"), 1);
            // Unlike cacheDialog, the loading dialog is created only after start has been called.
            loadingDialog = DialogHelper.createNonCancelableDialog(this);
        }
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> showExitDialog());
        this.sentenceDelegate.setListener(new SentencePreviewHandler.OnSentenceScoredListener() {
            @Override
            public void onScored(JSONObject status, WordItem wordItem) {
                // Results that arrive after the activity starts finishing are dropped, not sent to
                // the presenter.
                if (!isFinishing()) {
                    ((ExercisePresenter) mCoreHandler)
                            .onRecordResult(status, wordItem);
                }
            }
        });
        this.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View optionId) {
                // isFastClick filters rapid repeat taps, so one burst of taps submits once.
                if (!XSScreenUtils.isFastClick()) {
                    ((ExercisePresenter) mCoreHandler).submit();
                }
            }
        });
    }
    @Override
    public void getData() {
    }

    @Override
    public void showTip(String text) {
        // Unlike the reading screen's showToast, the text is passed on without an empty check.
        ToastUtils.showCenterToast(text);
    }

    @Override
    public void showRequestFailed() {
    }

    @Override
    public void showNoStorage() {
        DialogHelper.successfulDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(AppResources.InteractiveString.txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveTextRes(AppResources.InteractiveString.txt_clear_cache)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    AppHolder.getInstance().clearCache(this);
                })
                .setMessage("内存空间不足100M！")
                .setDescription("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public void showDownloading() {
        this.cacheDialog.show();
        // Every dismissal, including the one in onDownloadFinished, runs the listener and calls
        // cancelDownload.
        this.cacheDialog.setOnDismissListener(
                dialog -> ((ExercisePresenter) mCoreHandler).cancelDownloads());
    }

    @Override
    public void onDownloadFinished() {
        this.cacheDialog.dismiss();
    }

    @Override
    public void showStars(int star) {
        // The value is used as an adapter position: star 2 redraws only row 2.
        this.adapter.notifyItemRangeChanged(star, 1);
    }

    @Override
    public void setButtonEnabled(boolean flag) {
        // Toggles list scrolling on the layout manager; the button itself is not touched.
        this.layoutManager.setScrollEnabled(flag);
    }

    @Override
    public void setLoading(boolean loading) {
        // true both enables and makes the commit button clickable; false disables both.
        this.commitButton.setEnabled(loading);
        this.commitButton.setClickable(loading);
    }

    @Override
    public void showStudyItems(List<WordItem> items) {
        // Clearing before adding makes each call replace the list rather than append to it.
        this.adapter.clear();
        this.adapter.addAll(items);
    }

    @Override
    public void showScoreDetail(ContentProgress pro, boolean is) {
    }

    @Override
    public void hideLoading() {
        this.loadingDialog.dismiss();
    }

    @Override
    public void showSummary(String startTime, String endTime, int taskTime,
                            boolean sceneId, boolean rankType) {
        // ScoreMenuActivity.start takes taskTime before the two time strings, an order different
        // from this method's parameters.
        ScoreMenuActivity.start(this, taskTime, startTime, endTime, sceneId, rankType);
    }

    @Override
    public void showResult(PracticeSubmitEntity pra) {
        // Category and score arrive as strings and are converted to ints before the record detail
        // screen opens; finishing keeps back navigation from returning here.
        ARouterNavigator.getInstance().openTaskRecordDetailPractice(
                pra.recordId, XSNumberFormatUtils.stringFormatInt(pra.category),
                XSNumberFormatUtils.stringFormatInt(pra.score), pra.memo);
        finish();
    }

    @Override
    public void showLoading() {
        // Paired with hideLoading, which dismisses this dialog.
        loadingDialog.show();
    }

    @Override
    public void showSubmitError() {
        // A failed submit opens the continue screen with the presenter's result id and a fixed
        // command string, and this screen is then closed.
        ARouterNavigator.getInstance().openInteractiveTaskContinue(
                ((ExercisePresenter) mCoreHandler).getResultId(),
                "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void showNetworkError() {
        // Posted through UIThreadUtil, so the dialog is shown on the main thread.
        UIThreadUtil.ensureRunOnMainThread(() -> DialogHelper.showNoNetDialog(this));
    }

    final void showExitDialog() {
        // Normal mode shows no_save_answer and any other mode shows is_login_out; analytics fire
        // only in normal mode.
        DialogHelper.tipsFailedDialog(this)
                .setMessageRes(((ExercisePresenter) mCoreHandler)
                        .isNormalMode() ? AppResources.InteractiveString.txt_no_save_answer : AppResources.InteractiveString.txt_is_login_out)
                .setPositiveListener((dialog, which) -> {
                    if (((ExercisePresenter) mCoreHandler).isNormalMode()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setNegativeListener((dialog, which) -> {
                    if (((ExercisePresenter) mCoreHandler).isNormalMode()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    finish();
                }).setCancelable(true)
                .setPositiveTextRes(AppResources.InteractiveString.txt_answer)
                .setNegativeTextRes(AppResources.InteractiveString.txt_login_out)
                .create()
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl;
        // 4 is KeyEvent.KEYCODE_BACK; it is consumed so that back shows the exit dialog.
        if (keyCode == 4) {
            showExitDialog();
            bl = true;
        } else {
            bl = super.onKeyDown(keyCode, event);
        }
        return bl;
    }


}
