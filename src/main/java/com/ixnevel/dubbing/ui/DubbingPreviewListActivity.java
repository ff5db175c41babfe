/*
 * Shows a finished dubbing for preview and uploads it. The video from saveOrgPath plays muted
 * while AudioPlayer plays the composed track from saveComposePath, and video seeks are mirrored
 * onto the audio. The list shows each subtitle's score under a header with the average. Pressing
 * send runs a chain of calls: fetch the cloud storage list, then an STS token, then build an OSS
 * client, then upload the composed file, then post the save request. A 60-second Timer races the
 * upload, and the mUploadTimedOut flag makes whichever side loses do nothing. Each failing step
 * closes the loading dialog and shows a toast.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.ui.statusbar.StatusBarUtils;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UpdateJsonEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MD5Tools;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.dubbing.adapter.VideoLetterAdapter;
import com.ixnevel.dubbing.task.AudioPlayer;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.ixnevel.res.R;
import com.galnerex.data.app.AppHolder;

import fm.player.AudioFocusListener;
import fm.manager.DefinitionEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import video.controller.VideoMediaManager;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 配音预览列表
 */

@Route(path = "/dubbing/activity_dubbing_preview_list")
public class DubbingPreviewListActivity extends BaseActivity implements AudioStateCallback, DetailVideoView.VideoClickListener {

    private static final String TAG = "DubbingPreviewList";
    /**
     * Intent extra key under which startActivity stores the parcelable VideoDubbingEntity that
     * onCreate reads back.
     */
    public static final String FLAG_VIDEO_DUBBING = "DubbingPreviewListActivity.videoDubbing";


    private RecyclerView mRecyclerView;
    private VideoLetterAdapter mAdapter;
    private DynaimcVideoView mVideoView;
    private Button mSendAudio;
    /**
     * Set when the user resumes from the play button, so the next onPrepared resumes the audio
     * instead of restarting it from the start; onCompletion clears it.
     */
    private boolean mIsVideoStop = false;
    private VideoDubbingEntity mVideoDubbingEntity;
    private UserInfoSettingEntity mUserInfo;
    private AudioPlayer mAudioRecorder;
    /**
     * Average subtitle score, computed once in buildHeaderView and then sent as "average" by both
     * upload() and sendDubbingSave().
     */
    private int mOverall = 0;

    private OSS mOss;
    /**
     * Only the first entry is ever read; it supplies the cloud type, endpoint, bucket, weight and
     * retry values for the token, the client, the key and the save request.
     */
    private List<CloudStorageEntity> mCloudStorageEntities;
    private CloudStorageTokenEntity mCloudStorageTokenEntity;

    /**
     * Lazily filled by getUUID() and getDate() and never reset, so every key built during this
     * activity's lifetime uses the same UUID and date directories.
     */
    private String mUUID = "";
    private String mDate = "";
    private Timer mDubbingTimer; //发送配音定时
    private DubbingTimerTask mDubbingTimerTask;
    /**
     * Kept so that DubbingTimerTask can cancel an upload that is still running when the timeout
     * fires.
     */
    private OSSAsyncTask mUploadTask;
    /**
     * Written by the Timer's background thread and read in the upload callbacks, hence volatile;
     * once true, both OSS callbacks return without side effects.
     */
    private volatile boolean mUploadTimedOut = false;
    /**
     * Set only by onEventFinish(), so onDestroy posts event 101 for the back paths but not when
     * finish() follows a successful save.
     */
    private boolean mIsEventFinish = false;

    public static void startActivity(Activity context, VideoDubbingEntity videoEntity) {
        Intent in = new Intent(context, DubbingPreviewListActivity.class);
        in.putExtra(FLAG_VIDEO_DUBBING, videoEntity);
        context.startActivity(in);
    }

    /**
     * Requires the FLAG_VIDEO_DUBBING extra; the entity's subtitle list backs the adapter, and the
     * header is built after the adapter exists because it is added to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoDubbingEntity = getIntent().getParcelableExtra(FLAG_VIDEO_DUBBING);
        setContentView(R.layout.activity_dubbing_preview_list);
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        mRecyclerView = getLinearLayoutRecyclerView(1, false);
        mAdapter = new VideoLetterAdapter(this, mVideoDubbingEntity.videoSubtitleList);
        mRecyclerView.setAdapter(mAdapter);
        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoClickListener(this);
        mVideoView.setCoverImageView(mVideoDubbingEntity.imgpath);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mSendAudio = (Button) findViewById(R.id.send_audio);
        mAudioRecorder = AudioPlayer.getInstance();
        buildHeaderView();
        setListener();
        buildVideoView();
    }

    /**
     * Also called from onRestart, so the video source is set up again each time the activity
     * returns to the foreground.
     */
    private void buildVideoView() {
        //设置播放地址
        DefinitionEntity definition = new DefinitionEntity();
        definition.clarity = " ";
        definition.clarityUrl = mVideoDubbingEntity.saveOrgPath;

        mVideoView.a(definition, 0, new Object[]{"", null});
        mVideoView.s();
    }

    /**
     * Ties the video and audio together: seeks, preparation and completion of the video drive the
     * AudioPlayer, and the send button starts the upload chain.
     */
    public void setListener() {
        mAudioRecorder.addCallback(this);
        // Forwards each video seek position to the audio player so the dubbed track stays aligned
        // with the picture.
        mVideoView.setVideoPlayerSeekToCallback(new AudioFocusListener.VideoSeekToCallback() {
            @Override
            public void videoSeekTo(int i) {
                if (mAudioRecorder != null) {
                    mAudioRecorder.seekTo(i);
                }
            }
        });

        mSendAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open until the chain ends; every success or failure path below,
                // and the timeout, closes it.
                DialogUtils.showLoadingDialog(DubbingPreviewListActivity.this, "正在上传请稍后...");
                getCloudStorageList();
            }
        });

        // On a fresh start the video player is silenced and the composed audio starts; after a
        // user resume only the paused audio is resumed.
        mVideoView.setOnPreparedListener(new AudioFocusListener.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (mIsVideoStop) {
                    mAudioRecorder.resumePlayback();
                } else {
                    VideoMediaManager.instance().mediaPlayer.setVolume(0, 0);
                    mAudioRecorder.playOrStop(true, mVideoDubbingEntity.saveComposePath);
                }
            }
        });

        mVideoView.setOnCompletionListener(new AudioFocusListener.OnCompletionListener() {
            @Override
            public void onCompletion() {
                mIsVideoStop = false;
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }


    /**
     * Sums the overall scores of evaluated subtitles but divides by the whole list size, so
     * unevaluated subtitles count as zero.
     */
    private void buildHeaderView() {
        //头部相关
        View header = LayoutInflater.from(this).inflate(R.layout.header_dubbing_preview_list, null);
        TextView overall = (TextView) header.findViewById(R.id.overall);

        mOverall = 0;  //默认总分为0
        List<VideoLetterEntity> videoSubtitleList = mVideoDubbingEntity.videoSubtitleList;
        for (int i = 0; i < videoSubtitleList.size(); i++) {
            if (videoSubtitleList.get(i).isEvaluation) {
                // overall is stored as text and parsed here; only entries with isEvaluation add to
                // the sum.
                mOverall += Integer.parseInt(videoSubtitleList.get(i).overall);
            }
        }

        // Integer division truncates: scores "90" and "80" plus one unevaluated subtitle give 170
        // / 3 = 56, which falls below 60 and picks the red background; 85 and up is green, 60 to
        // 84 blue.
        mOverall = mOverall / videoSubtitleList.size();
        //度量字体背景颜色
        overall.setBackgroundResource(mOverall >= 85 ? R.drawable.ic_score_video_green : mOverall >= 60 ? R.drawable.ic_score_video_blue : R.drawable.ic_score_video_red);
        overall.setText(String.valueOf(mOverall));
        mAdapter.addHeaderView(header);
    }

    @Override
    protected String[] getNeedPermissions() {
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

    }

    @Override
    public void audioPlayError() {

    }

    @Override
    public void audioUrlDuration(long duration) {

    }

    /**
     * Rebuilds the video source after the activity was stopped, so playback and onPrepared run
     * again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        buildVideoView();
    }

    /**
     * Stops and detaches the shared AudioPlayer so it no longer calls back into this finished
     * activity, and cancels any pending timeout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioRecorder != null) {
            mAudioRecorder.playOrStop(false, null);
            mAudioRecorder.removeCallback(this);
        }
        cancelDubbingTimer();
        AudioFocusListener.releaseAll();
        // Only exits through the back button or back key post this event; a successful save posts
        // events 100 and 102 instead.
        if (mIsEventFinish) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(101));
        }
    }

    /**
     * 获取云文件相关
     */
    private void getCloudStorageList() {

        // First step of the upload chain; on success the list is stored before the token request,
        // which reads its first entry.
        RequestUtil requestUtil = RequestUtil.newInstance();

        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<CloudStorageEntity>>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, List<CloudStorageEntity> result) {
                mCloudStorageEntities = result;
                getCloudStorageToken();
            }

            @Override
            public void onFailed(String errMsg) {
                ToastUtils.showShort(errMsg);
                DialogUtils.closeLoadingDialog();
            }
        };

        requestUtil.getCloudStorageList(AppHolder.getInstance().getAccessToken());

    }

    /**
     * 获取oss token
     */
    private void getCloudStorageToken() {

        // Second step; the token is requested for the first storage entry's cloud type, and on
        // success initOSS continues the chain.
        RequestUtil requestUtil = RequestUtil.newInstance();

        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<CloudStorageTokenEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, CloudStorageTokenEntity result) {
                LogUtils.debug("getCloudStorageToken: " + result.toString());
                mCloudStorageTokenEntity = result;
                initOSS(DubbingPreviewListActivity.this);
            }

            @Override
            public void onFailed(String errMsg) {
                LogUtils.debug("err getCloudStorageToken: " + errMsg);
                ToastUtils.showShort(errMsg);
                DialogUtils.closeLoadingDialog();
            }
        };
        requestUtil.getCloudStorageToken(AppHolder.getInstance().getAccessToken(), mCloudStorageEntities.get(0).cloudType);
    }


    /**
     * 上传文件成功之后
     */

    private void sendDubbingSave() {

        // Final step, run only after the OSS upload succeeded and before the timeout; on success
        // it posts two events and finishes the activity.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<String>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, String result) {
                ToastUtils.showShort("上传成功");
                DialogUtils.closeLoadingDialog();
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(100));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(102));
                finish();
            }

            @Override
            public void onFailed(String errMsg) {
                ToastUtils.showShort("上传失败：" + errMsg);
                DialogUtils.closeLoadingDialog();
            }
        };

        // Builds one score record per subtitle, including unevaluated ones, then serialises the
        // list with Gson as the dub_subtitle_score value.
        List<VideoLetterEntity> videoSubtitleList = mVideoDubbingEntity.videoSubtitleList;
        List<UpdateJsonEntity> updateJsonEntities = new ArrayList<>();
        for (int i = 0; i < videoSubtitleList.size(); i++) {
            VideoLetterEntity videoLetterEntity = videoSubtitleList.get(i);
            UpdateJsonEntity updateJsonEntity = new UpdateJsonEntity();
            updateJsonEntity.score = videoLetterEntity.overall;
            updateJsonEntity.vsubtitle_id = videoLetterEntity.vsubtitleId;
            updateJsonEntity.test_result = videoLetterEntity.jsonString;
            updateJsonEntities.add(updateJsonEntity);
        }

        Gson gson = new Gson();
        String updateJSon = gson.toJson(updateJsonEntities);

        // TreeMap keeps the parameters ordered by key name.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("video_key", mVideoDubbingEntity.videoKey);
        map.put("average", mOverall + "");
        map.put("app_id", AppHolder.getInstance().getAppId());
        // Uses the full URL form of the key; fileKey() and the uploaded object key share the
        // cached UUID and date, so they name the same object.
        map.put("dub_file_key", fileKey());
        map.put("dub_subtitle_score", updateJSon);
        map.put("cloud_type", mCloudStorageEntities.get(0).cloudType);
        map.put("cloud_endpoint", mCloudStorageEntities.get(0).cloudEndpoint);
        map.put("cloud_storage_bucket", mCloudStorageEntities.get(0).cloudStorageBucket);
        map.put("cloud_weight", mCloudStorageEntities.get(0).cloudWeight + "");
        map.put("cloud_max_retry", mCloudStorageEntities.get(0).cloudMaxRetry + "");

        requestUtil.sendDubbingSave(AppHolder.getInstance().getAccessToken(), map);
    }

    public void measureAverage() {
    }

    /**
     * 阿里云 key
     */
    private String aliyunFileKey() {
        // Object key without host, used both as the OSS object name and as dub_file_key in the
        // upload callback parameters.
        StringBuilder filekeyDir = new StringBuilder();
        setDubFileKey(filekeyDir);
        return filekeyDir.toString();
    }

    /**
     * 文件路径
     */
    public String fileKey() {
        String bucketName = mCloudStorageEntities.get(0).cloudStorageBucket;
        String endPoint = mCloudStorageEntities.get(0).cloudEndpoint;
        StringBuilder filekeyDir = new StringBuilder();
        filekeyDir.append("http://")
                .append(bucketName)
                .append(".")
                .append(endPoint)
                .append("/");
        setDubFileKey(filekeyDir);
        return filekeyDir.toString();
    }

    /**
     * Appends appId/date/md5 sub dirs/file name to the given builder.
     */
    private void setDubFileKey(StringBuilder filekeyDir) {
        // Key layout: appId/yyyy-MM/dd/first two hash chars/next two hash chars/UUID + videoKey +
        // ".mp3", where the hash is MD5Tools.MD5 of videoKey.
        String appId = AppHolder.getInstance().getAppId();
        String md5SubDir1 = "";
        String md5SubDir2 = "";
        String subDirByMd5 = MD5Tools.MD5(mVideoDubbingEntity.videoKey);
        // If the hash comes back empty, both hash directories stay empty and the key gets two
        // consecutive slashes there.
        if (!TextUtils.isEmpty(subDirByMd5)) {
            md5SubDir1 = subDirByMd5.substring(0, 2);
            md5SubDir2 = subDirByMd5.substring(2, 4);
        }
        String filename = getUUID() + mVideoDubbingEntity.videoKey + ".mp3";
        filekeyDir.append(appId).append("/").append(getDate()).append("/").append(md5SubDir1).append("/")
                .append(md5SubDir2).append("/").append(filename);
    }

    /**
     * Generated once per activity instance, so repeated calls during one upload and save return
     * the same value.
     */
    private String getUUID() {
        if (TextUtils.isEmpty(mUUID)) {
            mUUID = UUID.randomUUID().toString();
        }
        return mUUID;
    }

    /**
     * @return get date string
     */
    private String getDate() {
        // Formatting "yyyy-MM/dd" yields two path levels, year-month and day; the result is cached
        // like the UUID so all keys agree.
        if ("".equals(mDate) || mDate == null) {
            Date date = new Date();
            mDate = new SimpleDateFormat("yyyy-MM/dd").format(date);
        }
        return mDate;
    }

    public void initOSS(Context context) {
        // The 60-second timeout starts before the upload. When it fires, it closes the loading
        // dialog, cancels the upload and shows a failure toast. It is cancelled when the upload
        // completes, by the next startDubbingTimer or by onDestroy.
        mUploadTimedOut = false;
        startDubbingTimer();
        // Builds credentials from the STS token fields; the client is created anew on every send
        // attempt.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mCloudStorageTokenEntity.credentials.accessKeyId, mCloudStorageTokenEntity.credentials.accessKeySecret, mCloudStorageTokenEntity.credentials.securityToken);
        mOss = new OSSClient(context, mCloudStorageEntities.get(0).cloudEndpoint, credentialProvider);
        upload();
    }

    /**
     * 上传
     */
    public void upload() {
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(mCloudStorageEntities.get(0).cloudStorageBucket, aliyunFileKey(), mVideoDubbingEntity.saveComposePath);

        // Extra parameters attached to the put request through setCallbackParam; they repeat the
        // save fields but use the host-less key and a constant score value.
        Map<String, String> callbackMap = new HashMap<String, String>() {
            {
                put("access_token", AppHolder.getInstance().getAccessToken());
                put("video_key", mVideoDubbingEntity.videoKey);
                put("average", mOverall + "");
                put("app_id", AppHolder.getInstance().getAppId());
                put("dub_file_key", aliyunFileKey());
                put("dub_subtitle_score", "pingce");
                put("cloud_type", mCloudStorageEntities.get(0).cloudType);
                put("cloud_endpoint", mCloudStorageEntities.get(0).cloudEndpoint);
                put("cloud_storage_bucket", mCloudStorageEntities.get(0).cloudStorageBucket);
                put("cloud_weight", mCloudStorageEntities.get(0).cloudWeight + "");
                put("cloud_max_retry", mCloudStorageEntities.get(0).cloudMaxRetry + "");
            }
        };

        put.setCallbackParam(callbackMap);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.debug("currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The returned task is stored so the timeout can cancel it; both completion paths cancel
        // the timer first, then drop out if the timeout already fired.
        mUploadTask = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                cancelDubbingTimer();
                if (mUploadTimedOut) {
                    return;
                }
                LogUtils.debug(("数据上传阿里服务器成功"));
                sendDubbingSave();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                cancelDubbingTimer();
                if (mUploadTimedOut) {
                    return;
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.debug((serviceException.getErrorCode()));
                    LogUtils.debug((serviceException.getRequestId()));
                    LogUtils.debug((serviceException.getHostId()));
                    LogUtils.debug((serviceException.getRawMessage()));
                }

                // Prefers the server's raw message, then the client exception's message, else an
                // empty string, so the toast reads "上传失败：" followed by nothing.
                String errorMessage = serviceException != null ? serviceException.getRawMessage()
                        : clientExcepion != null ? clientExcepion.getMessage() : "";
                ToastUtils.showShort("上传失败：" + errorMessage);
                DialogUtils.closeLoadingDialog();
            }
        });
    }

    /**
     * Handles clicks passed from the video view: the back control leaves through onEventFinish,
     * the start control toggles the audio to match the video.
     */
    @Override
    public void onVideoClick(View view) {
        int id = view.getId();
        if (id == R.id.standard_back) {
            onEventFinish();
        } else if (id == R.id.start) {
            // When P equals 2 the audio resumes and mIsVideoStop is set so the following
            // onPrepared only resumes; otherwise the audio pauses.
            if (mVideoView.P == 2) {
                LogUtils.debug("回复播放");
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

    /**
     * The back key is consumed and routed through onEventFinish so onDestroy posts event 101;
     * other keys keep default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onEventFinish();
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

    /**
     * 打分页面finish
     */
    public void onEventFinish() {
        mIsEventFinish = true;
        finish();
    }

    /**
     * 启动定时器
     */
    private void startDubbingTimer() {
        // Cancels any earlier timer first, so only one timeout is pending; a new Timer is needed
        // because a cancelled Timer cannot schedule again.
        cancelDubbingTimer();
        LogUtils.debug("开启定时器");
        mDubbingTimer = new Timer();
        mDubbingTimerTask = new DubbingTimerTask();
        // Fires once after 60 000 ms; it does not repeat.
        mDubbingTimer.schedule(mDubbingTimerTask, 60 * 1000);
    }

    /**
     * 取消定时器
     */
    public void cancelDubbingTimer() {
        // Fields are not cleared, so calling this again, as onSuccess, onFailure and onDestroy
        // may, only re-cancels objects already cancelled.
        if (mDubbingTimer != null) {
            mDubbingTimer.cancel();
        }
        if (mDubbingTimerTask != null) {
            mDubbingTimerTask.cancel();
        }
    }

    /**
     * 定时器任务
     */
    class DubbingTimerTask extends TimerTask {

        @Override
        public void run() {
            // Set before cancelling the task so that a completion callback arriving after the
            // cancel sees the flag and skips the save or the error toast.
            mUploadTimedOut = true;
            if (mUploadTask != null) {
                mUploadTask.cancel();
            }
            // TimerTask runs on the Timer's own thread, so the dialog and toast calls are posted
            // to the UI thread.
            DubbingPreviewListActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.closeLoadingDialog();
                    ToastUtils.showShort("上传失败");
                }
            });
        }
    }

}
