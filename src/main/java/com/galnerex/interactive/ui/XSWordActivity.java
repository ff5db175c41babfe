/*
 * Runs a word-reading exercise screen: it shows one word at a time with a progress counter, lets
 * the learner play a reference clip, record themselves and play the recording back, then shows a
 * colored score. User taps are forwarded to the ReadingPresenter held in mCoreHandler. The
 * presenter answers through the SentenceView callbacks, which redraw the texts, rings and dialogs.
 * A small button-state machine in setButtonsState keeps the three rings from being pressed out of
 * turn, and startTime carries the recording start from startRecording to showHighlight.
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
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.presenter.ReadingPresenter;
import com.galnerex.interactive.ui.roleplay.view.SentenceView;

@Route(path = "/interactive/activity_job_task_words")
public class XSWordActivity extends XSBaseActivity implements View.OnClickListener, SentenceView {

    /**
     * Both REQUEST_CODE and RESULT_CODE must match in onActivityResult before the presenter is
     * told to toggle item 0.
     */
    private static final int REQUEST_CODE = 100;
    private static final int RESULT_CODE = 200;
    private ProgressByNumberView progressByNum;
    private TextView numIndexText;

    private TextView contentText;
    private TextView symbolText;
    private TextView senceText;
    RecordProgress2 recordRecord;

    private TextView scoreText;
    CommonDialog netDialog;

    private RelativeLayout scoreLayout;

    private TextView originalText;

    private TextView recordText;

    private TextView playbackText;

    private TextView nextText;

    private LoadingDialog2 progressDialog;

    private SToolBar toolBar;

    private RecordProgress2 playRecord;

    private RecordProgress2 myRecord;

    /**
     * Builds a new ReadingPresenter on every call; each presenter call in this class casts
     * mCoreHandler to that type.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * The task-exit event is sent only outside local mode; in local mode the exit dialog sends
     * practice events instead.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!((ReadingPresenter) mCoreHandler).isLocalMode()) {
            AnalyticsEventAgent.getInstance().EventTaskExit();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xsword;
    }

    public ReadingPresenter createPresenter() {
        return new ReadingPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    /**
     * All binding sits inside the null-intent check. Views are found before the presenter loads
     * the task parameters and shows the first word, since the display callbacks here write into
     * these fields.
     */
    @Override
    public void onInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            toolBar = findViewById(R.id.sToolBar);
            scoreLayout = findViewById(R.id.scoreRl);
            // One dialog is created here and reused by the right toolbar button, which shows it
            // only if it is not already open.
            PopupDialog dialog = DialogHelper.createPlainThemeDialog(this);
            toolBar.setRightClickListener(view -> {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            });
            progressByNum = findViewById(R.id.progressByNumView);
            numIndexText = findViewById(R.id.numIndexTv);
            contentText = findViewById(R.id.contentTv);
            symbolText = findViewById(R.id.symbolTv);
            senceText = findViewById(R.id.senceTv);
            playRecord = findViewById(R.id.playRp);
            recordRecord = findViewById(R.id.recordRp);
            myRecord = findViewById(R.id.myRp);
            nextText = findViewById(R.id.nextTv);
            originalText = findViewById(R.id.originalTv);
            recordText = findViewById(R.id.recordTv);
            playbackText = findViewById(R.id.playbackTv);
            scoreText = findViewById(R.id.scoreTv);
            progressDialog = DialogHelper.audioDownloadDialog(this);
            ((ReadingPresenter) mCoreHandler).loadTaskParams(intent, 0);
            ((ReadingPresenter) mCoreHandler).showCurrentWord();
            ((ReadingPresenter) mCoreHandler).showAudioProgress();
        }
    }

    /**
     * The back arrow goes through the same confirmation as the hardware back key.
     */
    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> showExitConfirm());
        playRecord.setOnClickListener(this);
        recordRecord.setOnClickListener(this);
        myRecord.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // Only the cancel event of the record ring has an effect: it stops recording in the
        // presenter.
        recordRecord.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                ((ReadingPresenter) XSWordActivity.this.mCoreHandler).stopRecording();
            }
        });
    }

    @Override
    public void getData() {
    }

    /**
     * Wall-clock time when the current recording began; it is set in startRecording and read in
     * showHighlight.
     */
    private long startTime;

    /**
     * Called when a score arrives. The recording length is startTime subtracted from now: a start
     * at 10000 ms and a score at 13500 ms gives the myRecord ring 3500 ms. The phonetic text is
     * cleared first so a null symbol leaves it empty rather than showing the previous word's.
     * Auto-submit is turned off before the answer is submitted, and any network dialog is closed.
     */
    @Override
    public void showHighlight(String score, int color, Spanned symbol, Spanned content, String sentence) {
        setButtonsState(0);
        myRecord.setProgressTime(System.currentTimeMillis() - startTime);
        scoreText.setText(score);
        scoreText.setTextColor(color);
        contentText.setText(content);
        symbolText.setText("");
        if (symbol != null) {
            symbolText.setText(symbol);
        }
        setScoreVisible(true);
        recordRecord.cancelAnimation();
        setActionTextColors(false);
        ((ReadingPresenter) mCoreHandler).setAutoSubmit(false);
        ((ReadingPresenter) mCoreHandler).submitAnswer();
        dismissNetDialog();
    }

    /**
     * Both playback rings are stopped before recording starts, and state 1 leaves only the record
     * ring clickable so the user can still stop it.
     */
    @Override
    public void startRecording(String sentence) {
        playRecord.stopCircle();
        myRecord.stopCircle();
        startTime = System.currentTimeMillis();

        setButtonsState(1);
        recordRecord.startCircle();
        setActionTextColors(true);
        setScoreVisible(false);
    }


    /**
     * While recording, the original and playback labels turn gray; otherwise they take their own
     * play colors.
     */
    private void setActionTextColors(boolean isRecording) {
        originalText.setTextColor(isRecording ?
                XSResourceUtil.getColor(R.color.color_666666)
                : XSResourceUtil.getColor(R.color.color_play_sound));
        playbackText.setTextColor(isRecording ?
                XSResourceUtil.getColor(R.color.color_666666)
                : XSResourceUtil.getColor(R.color.color_play_record));
    }

    /**
     * State 2 locks all three rings while the record ring animates, until onPlay or showHighlight
     * sets state 0 again.
     */
    @Override
    public void stopRecording() {
        recordRecord.stopCircle();
        recordRecord.startAnimation();
        setButtonsState(2);
    }

    /**
     * Index 0 starts the countdown screen, 1 only shows a toast, and 2 does both; any other value
     * does nothing.
     */
    @Override
    public void setIndex(int index) {
        if (index == 0) {
            CountDownActivity.start(this);
        } else if (index == 1) {
            showToast(XSResourceUtil.getString(R.string.txt_start_before));
        } else if (index == 2) {
            CountDownActivity.start(this);
            showToast(XSResourceUtil.getString(R.string.txt_start_before));
        }
    }

    /**
     * The two arguments set the ring durations: the first goes to the reference ring and the
     * second to the record ring.
     */
    @Override
    public void showAudioProgress(long startTime, long endTime) {
        playRecord.setProgressTime(startTime);
        recordRecord.setProgressTime(endTime);
    }

    /**
     * The task info travels through IntentUtils rather than as a route argument, so the preview is
     * opened with null. This screen then finishes.
     */
    @Override
    public void showInfo(TaskInfo info) {
        IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(info);
        ARouterNavigator.getInstance().openJobTaskWordsPreview((TaskInfo) null);
        finish();
    }

    /**
     * Runs on the main thread because it may be called from a worker. The dialog is built only
     * once and reused; later calls only replace its message and description. The message is
     * formatted with position and size, and the suggestion text depends on whether the device is
     * on Wi-Fi. It is shown only if it is not already visible.
     */
    @Override
    public void setSize(int position, int size) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String failMessage = XSResourceUtil.getString(R.string.txt_net_connect_fail, position, size);
            String suggestion = XSResourceUtil.getString(R.string.txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            if (netDialog == null) {
                netDialog = DialogHelper.selectNetworkDialog(this, wifiState, position, size)
                        .setDescription(suggestion)
                        .setMessage(failMessage)
                        .setPositiveListener((DialogInterface.OnClickListener) null)
                        .setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(R.string.txt_examine_net_check), null)
                        .create();
            } else {
                netDialog.setMessage(failMessage);
                netDialog.setDescription(suggestion);
            }
            if (!netDialog.isShowing()) {
                netDialog.show();
            }
        });
    }

    /**
     * Safe to call before any network dialog exists, since a null dialog is skipped.
     */
    final void dismissNetDialog() {
        if (null != netDialog) {
            if (netDialog.isShowing()) {
                netDialog.dismiss();
            }
        }
    }

    /**
     * The retry dialog is closed before the unstable-network dialog opens, so the two never stack.
     */
    @Override
    public void onDone() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissNetDialog();
            DialogHelper.showUnstableNetworkDialog(this);
        });
    }

    /**
     * Only true has an effect: it resets the current word for another try.
     */
    @Override
    public void setVisible(boolean isVisible) {
        if (isVisible) resetAnswer();
    }

    /**
     * Ends the record ring's animation and unlocks all rings.
     */
    @Override
    public void onPlay() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordRecord.cancelAnimation();
            setButtonsState(0);
        });
    }

    /**
     * Only the digits of position are colored. For position 3 and size 10 the text is "3/10" and
     * the span covers index 0 to 1. On the last word the next button's text changes to the finish
     * label.
     */
    @Override
    public void showSentence(int position, int size, String content, String sentence) {
        //设置进度位置文字
        SpannableStringBuilder spannableString = new SpannableStringBuilder(position + "/" + size);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0,
                String.valueOf(position).length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        numIndexText.setText(spannableString);
        //设置进度
        progressByNum.setCurrentNum(position);
        progressByNum.setTotalNum(size);
        contentText.setText(content);
        senceText.setText(sentence);
        if (position == size) {
            nextText.setText("完成");
        }
    }

    /**
     * Empty or null messages are dropped, so callers can pass a missing string resource without a
     * blank toast.
     */
    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showCenterToast(msg);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Cache clearing runs on a worker
     * thread after the dialog closes.
     */
    @Override
    public void showNoStorage() {
        DialogHelper.successfulDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(R.string.txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveTextRes(R.string.txt_clear_cache)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> AppHolder.getInstance().clearCache(this));
                })
                .setMessage("内存空间不足100M！")
                .setDescription("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public void showDownloading() {
        progressDialog.show();
        // Any dismissal cancels the download, including the one hideDownloading performs.
        progressDialog.setOnDismissListener(dialog -> ((ReadingPresenter) mCoreHandler).cancelDownloads());
    }

    @Override
    public void hideDownloading() {
        progressDialog.dismiss();
    }

    /**
     * Closes the loading dialog opened by the next button in onClick.
     */
    @Override
    public void hideProgress() {
        DialogUtils.closeLoadingDialog();
    }

    /**
     * Position 0 stops the reference ring and 1 stops the user's recording ring; every position
     * then unlocks all rings.
     */
    @Override
    public void selectItem(int position) {
        if (0 == position) {
            playRecord.stopCircle();
        } else if (1 == position) {
            myRecord.stopCircle();
        }
        setButtonsState(0);
    }

    @Override
    public void scrollTo(int position) {
        selectItem(position);
    }

    /**
     * Type 0 switches the active ring to the reference clip. Type 1 sets the recording's duration
     * before starting its ring, so the ring runs with the new time.
     */
    @Override
    public void setTime(long time, int type) {
        setButtonsState(0);
        if (type == 0) {
            myRecord.stopCircle();
            playRecord.startCircle();
        } else if (type == 1) {
            playRecord.stopCircle();
            myRecord.setProgressTime(time);
            myRecord.startCircle();
        }
    }

    /**
     * There are three messages. Local mode gets its own text. Otherwise a visible score means the
     * answer exists. Without a score, the recording is cancelled as soon as the dialog opens,
     * whichever button is chosen later.
     */
    final void showExitConfirm() {
        int id;
        if (((ReadingPresenter) mCoreHandler).isLocalMode()) {
            id = R.string.txt_no_save_answer;
        } else {
            if (scoreLayout.getVisibility() == View.VISIBLE) {
                id = R.string.txt_is_login_out;
            } else {
                id = R.string.txt_no_save;
                recordRecord.cancelAnimation();
                recordRecord.stopCircle();
                //退出停止录音
                ((ReadingPresenter) mCoreHandler).cancelRecording();
            }
        }
        // Both buttons report practice analytics only in local mode. Only the positive button
        // finishes the screen; the negative one just closes the dialog.
        DialogHelper.tipsFailedDialog(this)
                .setMessageRes(id)
                .setNegativeListener((dialog, which) -> {
                    if (((ReadingPresenter) mCoreHandler).isLocalMode()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setPositiveListener((dialog, which) -> {
                    if (((ReadingPresenter) mCoreHandler).isLocalMode()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveTextRes(R.string.txt_login_out)
                .setNegativeTextRes(R.string.txt_answer)
                .create()
                .show();
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting when the score, next button and
     * phonetic text are hidden.
     */
    private void setScoreVisible(boolean isShow) {
        scoreLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        nextText.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        symbolText.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Hides the score, then asks the presenter for the ring times, toggles item 0, and shows the
     * current word again.
     */
    private void resetAnswer() {
        setScoreVisible(false);
        ((ReadingPresenter) mCoreHandler).showAudioProgress();
        ((ReadingPresenter) mCoreHandler).onPlayToggle(0, false);
        ((ReadingPresenter) mCoreHandler).showCurrentWord();
    }

    /**
     * State 0 unlocks all rings. State 1 leaves only the record ring clickable while recording.
     * State 2 locks all rings, but the record ring keeps its normal image. Any other value leaves
     * the rings as they are.
     */
    final void setButtonsState(int state) {
        switch (state) {
            case 0:
                playRecord.setClickable(true);
                recordRecord.setClickable(true);
                myRecord.setClickable(true);
                playRecord.setImageResouce(RecordProgress2.ImageState.NORMAL);
                recordRecord.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myRecord.setImageResouce(RecordProgress2.ImageState.NORMAL);
                break;
            case 1:
                playRecord.setClickable(false);
                recordRecord.setClickable(true);
                myRecord.setClickable(false);
                playRecord.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                recordRecord.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myRecord.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                break;
            case 2:
                playRecord.setClickable(false);
                recordRecord.setClickable(false);
                myRecord.setClickable(false);
                playRecord.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                recordRecord.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myRecord.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                break;
            default:
                break;
        }
    }

    /**
     * Each ring passes whether its circle is active, which lets the presenter decide whether the
     * tap starts or stops that action.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.playRp) {
            ((ReadingPresenter) mCoreHandler).onPlayToggle(0, playRecord.isCircleActive());
        } else if (viewId == R.id.recordRp) {
            ((ReadingPresenter) mCoreHandler).toggleRecord(recordRecord.isCircleActive());
        } else if (viewId == R.id.myRp) {
            ((ReadingPresenter) mCoreHandler).onPlayToggle(1, myRecord.isCircleActive());
        } else if (viewId == R.id.nextTv) {
            // This loading dialog is closed again in hideProgress.
            DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));
            ((ReadingPresenter) mCoreHandler).nextQuestion();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode && RESULT_CODE == resultCode) {
            ((ReadingPresenter) mCoreHandler).onPlayToggle(0, false);
        }
    }

    /**
     * Back is consumed and returns true, so the activity closes only through the confirmation
     * dialog's positive button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
