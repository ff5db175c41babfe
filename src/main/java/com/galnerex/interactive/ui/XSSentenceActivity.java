/*
 * Runs one sentence-reading exercise screen. It finds its views, hands the launching Intent to a
 * ReadingPresenter, and implements the SentenceView callbacks that show the current sentence,
 * audio lengths, recording progress and the score. Taps on the three circular controls and on the
 * next label go to the presenter together with that control's current circle state. setRecordState
 * keeps the controls consistent: state 1 while recording, 2 while waiting for a result, and 0 when
 * idle. startRecording stamps startTime, and showHighlight later uses it to size the learner's own
 * playback. The back key and the toolbar's left button both lead to showExitDialog.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ProgressByNumberView;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.dialog.PopupDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.presenter.ReadingPresenter;
import com.galnerex.interactive.ui.roleplay.view.SentenceView;

/**
 * Registered with ARouter under this path, so other screens open it by path rather than by class.
 */
@Route(path = "/interactive/activity_job_task_sentence")
public class XSSentenceActivity extends XSBaseActivity
        implements View.OnClickListener, SentenceView {

    private SToolBar toolBar;
    private ProgressByNumberView progressView;
    private RelativeLayout scoreLayout;
    private TextView numIndexText;
    private TextView contentText;
    private TextView senceText;
    private TextView scoreText;
    private RecordProgress2 playProgress;
    /**
     * Bound to the recording control; its ProgressCallback forwards a cancel to the presenter's
     * stopRecording.
     */
    RecordProgress2 recordProgress;
    private RecordProgress2 myProgress;
    private TextView nextText;
    private TextView originalText;
    private TextView recordText;
    private TextView playbackText;
    /**
     * Download dialog shown by showDownloading; closing it for any reason cancels the presenter's
     * downloads.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Wall-clock milliseconds set in startRecording and read in showHighlight.
     */
    private long startTime;
    /**
     * Network-failure dialog, built lazily on the first setSize call and reused after that; a
     * scored result or onDone closes it.
     */
    CommonDialog netDialog;

    /**
     * Every cast of mCoreHandler to ReadingPresenter in this class needs it to hold that type, so
     * createPresenter must keep returning a ReadingPresenter.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_xssentence;
    }

    public ReadingPresenter createPresenter() {
        return new ReadingPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    /**
     * Views are looked up only when an Intent is present. The presenter is asked to load the task
     * and show the first sentence and audio lengths only after every view field and the download
     * dialog are assigned.
     */
    @Override
    public void onInitView() {
        if (getIntent() != null) {
            toolBar = (SToolBar) findViewById(AppResources.IdIds.sToolBar);
            PopupDialog dialog =
                    DialogHelper.createPlainThemeDialog(this);
            // The theme dialog is shown only if it is not already open, so repeated taps do not
            // stack it.
            toolBar.setRightClickListener(view -> {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            });
            progressView = (ProgressByNumberView) findViewById(
                    AppResources.IdIds.progressByNumView);
            scoreLayout = (RelativeLayout) findViewById(
                    AppResources.IdIds.scoreRl);
            numIndexText = (TextView) findViewById(AppResources.IdIds.numIndexTv);
            contentText = (TextView) findViewById(AppResources.IdIds.contentTv);
            senceText = (TextView) findViewById(
                    AppResources.IdIds.senceTv);
            playProgress = (RecordProgress2) findViewById(AppResources.IdIds.playRp);
            recordProgress = (RecordProgress2) findViewById(
                    AppResources.IdIds.recordRp);
            myProgress = (RecordProgress2) findViewById(AppResources.IdIds.myRp);
            nextText = (TextView) findViewById(AppResources.IdIds.nextTv);
            originalText = (TextView) findViewById(AppResources.IdIds.originalTv);
            recordText = (TextView) findViewById(AppResources.IdIds.recordTv);
            playbackText = (TextView) findViewById(AppResources.IdIds.playbackTv);
            scoreText = (TextView) findViewById(AppResources.IdIds.scoreTv);
            loadingDialog =
                    DialogHelper.audioDownloadDialog(
                            this);
            ((ReadingPresenter) mCoreHandler).loadTaskParams(
                    getIntent(), 1);
            ((ReadingPresenter) mCoreHandler).showCurrentWord();
            ((ReadingPresenter) mCoreHandler).showAudioProgress();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit event is sent only outside local mode; in local mode, showExitDialog sends
        // practice events instead.
        if(!((ReadingPresenter) mCoreHandler).isLocalMode())AnalyticsEventAgent.getInstance().EventTaskExit();
    }
    @Override
    public void onInitListener() {
        // The toolbar's left button goes through the same exit dialog as the hardware back key.
        toolBar.setLeftClickListener(view -> showExitDialog());
        // All four clickable controls share one onClick, which dispatches on the view id.
        playProgress.setOnClickListener((View.OnClickListener) this);
        recordProgress.setOnClickListener((View.OnClickListener) this);
        myProgress.setOnClickListener((View.OnClickListener) this);
        nextText.setOnClickListener((View.OnClickListener) this);
        // Only a cancel from the record control matters here; it tells the presenter to stop
        // recording, and onStart does nothing.
        recordProgress.setProgressCallbackListener(
                new RecordProgress2.ProgressCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCancel() {
                        ((ReadingPresenter) mCoreHandler).stopRecording();
                    }
                });
    }

    @Override
    public void getData() {
    }

    @Override
    public void showHighlight(String grad, int origin, Spanned correct,
                              Spanned deleted, String text) {
        // Unlocks all three buttons now that the result is in. myProgress gets the time since
        // startRecording stamped startTime; for example, a stamp at 10 000 ms and a result at 13 500 ms
        // give 3 500 ms.
        this.setRecordState(0);
        myProgress.setProgressTime(System.currentTimeMillis() - this.startTime);
        scoreText.setText(grad);
        scoreText.setTextColor(origin);
        // The deleted spans replace the plain sentence that startRecording put in contentText.
        contentText.setText(deleted);
        senceText.setText(text);
        // Reveals the score layout, the next label and the sentence text together, so the learner
        // can move on.
        this.setScoreVisible(true);
        recordProgress.cancelAnimation();
        this.updateTextColors(false);
        ((ReadingPresenter) mCoreHandler).setAutoSubmit(false);
        ((ReadingPresenter) mCoreHandler).submitAnswer();
        // A result arriving means the network works again, so any dialog left open by setSize is
        // closed.
        this.dismissNetDialog();
    }

    @Override
    public void startRecording(String word) {
        // Both playback circles are stopped, so only the recording circle animates.
        playProgress.stopCircle();
        myProgress.stopCircle();
        contentText.setText(word);
        this.startTime = System.currentTimeMillis();
        // State 1 leaves only the record control clickable, so the learner can stop but cannot
        // start playback mid-recording.
        this.setRecordState(1);
        recordProgress.startCircle();
        this.updateTextColors(true);
        this.setScoreVisible(false);
    }

    /**
     * true greys both labels while recording; false restores their playback colours once a result
     * is shown.
     */
    private void updateTextColors(boolean bl2) {
        originalText.setTextColor(bl2 ? XSResourceUtil.getColor(AppResources.ColorIds.color_666666) : XSResourceUtil.getColor(AppResources.ColorIds.color_play_sound));
        playbackText.setTextColor(bl2 ? XSResourceUtil.getColor(AppResources.ColorIds.color_666666) : XSResourceUtil.getColor(AppResources.ColorIds.color_play_record));
    }

    @Override
    public void stopRecording() {
        // The record circle switches from its progress sweep to a waiting animation. State 2 then
        // disables all three controls until onPlay or showHighlight returns them to state 0.
        recordProgress.stopCircle();
        recordProgress.startAnimation();
        this.setRecordState(2);
    }

    @Override
    public void onPlay() {
        // Posted to the main thread through UIThreadUtil, unlike stopRecording, because the view
        // changes must run there.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordProgress.cancelAnimation();
            setRecordState(0);
        });
    }

    @Override
    public void setIndex(int round) {
        // Round 0 opens the countdown only, round 1 shows the toast only, and round 2 does both;
        // any other value does nothing.
        if (round == 0) {
            CountDownActivity.start(this);
        } else if (round == 1) {
            this.showToast(XSResourceUtil.getString(AppResources.InteractiveString.txt_start_before));
        } else if (round == 2) {
            CountDownActivity.start(this);
            this.showToast(XSResourceUtil.getString(AppResources.InteractiveString.txt_start_before));
        }
    }

    @Override
    public void showAudioProgress(long voa, long restSecond) {
        // voa sizes the original-audio control and restSecond sizes the recording control; the
        // learner's own control is sized later, in showHighlight or setTime.
        playProgress.setProgressTime(voa);
        recordProgress.setProgressTime(restSecond);
    }

    @Override
    public void showInfo(TaskInfo info) {
        // The TaskInfo is stored through IntentUtils before the preview screen is opened with a
        // null argument. Finishing this activity keeps back navigation from returning to it.
        IntentUtils.getInstance(AppHolder.getInstance().getContext())
                .putString(info);
        ARouterNavigator.getInstance().openJobTaskSentencePreview(null);
        this.finish();
    }

    @Override
    public void setSize(int size, int index) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The Wi-Fi state picks which of two suggestion texts fills the description, and size
            // and index are formatted into the title.
            boolean wifiState = XSNetUtils.isWifiState();
            String title = XSResourceUtil.getString(AppResources.InteractiveString.txt_net_connect_fail, size, index);
            String message = XSResourceUtil.getString(AppResources.InteractiveString.txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            // Create the network dialog once, afterwards only update its texts
            if (netDialog == null) {
                netDialog = DialogHelper.selectNetworkDialog(this, wifiState, size, index).setMessage(title).setDescription(message)
                        .setNegativeListener((DialogInterface.OnClickListener) null).setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(AppResources.InteractiveString.txt_examine_net_check), null).create();
            } else {
                netDialog.setMessage(title);
                netDialog.setDescription(message);
            }
            // Shown only if not already visible, so repeated calls update the texts of the one
            // open dialog.
            if (!netDialog.isShowing()) {
                netDialog.show();
            }
        });
    }

    final void dismissNetDialog() {
        // Null-checked because netDialog exists only after setSize has run at least once.
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
        }
    }

    @Override
    public void onDone() {
        // Swaps the retry dialog for the unstable-network dialog.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissNetDialog();
            DialogHelper.showUnstableNetworkDialog(this);
        });
    }

    @Override
    public void setVisible(boolean visible) {
        // Only true triggers a reset; false is ignored.
        if (visible) {
            this.resetState();
        }
    }

    @Override
    public void showSentence(int cur, int max, String sn, String sence) {
        // For example, cur 3 and max 10 give "3/10", and the span from 0 to 1 colours only the
        // "3". The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        SpannableStringBuilder builder = new SpannableStringBuilder(cur + "/" + max);
        builder.setSpan(new ForegroundColorSpan(this.getResources().getColor(
                AppResources.ColorIds.colorPrimary)), 0,
                String.valueOf(cur).length(), 33);
        numIndexText.setText(builder);
        progressView.setCurrentNum(cur);
        progressView.setTotalNum(max);
        // The comparison uses plain strings, so re-showing the same sentence keeps any highlight
        // spans that showHighlight set.
        if (!TextUtils.equals(sn.trim(), contentText.getText().toString().trim())) {
            contentText.setText(sn);
        }
        // On the last sentence the next label changes to the completion text.
        if (cur == max) {
            nextText.setText(XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_complete));
        }
    }

    @Override
    public void showToast(String text) {
        // Null or empty text is dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showCenterToast(text);
        }
    }

    @Override
    public void showNoStorage() {
        // The dialog cannot be cancelled, so the learner must choose; the positive choice clears
        // the app cache through AppHolder.
        DialogHelper.successfulDialog(this).setCancelable(false).setNegativeTextRes(AppResources.InteractiveString.txt_add_to_class_cancel).setNegativeListener((dialog, which) -> dialog.dismiss()).setPositiveTextRes(AppResources.InteractiveString.txt_clear_cache).setPositiveListener((dialog, which) -> {
            dialog.dismiss();
            AppHolder.getInstance().clearCache(this);
        }).setMessage("内存空间不足100M！").setDescription("需清除缓存才能作答").create().show();
    }

    @Override
    public void showDownloading() {
        loadingDialog.show();
        // Android runs the dismiss listener on every dismissal, including the one in hideDownloading. Each
        // close of this dialog therefore calls cancelDownload.
        loadingDialog.setOnDismissListener(
                dialog -> ((ReadingPresenter) mCoreHandler).cancelDownloads());
    }

    @Override
    public void hideDownloading() {
        loadingDialog.dismiss();
    }

    @Override
    public void hideProgress() {
        // Closes the loading dialog that onClick opens for the next label.
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void selectItem(int item) {
        // Item 0 stops the original-audio circle and item 1 stops the learner's own circle. Every
        // value, including others, returns the controls to state 0.
        if (item == 0) {
            playProgress.stopCircle();
        } else if (item == 1) {
            myProgress.stopCircle();
        }
        this.setRecordState(0);
    }

    @Override
    public void scrollTo(int timeLine) {
        // Scrolling has no list here; it maps directly onto selectItem with the same index.
        this.selectItem(timeLine);
    }

    @Override
    public void setTime(long second, int timeLine) {
        this.setRecordState(0);
        // Only one playback circle runs at a time. Timeline 0 starts the original audio, and
        // timeline 1 first sets the learner's duration and then starts its circle.
        if (timeLine == 0) {
            myProgress.stopCircle();
            playProgress.startCircle();
        } else if (timeLine == 1) {
            playProgress.stopCircle();
            myProgress.setProgressTime(second);
            myProgress.startCircle();
        }
    }

    final void showExitDialog() {
        // In local mode the message is always no_save_answer. Otherwise, a visible score layout (0
        // is View.VISIBLE), meaning a result is on screen, picks is_login_out, and anything else
        // picks no_save.
        int txtId =
                ((ReadingPresenter) mCoreHandler).isLocalMode() ?
                        AppResources.InteractiveString.txt_no_save_answer :
                        (this.scoreLayout.getVisibility() == 0 ?
                                AppResources.InteractiveString.txt_is_login_out :
                                AppResources.InteractiveString.txt_no_save);
        // The positive button keeps the learner on the screen and the negative one finishes it;
        // practice analytics are sent only in local mode.
        DialogHelper.tipsFailedDialog(this).setMessageRes(txtId).setPositiveListener((dialog, which) -> {
            if (((ReadingPresenter) mCoreHandler).isLocalMode()) {
                AnalyticsEventAgent.getInstance().EventPracticeContinue();
            }
            dialog.dismiss();
        }).setNegativeListener((dialog, which) -> {
            if (((ReadingPresenter) mCoreHandler).isLocalMode()) {
                AnalyticsEventAgent.getInstance().EventPracticeExit();
            }
            dialog.dismiss();
            finish();
        }).setCancelable(true).setPositiveTextRes(AppResources.InteractiveString.txt_answer).setNegativeTextRes(AppResources.InteractiveString.txt_login_out).create().show();
    }

    private void setScoreVisible(boolean bl2) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden views keep their space and the
        // layout does not shift.
        scoreLayout.setVisibility(bl2 ? 0 : 4);
        nextText.setVisibility(bl2 ? 0 : 4);
        senceText.setVisibility(bl2 ? 0 : 4);
    }

    /**
     * Hides the score, then asks the presenter for the audio durations, makes the same
     * onPlayToggle(0, false) call that onActivityResult makes, and re-shows the current word.
     */
    private void resetState() {
        this.setScoreVisible(false);
        ((ReadingPresenter) mCoreHandler).showAudioProgress();
        ((ReadingPresenter) mCoreHandler).onPlayToggle(0, false);
        ((ReadingPresenter) mCoreHandler).showCurrentWord();
    }

    /**
     * Sets clickability and icon for all three controls. The record control keeps its normal icon
     * in all three states, and any state other than 0, 1 or 2 leaves the controls as they are.
     */
    final void setRecordState(int state) {
        switch (state) {
            case 0: {
                playProgress.setClickable(true);
                recordProgress.setClickable(true);
                myProgress.setClickable(true);
                playProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                return;
            }
            case 1: {
                playProgress.setClickable(false);
                recordProgress.setClickable(true);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                return;
            }
            case 2: {
                playProgress.setClickable(false);
                recordProgress.setClickable(false);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each control passes whether its circle is running, so the presenter gets the control's
        // current state with every tap.
        int id = v.getId();
        if (id == AppResources.IdIds.playRp) {
            ((ReadingPresenter) this.mCoreHandler).onPlayToggle(0, this.playProgress.isCircleActive());
        } else if (id == AppResources.IdIds.recordRp) {
            ((ReadingPresenter) this.mCoreHandler).toggleRecord(this.recordProgress.isCircleActive());
        } else if (id == AppResources.IdIds.myRp) {
            ((ReadingPresenter) this.mCoreHandler).onPlayToggle(1, this.myProgress.isCircleActive());
        } else if (id == AppResources.IdIds.nextTv) {
            // The loading dialog shown here is closed by hideProgress through DialogUtils.
            DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(AppResources.InteractiveString.txt_save_answer));
            ((ReadingPresenter) this.mCoreHandler).nextQuestion();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imgPath) {
        super.onActivityResult(requestCode, resultCode, imgPath);
        // Only request code 100 together with result code 200 triggers the onPlayToggle call;
        // other results are ignored.
        if (requestCode == 100 && resultCode == 200) {
            ((ReadingPresenter) mCoreHandler).onPlayToggle(0, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl;
        // 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it, so back shows the exit dialog
        // instead of finishing at once.
        if (keyCode == 4) {
            showExitDialog();
            bl = true;
        } else {
            bl = super.onKeyDown(keyCode, event);
        }
        return bl;
    }


}
