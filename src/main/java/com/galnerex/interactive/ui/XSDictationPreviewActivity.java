/*
 * Shows dictated answers for review and resubmission. The task from the intent goes to
 * mCoreHandler, whose DictationItem rows arrive through showSentences into a RecyclerView that has
 * DictationItemHandler as its only row delegate. Row callbacks forward play, stop, edit and save
 * to mCoreHandler, and an empty answer gets a toast instead of being saved. The commit button,
 * guarded by XSScreenUtils.isFastClick, asks mCoreHandler to submit. The ReportView callbacks show
 * and hide two dialogs, open the score screen, and on onClose continue the task by result id and
 * finish.
 */
package com.galnerex.interactive.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.category.DictationItem;
import com.galnerex.interactive.ui.category.DictationItemHandler;
import com.galnerex.interactive.ui.presenter.RecordTaskPresenter;
import com.galnerex.interactive.ui.roleplay.view.ReportView;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 听写预览
 */
@Route(path = "/interactive/activity_job_task_dictation_preview")
public class XSDictationPreviewActivity extends XSBaseActivity<RecordTaskPresenter> implements
        ReportView {

    /**
     * All of these are assigned in onInitView only when an intent exists, and onInitListener and
     * the ReportView callbacks use them without checks.
     */
    private SToolBar            toolBar;
    private Button              commitButton;
    private EmptyAwareAdapter   adapter;
    private DictationItemHandler answerDelegate;
    /**
     * Non-cancelable dialog, shown by onShare and dismissed by onBack.
     */
    private LoadingDialog       loadingDialog;
    /**
     * Progress dialog, shown by onRetryReport and dismissed by onNext.
     */
    private LoadingDialog2      savingDialog;


    /**
     * Each call builds a new presenter through createPresenter.
     */
    @Override
    public RecordTaskPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_xsdictation_preview;
    }

    public RecordTaskPresenter createPresenter() {
        return new RecordTaskPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            toolBar = (SToolBar) findViewById(AppResources.IdIds.sToolBar);
            RecyclerView recyclerView = (RecyclerView) findViewById(AppResources.IdIds.recyclerView);
            commitButton = (Button) findViewById(AppResources.IdIds.commitBt);
            adapter = new EmptyAwareAdapter();
            // Delegates are keyed by item class, so only DictationItem rows are handled. The
            // handler is also kept in answerDelegate so onInitListener can attach the row
            // callback.
            HashMap<Class, ItemTypeDelegate> map = new HashMap<>();
            answerDelegate = new DictationItemHandler();
            map.put(DictationItem.class, answerDelegate);
            adapter.addItemDelegate(map);
            WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, 1,
                    XSResourceUtil.getColor(AppResources.ColorIds.color_e8e8e8)));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // The adapter is attached before loading, so a showSentences call that follows finds
            // it set.
            mCoreHandler.loadData(intent.getParcelableExtra
                    ("task_detail.data"));
            // The dialogs are only created here; the ReportView callbacks show and dismiss them
            // later.
            loadingDialog = DialogHelper.createNonCancelableDialog(this);
            savingDialog = DialogHelper.createProgressDialog(this,"答案保存中");
        }
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(v -> showExitDialog());
        answerDelegate.setListener(new DictationItemHandler.DictationCallback() {

            @Override
            public void onPlay(String url) {
                mCoreHandler.playAudio(url);
            }

            @Override
            public void onStop() {
                mCoreHandler.stopAudio();
            }

            @Override
            public void onEdit(int pos) {
                mCoreHandler.selectItem(pos);
            }

            @Override
            public void onSubmit(int pos, String str) {
                // Null or empty input gets the error toast and is not saved, but whitespace-only
                // text passes to saveAnswer.
                if (TextUtils.isEmpty(str)) {
                    showTitle(XSResourceUtil.getString(AppResources.InteractiveString
                            .txt_error_input));
                } else {
                    mCoreHandler.saveAnswer(pos, str);
                }

            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A tap that isFastClick reports as a rapid repeat is dropped, so onSubmitClicked
                // is not sent twice.
                if (!XSScreenUtils.isFastClick()) {
                    //提交
                    mCoreHandler.onSubmitClicked();
                }
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void showSentences(final List<DictationItem> dictationItems) {
        // Clearing first replaces the whole list, so repeated calls never duplicate rows.
        adapter.clear();
        adapter.addAll(dictationItems);
    }

    @Override
    public void showTitle(String title) {
        ToastUtils.showCenterToast(title);
    }

    @Override
    public void onBack() {
        loadingDialog.dismiss();
    }

    @Override
    public void showReport(String reportLink, String shareUrl, int sentenceId, boolean
            isRecord, boolean isLast) {
        // sentenceId moves to the front in ScoreMenuActivity.start's argument order.
        ScoreMenuActivity.start(this, sentenceId, reportLink, shareUrl, isRecord, isLast);
    }

    @Override
    public void onShare() {
        loadingDialog.show();
    }


    /**
     * Negative keeps the user on the screen, and positive dismisses and finishes without
     * submitting.
     */
    final void showExitDialog() {
        DialogHelper.tipsFailedDialog(this).setMessageRes(AppResources.InteractiveString
                .txt_is_login_out).setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setCancelable(true).setNegativeTextRes
                (AppResources.InteractiveString.txt_answer).setPositiveTextRes
                (AppResources.InteractiveString.txt_login_out).create().show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {

            // Consuming back routes it through the confirm dialog instead of finishing at once.
            case KeyEvent.KEYCODE_BACK://返回
                showExitDialog();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void onRetryReport() {
        savingDialog.show();
    }

    @Override
    public void onNext() {
        savingDialog.dismiss();
    }

    @Override
    public void onClose() {
        // Continues the task using the result id from mCoreHandler and a fixed command string,
        // then closes this screen.
        ARouterNavigator.getInstance().openInteractiveTaskContinue
                (mCoreHandler.getResultId
                        (), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }
}
