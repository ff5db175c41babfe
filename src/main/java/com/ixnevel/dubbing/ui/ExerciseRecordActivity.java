/*
 * Shows one finished dubbing exercise: the muted original video plays in step with the composed
 * dubbing audio, and the subtitle list sits under a header with the average score. The record
 * comes in as a parcelable extra, and the bottom button either redoes the exercise or opens the
 * VIP center. Redoing fetches fresh dubbing content and derives local save paths from its video
 * key. It then opens DubbingListActivity once the original video and the dry-sound audio are on
 * disk, downloading them first if needed. Playback is kept in step through the video view's seek,
 * prepare, completion and click callbacks plus the mIsVideoStop flag, and the shared audio player
 * is stopped on onStop and detached in onDestroy.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtils;
import com.ixnevel.res.R;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.DubbingSubtitleListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingInfoEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.dubbing.adapter.DubbingSubtitleAdapter;
import com.ixnevel.dubbing.task.AudioPlayer;
import com.ixnevel.dubbing.task.ResourceDownloader;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;

import fm.player.AudioFocusListener;
import fm.manager.DefinitionEntity;

import java.util.List;

import video.controller.VideoMediaManager;

/**
 * 单个配音成功后的记录
 */
@Route(path = "/dubbing/activity_exercise_record")
public class ExerciseRecordActivity extends BaseActivity implements AudioStateCallback, ResourceDownloader.DownloadCallback, DetailVideoView.VideoClickListener {
    @Override
    protected String[] getNeedPermissions() {
        // No runtime permissions are requested, so the base class's grant and fail hooks below
        // have nothing to do.
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    public static final String TAG = "ExerciseRecordActivity";
    /**
     * Video配音实体
     */
    public static final String FLAG_VIDEO_DUBBING = "DubbingPreviewListActivity.videoDubbing";

    /**
     * The record being shown, taken from the intent; its saveOrgPath and saveComposePath must
     * point to local files for playback.
     */
    private VideoDubbingInfoEntity mVideoDubbingEntity;
    private ResourceDownloader mDownloadManager;
    /**
     * Separate from mVideoDubbingEntity: filled only by a successful content request, and every
     * download and navigation step reads it, so those steps must run after that request.
     */
    VideoDubbingEntity mVideoDubbingE;//详情接口一起放过来
    /**
     * 控件
     */
    private RecyclerView mRecyclerView;
    private View mSendAudio;
    private DynaimcVideoView mVideoView;
    private ImageView mVipLockPoint;
    private TextView mSendAudioText;
    private UserInfoSettingEntity mUserInfo;
    /**
     * True after the user resumes from pause, so the next prepared callback resumes the audio
     * instead of restarting it; completion and onRestart clear it.
     */
    private boolean mIsVideoStop = false;

    /**
     * 适配器
     */
    private DubbingSubtitleAdapter mAdapter;
    /**
     * 音频播放器
     */

    private AudioPlayer mAudioRecorder;
    /**
     * -类型 0.无 1.原视频 2.干音
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;


    /**
     * Callers should start this screen through here, because onCreate reads the extra at once and
     * has no null check.
     */
    public static void startActivity(Activity mContext, VideoDubbingInfoEntity mVideoDubbingEntity) {
        Intent intent = new Intent(mContext, ExerciseRecordActivity.class);
        intent.putExtra(FLAG_VIDEO_DUBBING, mVideoDubbingEntity);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoDubbingEntity = getIntent().getParcelableExtra(FLAG_VIDEO_DUBBING);
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.activity_exercise_record);
        // The adapter must exist before buildHeaderView runs, because that method adds its header
        // to it.
        mRecyclerView = getLinearLayoutRecyclerView(RecyclerView.VERTICAL, false);
        /***
         * 初始化适配器
         */
        mAdapter = new DubbingSubtitleAdapter(this, mVideoDubbingEntity.dubbingSubtitleList);
        mRecyclerView.setAdapter(mAdapter);
        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoClickListener(this);
        ViewUtils.measureHeightToScreenWidth16T9(ExerciseRecordActivity.this, mVideoView);

        mSendAudio = findViewById(R.id.send_audio);
        mVipLockPoint = (ImageView) findViewById(R.id.vip_lock_point);
        mSendAudioText = (TextView) findViewById(R.id.send_audio_text);
        mSendAudio.setOnClickListener(v -> sendVideoDubbingContent());
        // Must run after the three views above are found; it replaces the listener just set on
        // mSendAudio with one chosen from the free flag and VIP status.
        isVipButton();
        mAudioRecorder = AudioPlayer.getInstance();
        // The player is a shared instance, so this callback is removed in onDestroy to stop it
        // from holding a finished activity.
        mAudioRecorder.addCallback(this);
        //头部
        buildHeaderView();
        //视频
        buildVideoView();

        // Each download pass is reset and configured in startDownloadFile; here the downloader is
        // only created, started and linked to this activity's callbacks.
        mDownloadManager = new ResourceDownloader(this);
        mDownloadManager.start();
        mDownloadManager.setCallback(this);
        AnalyticsEventAgent.getInstance().ScreenLabelDubbingRecordDetail();
    }

    /**
     * VIP 锁点按钮
     */
    private void isVipButton() {
        // Free items (free == 1) and VIP users both get the redo action; anyone else gets the lock
        // icon and a link to the VIP center.
        if (mVideoDubbingEntity.free == 1) {
            /**
             * 免费
             */
            mSendAudio.setOnClickListener(v -> sendVideoDubbingContent());
            mVipLockPoint.setVisibility(View.GONE);
            mSendAudioText.setText("再练一次");
        } else {//非免费
            if (UserInfoManager.getInstance().getIsVip() == 1) {
                mSendAudio.setOnClickListener(v -> sendVideoDubbingContent());
                mVipLockPoint.setVisibility(View.GONE);
                mSendAudioText.setText("再练一次");
            } else {//不是vip
                mSendAudio.setOnClickListener(v -> ARouterNavigator.getInstance().openVipCenter(ExerciseRecordActivity.this, new NavigationCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        // If the VIP route cannot be found, the user is logged out, but only when
                        // a login manager is present.
                        super.onLost(postcard);
                        if (AppHolder.getInstance().getLoginManager() != null) {
                            AppHolder.getInstance().getLoginManager().logout();
                        }
                    }
                }));
                mVipLockPoint.setVisibility(View.VISIBLE);
                mSendAudioText.setText("升级VIP");
            }
        }

    }

    private void startDubbingListActivityTo() {
        LogUtils.debug("进入配音详情页面");
        updateFileSavePath();
        if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath) && FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath)) {
            DialogUtils.closeLoadingDialog();
        } else {
            DialogUtils.showLoadingDialog(ExerciseRecordActivity.this, "正在下载视频，请稍后...");
            startDownloadFile();
        }
    }

    /**
     * 获取配音内容
     */
    private void sendVideoDubbingContent() {
        DialogUtils.showLoadingDialog(ExerciseRecordActivity.this, "正在获取信息，请稍后...");
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, VideoDubbingEntity entity) {
                // The dialog is closed before branching, and startDownloadFile reopens it when a
                // download is needed.
                DialogUtils.closeLoadingDialog();
                if (type.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    mVideoDubbingE = entity;
                    // The paths must be filled in before the existence check, since they are
                    // derived locally and not taken from the response.
                    updateFileSavePath();
                    if (FileSaveUtils.isFileExists(mVideoDubbingE.saveOrgPath) && FileSaveUtils.isFileExists(mVideoDubbingE.saveToDrySoundPath)) {
                        DubbingListActivity.startActivity(ExerciseRecordActivity.this, mVideoDubbingE);
                    } else {
                        // On Wi-Fi the download starts at once; otherwise a confirm dialog is
                        // shown and its button listener starts the same download.
                        if (WiFiUtils.isWifiConnected(ExerciseRecordActivity.this)) {
                            startDownloadFile();
                        } else {
                            DialogUtils.createStandardDialog(ExerciseRecordActivity.this, "下载", getString(R.string.string_not_wifi_content), "否", "是", (dialog, which) -> startDownloadFile());
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showShort(error);
                DialogUtils.closeLoadingDialog();
            }
        };
        util.sendVideoDubbingContent(AppHolder.getInstance().getToken(), mVideoDubbingEntity.videoKey);
    }

    /**
     * 下载文件
     */
    public void startDownloadFile() {
        DialogUtils.showLoadingDialog(ExerciseRecordActivity.this, "正在下载视频，请稍后...");
        // Reset clears the previous pass so a retry after a failure starts clean; types 1 and 2
        // below are the values reported back in downloadFileSuccess and downloadFileFailed.
        mDownloadManager.reset();
        mDownloadManager.setMainResource(1, mVideoDubbingE.orgPath, mVideoDubbingE.saveOrgPath);
        mDownloadManager.setExtraResource(2, mVideoDubbingE.audioPath, mVideoDubbingE.saveToDrySoundPath);
        mDownloadManager.startDownload();
    }

    /**
     * 刷新保存文件夹的路径
     */
    final void updateFileSavePath() {
        // Does nothing until the content request has filled mVideoDubbingE. Example: video key
        // "k1" gives "k1.mp4" in the original-video folder, and "k1.mp3" in both the dry-sound and
        // the compose folders.
        if (mVideoDubbingE != null) {
            String orgVideoPath = FileSaveUtils.getOrgVideoPath(ExerciseRecordActivity.this, mVideoDubbingE.videoKey + ".mp4");
            String toDrySoundAudioPath = FileSaveUtils.getToDrySoundAudioPath(ExerciseRecordActivity.this, mVideoDubbingE.videoKey + ".mp3");
            String composeAudioPath = FileSaveUtils.getComposeAudioPath(ExerciseRecordActivity.this, mVideoDubbingE.videoKey + ".mp3");
            mVideoDubbingE.saveOrgPath = orgVideoPath;
            mVideoDubbingE.saveToDrySoundPath = toDrySoundAudioPath;
            mVideoDubbingE.saveComposePath = composeAudioPath;
        }
    }

    /**
     * 播放视频
     */
    private void buildVideoView() {
        DefinitionEntity entity = new DefinitionEntity();
        entity.clarity = " ";
        // The video source is the local original file of the record shown, not a network URL.
        entity.clarityUrl = mVideoDubbingEntity.saveOrgPath;
        mVideoView.a(entity, 0, new Object[]{"", null});
        // Seeking the video moves the audio player to the same position, so the dubbing stays
        // lined up with the picture.
        mVideoView.setVideoPlayerSeekToCallback(position -> {
            if (mAudioRecorder != null) {
                mAudioRecorder.seekTo(position);
            }
        });
        mVideoView.s();
        mVideoView.setOnPreparedListener(() -> {
            if (mIsVideoStop) {
                mAudioRecorder.resumePlayback();
            } else {
                // The video is muted, so the only sound heard is the composed dubbing audio
                // started on the next line from the record's compose path.
                VideoMediaManager.instance().mediaPlayer.setVolume(0f, 0f);
                mAudioRecorder.playOrStop(true, mVideoDubbingEntity.saveComposePath);
            }
        });
        // Clearing the flag after completion makes the next prepare start the composed audio from
        // the beginning.
        mVideoView.setOnCompletionListener(() -> mIsVideoStop = false);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * 头部视图
     */
    private void buildHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_dubbing_preview_list, null);
        TextView mOverall = (TextView) headerView.findViewById(R.id.overall);
        final List<DubbingSubtitleListEntity> list = mVideoDubbingEntity.dubbingSubtitleList;
        double sum = 0;
        // Each subtitle score is a string parsed as a double, so a non-numeric score throws
        // NumberFormatException here.
        for (int i = 0; i < list.size(); i++) {
            sum = sum + (Double.parseDouble(list.get(i).score));
        }
        // Example: scores 90, 80 and 70 sum to 240, giving an average of 80, which gets the blue
        // badge and the text "80". An empty list gives 0/0 = NaN, so both comparisons fail, the
        // badge is red and the cast shows 0.
        double score = sum / list.size();
        mOverall.setBackgroundResource(score >= 85 ? R.drawable.ic_score_video_green : (score >= 60 ? R.drawable.ic_score_video_blue : R.drawable.ic_score_video_red));
        mOverall.setText(String.valueOf((int) score));
        mAdapter.addHeaderView(headerView);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void audioPlayComplete() {

    }

    @Override
    public void audioPlayError() {

    }

    @Override
    public void audioUrlDuration(long duration) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAudioRecorder != null) {
            // Stopping the audio here pairs with onRestart, which rebuilds the video so playback
            // starts again from a known state.
            mAudioRecorder.playOrStop(false, null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is reset before the rebuild so the prepared callback starts the composed audio
        // over, instead of resuming the stopped player.
        mIsVideoStop = false;
        buildVideoView();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioRecorder != null) {
            mAudioRecorder.playOrStop(false, null);
            mAudioRecorder.removeCallback(this);
        }
        if (mDownloadManager != null) {
            // Stops the downloader so no callback reaches this activity after it is destroyed.
            mDownloadManager.stop();
        }
        AudioFocusListener.release();
    }


    @Override
    public void onVideoClick(View v) {
        int id = v.getId();
        if (id == R.id.standard_back) {
            finish();
        } else if (id == R.id.start) {
            // 2 为暂停状态
            if (mVideoView.P == 2) {
                LogUtils.debug("回复播放");
                // Setting the flag here makes a later prepared callback resume the audio rather
                // than restart it.
                mIsVideoStop = true;
                mAudioRecorder.resumePlayback();
            } else {
                LogUtils.debug("暂停");
                if (mAudioRecorder != null) {
                    mAudioRecorder.pausePlayback();
                }
            }
        }
    }

    @Override
    public void downloadFileSuccess(int type, String url, String path) {
        // Only logs each file; navigation waits for downloadFileAllSuccess, so one finished file
        // alone does nothing.
        LogUtils.debug("downloadFileSuccess 文件下成功：" + type);
    }

    @Override
    public void downloadFileAllSuccess() {
        // The dialog and the next activity are UI work, so they are posted to the main thread in
        // case the downloader calls back from another thread.
        runOnUiThread(() -> {
            LogUtils.debug("downloadFileAllSuccess 全部下载成功");
            DialogUtils.closeLoadingDialog();
            DubbingListActivity.startActivity(ExerciseRecordActivity.this, mVideoDubbingE);
        });

    }

    @Override
    public void downloadFileFailed(int type) {
        runOnUiThread(() -> {
            LogUtils.debug("downloadFileFailed 文件下载失败：" + type);
            ToastUtils.showShort("下载文件失败");

            DialogUtils.closeLoadingDialog();
            // Both downloaded files are deleted after a failure. Otherwise a partial file could pass the
            // isFileExists check next time and skip the download.
            FileSaveUtils.deleteFile(mVideoDubbingE.saveOrgPath);
            FileSaveUtils.deleteFile(mVideoDubbingE.saveToDrySoundPath);
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent iEvent) {
        switch (iEvent.eventType) {
            // 刷新VIP按钮状态
            case 50000100:
                // Rebuilds the button's listener, lock icon and label from the current VIP status,
                // so an upgrade made in the VIP center unlocks redo without reopening this screen.
                isVipButton();
                break;
            default:
                break;
        }
    }
}
