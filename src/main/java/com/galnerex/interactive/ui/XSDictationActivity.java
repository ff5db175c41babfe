/*
 * Runs a dictation exercise. The task parcelled under "task_detail.data" is handed to
 * mCoreHandler, which drives playback and calls back through the RecordView methods to update the
 * counter, the progress ring, the hint text and the next/submit button. The user types each answer
 * into the edit field, and the next button sends it through submitAnswer. A text watcher keeps
 * that button unclickable while the field is empty. A count-down screen may be started before
 * play, and play is toggled when a result with request code 100 and result code 200 arrives. The
 * toolbar arrow and the back key both lead to a confirm dialog, and showInfo ends the screen by
 * opening the preview.
 */
package com.galnerex.interactive.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ProgressByNumberView;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.presenter.WordDictationPresenter;
import com.galnerex.interactive.ui.roleplay.view.RecordView;

/**
 * @desc 听写
 */
@Route(path = "/interactive/activity_job_task_dictation")
public class XSDictationActivity extends XSBaseActivity<WordDictationPresenter> implements View
        .OnClickListener, RecordView {


    /**
     * These views are bound once in onInitView, and onInitListener and the RecordView callbacks
     * use them without null checks.
     */
    private SToolBar       toolBar;
    private ProgressByNumberView progressView;
    private TextView        indexText;
    private RecordProgress2 playProgress;
    private TextView        tipText;
    private EditText        answerEdit;
    private Button          nextButton;

    /**
     * Creates a new presenter through createPresenter on each call; nothing here caches it.
     */
    @Override
    public WordDictationPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_xsdictation;
    }

    public WordDictationPresenter createPresenter() {
        return new WordDictationPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(AppResources.IdIds.sToolBar);
        progressView = (ProgressByNumberView) findViewById(AppResources.IdIds
                .progressByNumView);
        indexText = (TextView) findViewById(AppResources.IdIds.numIndexTv);
        playProgress = (RecordProgress2) findViewById(AppResources.IdIds.playRp);
        tipText = (TextView) findViewById(AppResources.IdIds.tipTv);
        answerEdit = (EditText) findViewById(AppResources.IdIds.answerEd);
        nextButton = (Button) findViewById(AppResources.IdIds.nextBt);

        Intent intent = getIntent();
        // Without an intent, no task is loaded and dictation is never started, though the views
        // are already bound.
        if (intent != null) {
            // getParcelableExtra returns null when the key is absent, and that null goes to
            // loadData unchecked.
            mCoreHandler.loadData(intent.getParcelableExtra("task_detail.data"));
            mCoreHandler.startDictation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the task-exit event on every destroy, whether it comes from the exit dialog, from
        // showInfo or from the system.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onInitListener() {
        // The toolbar's left button shares the back key's path, so both exits ask for
        // confirmation.
        toolBar.setLeftClickListener(v -> showExitDialog());
        tipText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playProgress.setOnClickListener(this);
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // An empty field makes the button unclickable with the gray background, and any
                // non-empty text re-enables it, even spaces only. updateRecording's setText("")
                // runs this watcher, so each new question starts with the button disabled.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(AppResources.DrawableIds.next_gray_bg);
                } else {
                    nextButton.setBackgroundResource(AppResources.DrawableIds.bg_rect_32_dp);
                    nextButton.setClickable(true);
                }
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void setDuration(int hasDuration) {
        // 0 starts the count-down directly and 1 shows the "start before" toast first. Any other
        // value does nothing.
        switch (hasDuration) {
            case 0:
                CountDownActivity.start(this);
                break;
            case 1:
                ToastUtils.showCenterToast(XSResourceUtil.getString(AppResources.InteractiveString
                        .txt_start_before));
                CountDownActivity.start(this);
                break;
        }
    }

    @Override
    public void updateRecording(final int currentNum, final int totalNum, final boolean isLast) {
        // For currentNum 3 and totalNum 10 the text is "3/10" and the span covers 0..1, because
        // String.valueOf(3) has length 1, so only "3" takes colorPrimary. For 12/20 the span
        // covers 0..2.
        SpannableStringBuilder builder = new SpannableStringBuilder(currentNum + "/" + totalNum);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(AppResources.ColorIds.colorPrimary));
        builder.setSpan(colorSpan, 0,
                String.valueOf(currentNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        indexText.setText(builder);
        progressView.setCurrentNum(currentNum);
        progressView.setTotalNum(totalNum);
        // On the last question the button reads as submit instead of next question.
        String text = isLast ? getResources().getString(AppResources.InteractiveString.txt_submit_text) : getResources().getString(AppResources.InteractiveString.txt_interactive_next_question);
        nextButton.setText(text);
        // Clearing the field also fires the text watcher, which disables the next button again.
        answerEdit.setText("");
    }

    @Override
    public void startRecording() {
        // Closes the loading dialog that the next button opened, then restarts dictation and
        // toggles play in that order.
        DialogUtils.closeLoadingDialog();
        mCoreHandler.startDictation();
        mCoreHandler.togglePlay();
    }

    @Override
    public void showInfo(TaskInfo detailsEx) {
        // Closes the saving dialog, opens the preview with the returned task info, and finishes,
        // so back from the preview does not return here.
        DialogUtils.closeLoadingDialog();
        ARouterNavigator.getInstance().openJobTaskDictationPreview(detailsEx);
        this.finish();
    }

    @Override
    public void setElapsed(final long elapsed) {
        playProgress.setProgressTime(elapsed);
        // startCircle runs on every elapsed update, right after the new time is set.
        playProgress.startCircle();
    }

    @Override
    public void stopRecording() {
        playProgress.stopCircle();
    }

    @Override
    public void showRecorded(String text, boolean enable) {
        tipText.setText(text);

        // rightDrawable stays null and fills slots 1 and 3. When enable is false, playDrawable is
        // null too, so only slot 0 gets the stroke alarm icon. When it is true, slot 0 gets the
        // filled alarm and slot 2 the cancel icon, both tinted colorAccent.
        Drawable rightDrawable = null;
        Drawable playDrawable;
        Drawable leftDrawable;
        if (enable) {
            playDrawable = XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_cancel);
            leftDrawable = XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_alarm_fill);
            XSResourceUtil.setDrawablesTint(leftDrawable, AppResources.ColorIds.colorAccent);
            XSResourceUtil.setDrawablesTint(playDrawable, AppResources.ColorIds.colorAccent);
        } else {
            leftDrawable = XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_alarm_stroke);
            XSResourceUtil.setDrawablesTint(leftDrawable, AppResources.ColorIds.colorAccent);
            playDrawable = rightDrawable;
        }

        XSResourceUtil.setTvDrawables(tipText, new Drawable[]{leftDrawable, rightDrawable, playDrawable,
                rightDrawable});
    }

    @Override
    public void showPath(String msg) {
        ToastUtils.showCenterToast(msg);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == AppResources.IdIds.tipTv) {
            //提示
            mCoreHandler.showSense(tipText.getText().toString());
        } else if (i == AppResources.IdIds.playRp) {
            mCoreHandler.togglePlay();
        } else if (i == AppResources.IdIds.nextBt) {
            // This loading dialog stays up until startRecording or showInfo closes it.
            DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(AppResources.InteractiveString
                    .txt_save_answer));
            // The raw field text is submitted without trimming.
            mCoreHandler.submitAnswer(answerEdit.getText().toString());
        }
    }

    final void showExitDialog() {
        DialogHelper.tipsFailedDialog(this).setMessageRes(AppResources.InteractiveString
                .txt_no_save).setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    // Finishing here also fires the exit analytics in onDestroy.
                    finish();
                }).setCancelable(true).setNegativeTextRes(AppResources.InteractiveString
                .txt_answer).setPositiveTextRes(AppResources.InteractiveString
                .txt_login_out).create().show();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the count-down screen
        if (requestCode == 100 &&
                resultCode == 200) {
            // Any other request and result pair is ignored here apart from the super call.
            mCoreHandler.togglePlay();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {

            // Returning true consumes back, so the default finish never runs and the dialog
            // decides.
            case KeyEvent.KEYCODE_BACK://返回
                showExitDialog();
                ret = true;
                break;
            default:
                // All other keys keep the default handling.
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

}
