/*
 * Drives a sentence-by-sentence dubbing screen: a list of subtitle rows, each of which can replay
 * its clip of the source video, record and score the user's voice over the muted clip, or replay
 * the saved recording over the muted clip. A click passes through isPlayVideo, which stops
 * whatever is running and stores the row, its progress widget and a mode (1 play, 2 record, 3 my
 * playback) in shared fields. The click handler seeks the video, and onSeekComplete starts the
 * mode's audio and a one-shot timer sized to the row's time span. When that timer fires,
 * runProgressTimer pauses the video and, in record mode, stops evaluation and waits for OnResult
 * or OnError. The footer button merges every scored recording into the dry sound track and opens
 * the preview screen.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.Tool.Function.ComposeVideoManager;
import com.engine.AudioEndInfo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtils;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.UpdateAppDialog;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.ComposeEntity;
import com.ixnevel.corelib.entity.SentenceDetail;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.res.AppResources;
import com.ixnevel.dubbing.adapter.LetterAdapter;
import com.ixnevel.dubbing.task.AudioPlayer;
import com.ixnevel.dubbing.task.SpeechEngine;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.galnerex.data.app.StoragePaths;

import fm.player.AudioFocusListener;
import fm.manager.DefinitionEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配音列表页面
 */
@Route(path = "/dubbing/activity_dubbing_list")
public class DubbingListActivity extends BaseActivity implements AudioStateCallback, SpeechEngine.EvaluationListener, MiniVideoView.OnSeekCompleteListener {

    /**
     * Intent extra key for the VideoDubbingEntity, which onCreate reads back with
     * getParcelableExtra.
     */
    public static final String FLAG_VIDEO_DUBBING = "dubbing.list.activity.video.dubbing.entity";
    private static final String TAG = "DubbingListActivity";

    VideoDubbingEntity mVideoDubbingEntity;
    private RecyclerView mRecyclerView;
    private RecordProgress mRecordProgress;
    private MiniVideoView mVideoView;
    private LetterAdapter mAdapter;
    private Button mGoDubbing;

    /**
     * Set true when a click is accepted and false once the seek completes.
     */
    private boolean mToSeeking;
    /**
     * Acts as a click lock for record mode: true from clickRecordPlay until a result, an error or
     * the dubbing timeout.
     */
    private boolean mVideoPlaying;
    private AudioManager mAudioManager;

    //音频
    private SpeechEngine mEngineManager;
    private AudioPlayer mAudioRecorder;


    //video数据
    private VideoLetterEntity mCurrentLetterEntity;
    /**
     * Mode of the active segment: 1 replays the clip at the music stream volume, 2 records and
     * evaluates over the muted clip, 3 plays the user's recording over the muted clip.
     * onSeekComplete and runProgressTimer switch on it to decide what to start and stop.
     */
    private int mCurrentType;
    /**
     * Adapter position of the active row; OnResult writes the evaluation into the row at this
     * position.
     */
    private int mLastClickPos = 0;

    /**
     * 定时器
     */
    private ProgressTimerTask mProgressTimerTask;
    private Timer mUpdateProgressTimer;

    private DubbingTimerTask mDubbingTimerTask;
    private Timer mDubbingTimer;

    /**
     * Makes the prepared callback auto-select and seek to the first row only once, so rebuilding
     * the video view later does not reset the selection.
     */
    private boolean mIsInitVideoSuccess = false;

    public static void startActivity(Activity context, VideoDubbingEntity videoDubbingEntity) {
        Intent intent = new Intent(context, DubbingListActivity.class);
        intent.putExtra(FLAG_VIDEO_DUBBING, videoDubbingEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and the prepared callback both use videoSubtitleList, and the callback's
        // get(0) needs at least one row.
        mVideoDubbingEntity = getIntent().getParcelableExtra(FLAG_VIDEO_DUBBING);
        setContentView(AppResources.LayoutResources.activity_dubbing_list);
        StatusBarUtils.setStatusBarMode(getWindow(), true);
        // AudioPlayer is a shared instance, so the callback added here is removed again in
        // onDestroy.
        mAudioRecorder = AudioPlayer.getInstance();
        mAudioRecorder.addCallback(this);

        mEngineManager = new SpeechEngine(this);
        mEngineManager.addListener(this);
        mEngineManager.initEngine();

        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        mAdapter = new LetterAdapter(this, mVideoDubbingEntity.videoSubtitleList);
        mAdapter.setSelectedPosition(0);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);

        buildFooterView();
        //初始化播放VideoView
        buildVideoView();

        // A tap on a row always uses mode 1, replaying the row's clip with its own sound.
        mAdapter.setDubbingItemClickListener((recordProgress, view, item, adapterPosition) -> {
            VideoLetterEntity videoLetterEntity = item;
            if (isPlayVideo(videoLetterEntity, recordProgress, adapterPosition, 1)) {
                clickPlay(1, view, item, adapterPosition);
            }
        });
        // The adapter supplies the mode in type and the clicked view, which is cast to
        // RecordProgress and becomes the widget animated for this segment.
        mAdapter.setRecordClickListener((type, view, entity1, adapterPosition) -> {
            if (isPlayVideo(entity1, (RecordProgress) view, adapterPosition, type)) {
                switch (type) {
                    case 1:
                        clickPlay(type, view, entity1, adapterPosition);
                        break;
                    case 2:
                        clickRecordPlay(type, view, entity1, adapterPosition);
                        break;
                    case 3:
                        clickMyPlay(type, view, entity1, adapterPosition);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 设置播放相应数据
     *
     * @param videoLetterEntity letter数据
     * @param recordProgress    recordProgress
     * @param lastClickPos      选择的列表
     * @param type              click type
     * @return true 允许播放
     */
    private boolean isPlayVideo(VideoLetterEntity videoLetterEntity, RecordProgress recordProgress, int lastClickPos, int type) {
        boolean flag = false;
        // While a recording segment is running (set in clickRecordPlay), every click is ignored.
        // Only OnResult, OnError or the 20 s timeout clear mVideoPlaying.
        if (!mVideoPlaying) {
            if (mRecordProgress != null) {
                // Stops the previous segment's progress animation, video and recording playback
                // before the new row takes over.
                mRecordProgress.cancel();
            }
            if (mVideoView != null) {
                mVideoView.pause();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.playOrStop(false, null);
            }
            // Cancelling the pending timer keeps the previous segment's end from pausing the new
            // one.
            cancelProgressTimer();
            // These fields are what onSeekComplete and runProgressTimer read for the new segment.
            mCurrentLetterEntity = videoLetterEntity;
            mRecordProgress = recordProgress;
            mLastClickPos = lastClickPos;
            mCurrentType = type;
            mToSeeking = true;
            flag = true;
        }
        return flag;
    }

    private void clickPlay(int type, View view, VideoLetterEntity item, int adapterPosition) {
        // Playback does not start here; it starts in onSeekComplete once the seek lands on the
        // row's beginTime.
        mVideoView.seekTo(item.beginTime);
        mVideoView.setVolume(getVolume(), getVolume());
    }

    private void clickRecordPlay(int type, View view, VideoLetterEntity item, int adapterPosition) {
        mVideoPlaying = true;
        // Row clicks stay off until OnResult, OnError or the 20 s timeout turns them on again.
        mAdapter.setItemClickEnabled(false);
        // These flags set the row's button states; notifyItemChanged with a payload rebinds only
        // this row.
        item.isPlayClick = false;
        item.isRecordPlayClick = true;
        item.isMyPlay = false;
        mAdapter.notifyItemChanged(adapterPosition, 0);
        mVideoView.seekTo(item.beginTime);
        // Modes 2 and 3 mute the video; only mode 1 plays the clip's own sound.
        mVideoView.setVolume(0, 0);
    }

    private void clickMyPlay(int type, View view, VideoLetterEntity item, int adapterPosition) {
        mVideoView.seekTo(item.beginTime);
        mVideoView.setVolume(0, 0);
    }


    /**
     * 开始定时器
     */
    private void startProgressTimer(long delayTime) {
        // One-shot: the task runs once after delayTime milliseconds, and any earlier timer is
        // cancelled first so only one segment end is pending.
        cancelProgressTimer();
        LogUtils.debug("开启定时器");
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        mUpdateProgressTimer.schedule(mProgressTimerTask, delayTime);
    }

    /**
     * 取消定时器
     */
    public void cancelProgressTimer() {
        LogUtils.debug("关闭定时器");
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, which is why runProgressTimer posts its work to the
            // UI thread.
            runProgressTimer();
        }
    }

    /**
     * 开始定时器
     */
    private void startDubbingTimer() {
        // Same cancel-then-schedule pattern as the progress timer, so at most one timeout is
        // pending.
        cancelDubbingTimer();
        LogUtils.debug("开启定时器");
        mDubbingTimer = new Timer();
        mDubbingTimerTask = new DubbingTimerTask();
        // After 20 s without an evaluation result, the loading dialog is closed and clicks are
        // allowed again. OnResult cancels this timer when a result arrives.
        mDubbingTimer.schedule(mDubbingTimerTask, 20 * 1000);
    }

    /**
     * 取消定时器
     */
    public void cancelDubbingTimer() {
        if (mDubbingTimer != null) {
            mDubbingTimer.cancel();
        }
        if (mDubbingTimerTask != null) {
            mDubbingTimerTask.cancel();
        }
    }

    private class DubbingTimerTask extends TimerTask {
        @Override
        public void run() {
            // UI state is restored on the UI thread, since TimerTask.run executes on the Timer
            // thread.
            runOnUiThread(() -> {
                DialogUtils.closeLoadingDialog();
                mVideoPlaying = false;
                mAdapter.setItemClickEnabled(true);
            });
        }
    }

    /**
     * 处理time计时器
     */
    private void runProgressTimer() {
        // Ends the current segment. In mode 2 the engine is stopped, which leads to OnResult or
        // OnError, and a loading dialog and the 20 s timeout cover the wait; mode 3 stops the
        // recording playback; in every mode the video is paused.
        runOnUiThread(() -> {
            switch (mCurrentType) {
                case 1:
                    break;
                case 2:
                    mEngineManager.stopEvaluation();

                    // No loading dialog while the evaluation error dialog is open, so the two are
                    // not shown together.
                    if (!mIsOpenErrorDialog) {
                        DialogUtils.showLoadingDialog(this, "请稍后...");
                    }
                    startDubbingTimer();
                    // Re-enables the row's play and record buttons once recording ends.
                    mCurrentLetterEntity.isPlayClick = true;
                    mCurrentLetterEntity.isRecordPlayClick = true;
                    if (mCurrentLetterEntity.isMyPlay) {
                        mCurrentLetterEntity.isMyPlay = true;
                    } else {
                        mCurrentLetterEntity.isMyPlay = false;
                    }
                    mAdapter.notifyItemChanged(mLastClickPos, 0);
                    break;
                case 3:
                    mAudioRecorder.playOrStop(false, null);
                    break;
                default:
                    break;
            }
            if (mVideoView != null) {
                mVideoView.pause();
            }
        });
    }

    @Override
    public void onSeekComplete() {
        // The progress widget and the video start together so the animation tracks the clip from
        // beginTime.
        mToSeeking = false;
        if (mRecordProgress != null) {
            mRecordProgress.start();
        }
        mVideoView.start();
        switch (mCurrentType) {
            case 1:
                break;
            case 2:
                LogUtils.debug("开启评测引擎");
                // The recording is written to the record directory; engText is the reference
                // sentence passed to the engine with the "en.sent.score" mode string.
                String path = StoragePaths.getRecordDir(this);
                mEngineManager.startEvaluation(mCurrentLetterEntity.engText, "en.sent.score", path);
                break;
            case 3:
                // The file path is joined from three fields that OnResult fills: record directory,
                // tokenId and ".wav".
                mAudioRecorder.playOrStop(true, mCurrentLetterEntity.dubbingPath + mCurrentLetterEntity.dubbingName + mCurrentLetterEntity.dubbingType);
                break;
            default:
                break;
        }
        // Example: beginTime 1000 and endTime 3500 give 2500 ms; in mode 1 another 280 ms is
        // added, so the timer fires after 2780 ms.
        long progressTime = mCurrentLetterEntity.endTime - mCurrentLetterEntity.beginTime;
        if (mCurrentType == 1) {
            progressTime = progressTime + 280;
        }
        startProgressTimer(progressTime);
    }

    /**
     * 初始化播放器
     */
    private void buildVideoView() {
        // Also called from onRestart and event 101, which re-register the listeners and start
        // playback of saveOrgPath again.
        mVideoView = (MiniVideoView) findViewById(AppResources.IdResources.video_view);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mVideoView.setOnSeekCompleteListener(this);
        // On the first prepare only, row 0 is selected in mode 1 and sought to, so onSeekComplete
        // plays the first sentence automatically.
        mVideoView.setOnPreparedListener(() -> {
            if (!mIsInitVideoSuccess) {
                mCurrentLetterEntity = mVideoDubbingEntity.videoSubtitleList.get(0);
                mRecordProgress = mAdapter.getFirstProgress();
                mLastClickPos = 0;
                mCurrentType = 1;
                mVideoView.seekTo(mCurrentLetterEntity.beginTime);
                mVideoView.setVolume(getVolume(), getVolume());
                mIsInitVideoSuccess = true;
            }
        });
        // If exitDeterminationFinish shows its confirmation dialog, the dialog decides whether to
        // finish; otherwise the screen closes at once.
        mVideoView.setOnVideoBackListener(() -> {
            if (!exitDeterminationFinish()) {
                finish();
            }
        });
        DefinitionEntity definitionEntity = new DefinitionEntity();
        definitionEntity.clarity = " ";
        definitionEntity.clarityUrl = mVideoDubbingEntity.saveOrgPath;
        // Starts the original video, with imgpath as its cover image.
        mVideoView.startPlay(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.imgpath);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void buildFooterView() {
        // Inflated without a parent and added as the adapter's footer at the end of this method.
        View footerView = LayoutInflater.from(this).inflate(AppResources.LayoutResources.footer_dubbing_list_btn, null);
        mGoDubbing = (Button) footerView.findViewById(AppResources.IdResources.go_dubbing);
        mGoDubbing.setOnClickListener(view -> {
            // The button stays disabled while composing and is enabled again on both SUCCESS and
            // FAILED.
            setGoDubbingEnable(false);
            ProgressDialog progressDialog = new ProgressDialog(DubbingListActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            List<VideoLetterEntity> list = mAdapter.getData();
            List<ComposeEntity> pathList = new ArrayList<>();
            // Only rows with an evaluated recording are passed to the composer.
            for (int i = 0; i < list.size(); i++) {
                VideoLetterEntity entity = list.get(i);
                if (entity.isEvaluation) {
                    ComposeEntity composeEntity = new ComposeEntity();
                    composeEntity.path = entity.dubbingPathAll;
                    // Offsets are in seconds. Example: beginTime 2000 gives startOffset (2000 +
                    // 64) / 1000 = 2.064; a 1500 ms recording gives endOffset (1500 + 2000) / 1000
                    // = 3.5.
                    composeEntity.startOffset = (entity.beginTime + 64.0) / 1000.0;
                    String path = composeEntity.path;
                    // The MediaPlayer is created only to read the recording's duration and is
                    // released straight away.
                    MediaPlayer mediaPlayer = MediaPlayer.create(DubbingListActivity.this, Uri.fromFile(new File(path)));
                    composeEntity.endOffset = (mediaPlayer.getDuration() + entity.beginTime) / 1000.0;
                    mediaPlayer.release();
                    pathList.add(composeEntity);
                }
            }
            ComposeVideoManager manager = new ComposeVideoManager();
            //合成配音视频
            String oldPath = mVideoDubbingEntity.saveToDrySoundPath;
            String savePath = mVideoDubbingEntity.saveComposePath;
            // Merges the recordings into the dry sound file at oldPath and writes the result to
            // savePath; the outcome arrives as a code in audioComposite.
            manager.decodeDrySoundFile(pathList, oldPath, savePath, new ComposeVideoManager.OnAudioCompositeListener() {
                @Override
                public void audioComposite(int code) {
                    switch (code) {
                        case ComposeVideoManager.SUCCESS:
                            progressDialog.dismiss();
                            setGoDubbingEnable(true);
                            // The adapter's rows, now carrying recording paths and scores, replace
                            // the entity's subtitle list before it goes to the preview screen.
                            ArrayList<VideoLetterEntity> videoDubbingList = (ArrayList<VideoLetterEntity>) mAdapter.getData();
                            mVideoDubbingEntity.videoSubtitleList = videoDubbingList;
                            DubbingPreviewListActivity.startActivity(DubbingListActivity.this, mVideoDubbingEntity);
                            break;
                        case ComposeVideoManager.FAILED:
                            new UpdateAppDialog.UpdateAppDialogBuilder(DubbingListActivity.this)
                                    .setMessage("配音视频合成失败，请重新进入~")
                                    .setPositiveButton("确定", (dialog, which) -> dialog.dismiss()).create().show();
                            setGoDubbingEnable(true);
                            progressDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        });
        mAdapter.addFooterView(footerView);
    }

    @Override
    protected String[] getNeedPermissions() {
        // No runtime permissions are requested by this screen.
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void audioPlayComplete() {
        LogUtils.debug("audioPlayComplete");
    }

    @Override
    public void audioPlayError() {
        LogUtils.debug("audioPlayError");
    }

    @Override
    public void audioUrlDuration(long duration) {
        LogUtils.debug("audioUrlDuration: " + duration);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // mIsInitVideoSuccess stays true, so the rebuilt view resumes playback without
        // re-selecting the first row.
        buildVideoView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so no task posts work to a destroyed activity, and the shared
        // player is stopped and unregistered because it outlives this screen.
        cancelProgressTimer();
        cancelDubbingTimer();
        if (mAudioRecorder != null) {
            mAudioRecorder.playOrStop(false, null);
            mAudioRecorder.removeCallback(this);
        }
        if (mEngineManager != null) {
            mEngineManager.removeListener(this);
        }
        AudioFocusListener.release();
    }

    @Override
    public void OnReadyCompelete() {
        LogUtils.debug("OnReadyCompelete");
    }

    /**
     * Count of distinct rows that have an evaluation result; it grows only the first time a row is
     * scored, so re-recording a row does not count twice.
     */
    private int mIsEvaluation;

    @Override
    public void OnResult(JSONObject result) {
        LogUtils.debug("OnResult JSON: " + result);
        try {
            // tokenId names the recording file; if a key is missing the JSONException is only
            // printed, and mVideoPlaying stays true until the 20 s timeout.
            String id = result.getString("tokenId");
            // The result belongs to the row of the last accepted click.
            VideoLetterEntity entity = mAdapter.getData().get(mLastClickPos);
            entity.dubbingName = id;
            entity.dubbingPath = StoragePaths.getRecordDir(DubbingListActivity.this);
            entity.dubbingType = ".wav";
            entity.dubbingPathAll = entity.dubbingPath + entity.dubbingName + entity.dubbingType;
            if (!entity.isEvaluation) {
                mIsEvaluation++;
            }
            entity.isEvaluation = true;
            entity.isMyPlay = true;
            // Example: with 5 rows, the fifth distinct scored row brings the count to 5 and
            // enables the footer button.
            if (mIsEvaluation == mAdapter.getData().size()) {
                runOnUiThread(() -> setGoDubbingEnable(true));
            }
            entity.jsonString = result.toString();
            // The overall score is stored as the string found at result.overall.
            entity.overall = result.getJSONObject("result").getString("overall");
            DialogUtils.closeLoadingDialog();
            // Per-word details are parsed on the UI thread, where the adapter is refreshed.
            runOnUiThread(() -> resultCovertToList(result, entity));
            mVideoPlaying = false;
            mAdapter.setItemClickEnabled(true);
            // A result arrived, so the 20 s fallback is no longer needed.
            cancelDubbingTimer();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onEnd(AudioEndInfo audioEndInfo) {

    }

    /**
     * Enabled and disabled states also differ in text colour and background drawable.
     */
    final void setGoDubbingEnable(boolean isEnable) {
        mGoDubbing.setEnabled(isEnable);
        mGoDubbing.setTextColor(isEnable ? ContextCompat.getColor(DubbingListActivity.this, AppResources.ColorResources.colorToolbarTitle)
                : ContextCompat.getColor(DubbingListActivity.this, AppResources.ColorResources.color_ffffff));
        mGoDubbing.setBackgroundResource(isEnable ? AppResources.DrawableResources.login_button_normal
                : AppResources.DrawableResources.login_button_normal_null);
    }

    /**
     * True while the evaluation error dialog is open; it stops a second error dialog from stacking
     * and suppresses the loading dialog in runProgressTimer, and the dialog's button clears it.
     */
    private boolean mIsOpenErrorDialog = false;

    @Override
    public void OnError(String code, String result) {
        LogUtils.debug("OnError code: " + code + "   JSON: " + result);
        runOnUiThread(() -> {
            // Code "0" is not treated as a failure; only the loading dialog is closed.
            if (!"0".equals(code)) {
                if (!mIsOpenErrorDialog) {
                    UpdateAppDialog tipsDialog = new UpdateAppDialog.UpdateAppDialogBuilder(DubbingListActivity.this)
                            .setMessage("网络不好，评测失败，请重试~")
                            .setPositiveButton("确定", (dialog, which) -> {
                                DialogUtils.closeLoadingDialog();
                                dialog.dismiss();
                                mIsOpenErrorDialog = false;
                            }).create();
                    tipsDialog.show();
                    // This block already runs on the UI thread, so runProgressTimer's work runs at
                    // once: the segment ends and, in mode 2, evaluation stops, the 20 s timer
                    // starts and a loading dialog opens (the flag is still false here), which the
                    // closeLoadingDialog call at the end of this block closes again.
                    runProgressTimer();
                    // Cancels the segment timer so it cannot end the segment a second time later.
                    cancelProgressTimer();
                    if (mRecordProgress != null) {
                        mRecordProgress.cancel();
                    }
                    mIsOpenErrorDialog = true;
                }
                mVideoPlaying = false;
                mAdapter.setItemClickEnabled(true);
            }
            DialogUtils.closeLoadingDialog();
        });
    }

    /**
     * Each entry of result.details gives one word's char and score; the list is stored on the row
     * and the whole adapter is refreshed so the scores appear.
     */
    private void resultCovertToList(JSONObject result, VideoLetterEntity entity) {
        try {
            ArrayList<SentenceDetail> sentenceDetails = new ArrayList<>();
            JSONObject jsonObject1 = result.getJSONObject("result");
            JSONArray array = jsonObject1.getJSONArray("details");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                SentenceDetail det = new SentenceDetail();
                det.setCharX(jsonObject.getString("char"));
                det.setScore(jsonObject.getDouble("score"));
                // Inserting at index i in loop order is the same as appending.
                sentenceDetails.add(i, det);
            }
            entity.sentenceDetails = sentenceDetails;
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.error("error json parson error");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If a confirmation dialog was shown, the key is consumed and the dialog decides
            // whether to leave.
            if (exitDeterminationFinish()) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows one confirmation dialog and returns true as soon as any row has an evaluated
     * recording; the positive button finishes, the negative one stays. With no scored rows it
     * returns false and the caller closes the screen.
     */
    public boolean exitDeterminationFinish() {
        List<VideoLetterEntity> list = mAdapter.getData();
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            VideoLetterEntity entity = list.get(i);
            if (entity.isEvaluation) {
                DialogHelper.waitDialog(this)
                        .setMessageRes(AppResources.StringResources.txt_dubbing_not_complete)
                        .setPositiveTextRes(AppResources.StringResources.txt_dubbing_ok)
                        .setPositiveListener((dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        })
                        .setNegativeTextRes(AppResources.StringResources.txt_dubbing_cancel)
                        .setNegativeListener((dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
                flag = true;
                break;
            }
        }
        return flag;
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Event type 100 closes this screen, 101 rebuilds the video view; other types are ignored.
        switch (event.eventType) {
            case 100:
                finish();
                break;
            case 101:
                buildVideoView();
                break;
            default:
                break;
        }
    }

    /**
     * The AudioManager is fetched once and cached; the result is the current music stream volume
     * index, which the callers pass as both channel volumes.
     */
    private int getVolume() {
        if (mAudioManager == null) {
            mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        }
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
