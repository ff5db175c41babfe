/*
 * Shows the detail page for one dubbing video, named by the key passed in the intent. It loads the
 * video's info to fill the title, topics, collapsible description and player, and loads related
 * videos into a horizontal list. The "go dubbing" button checks Wi-Fi and the record-audio
 * permission, then fetches the dubbing content and works out local save paths. If the original
 * video and dry sound files are not both present, it downloads them one after the other, with
 * mCurrentDownLoadType tracking the step, before opening DubbingListActivity. Leaving the page
 * finishes the activity, and a flag decides whether onDestroy releases playback.
 */
package com.ixnevel.dubbing.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtils;
import com.example.ui.widget.dialog.DialogHelper;
import com.ixnevel.res.AppResources.IdResources;
import com.ixnevel.res.AppResources.LayoutResources;
import com.ixnevel.res.AppResources.StringResources;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.dubbing.adapter.HorizontalVideoAdapter;
import com.ixnevel.dubbing.listener.DownloadListener;
import com.ixnevel.dubbing.task.FileDownloader;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.galnerex.data.app.AppHolder;

import fm.player.AudioFocusListener;
import fm.manager.DefinitionEntity;

import java.util.List;

@Route(path = "/dubbing/activity_dubbing_info")
public class DubbingInfoActivity extends BaseActivity implements DownloadListener, DetailVideoView.VideoClickListener {
    private static final String TAG = "DubbingInfoActivity";
    /**
     * 需要视频的key
     */
    public static final String FLAG_DUBING_VIDEO_KEY = "dubbing.info.activity.video.key";
    private NestedScrollView mNestedScrollView;

    private TextView mTitle;
    private TextView mTopic;
    private TextView mVideoDesc;
    private View mVideoDescPoint;
    private ViewGroup mVideoDescLayout;
    private RecyclerView mRecyclerView;
    private HorizontalVideoAdapter mAdapter;
    private DynaimcVideoView mVideoView;

    private UserInfoSettingEntity mUserInfo;
    private String mVideoKey;
    private VideoInfoEntity mVideoInfoEntity;
    private RequestUtil mRequestUtil;

    /**
     * Also used by the related-list item click to open another instance for the clicked video's
     * key.
     */
    public static void startActivity(Activity activity, String videoKey) {
        Intent intent = new Intent(activity, DubbingInfoActivity.class);
        intent.putExtra(FLAG_DUBING_VIDEO_KEY, videoKey);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the requests at the end of onCreate, since each of them sends this key; it
        // is null when the extra is absent.
        mVideoKey = getIntent().getStringExtra(FLAG_DUBING_VIDEO_KEY);
        setContentView(LayoutResources.activity_dubbing_info);
        StatusBarUtils.setStatusBarMode(getWindow(), true);
        mNestedScrollView = (NestedScrollView) findViewById(IdResources.nested_scroll_view);
        mNestedScrollView.scrollTo(0, 0);
        mGoDubbing = (Button) findViewById(IdResources.go_dubbing);
        mRecyclerView = getGridLayoutRecyclerView(0, false);
        // The adapter starts with no data and is filled by the sendVideoRelated callback.
        mAdapter = new HorizontalVideoAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mMore = (TextView) findViewById(IdResources.more);
        mVideoView = (DynaimcVideoView) findViewById(IdResources.video_view);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);

        //初始化文件下载对象
        mDownLoadeManager = new FileDownloader();
        // This activity receives the download callbacks; onDestroy removes it again.
        mDownLoadeManager.addListener(this);

        //发送请求.
        sendVideoContentInfo();
        sendVideoRelated();

        // Opens the clicked video in a new instance, then finishes this one with the flag false,
        // so onDestroy skips releaseAllVideos (onPause has already called it).
        mAdapter.setOnRecyclerViewItemClickListener((v, position) -> {
            startActivity(this, mAdapter.getData().get(position).videoKey);
            onReleaseAllVideos(false);
        });

        mVideoView.setOnVideoClickListener(this);
        mMore.setOnClickListener(v -> {
            AnalyticsEventAgent.getInstance().EventDubbingMoreVideo();
            DubbingActivity.startActivity(this);
        });
    }

    /**
     * A refresh reloads only the related list; content info is not fetched again.
     */
    @Override
    protected void onRefresh(int requestType) {
        super.onRefresh(requestType);
        sendVideoRelated();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty arrays
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // Only index 0 is read; both request sites ask for RECORD_AUDIO alone, so that slot holds
        // its result.
        String grantPermissionName = permissions[0];
        int grantResult = grantResults[0];

        if (!"".equals(grantPermissionName) && grantPermissionName != null) {
            // A denied record-audio result only shows a toast; any other result, including a
            // grant, goes on to fetch the dubbing content.
            if (Manifest.permission.RECORD_AUDIO.equals(grantPermissionName) && grantResult != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("禁止'录音权限'将不能进行配音");
            } else {
                sendVideoDubbingContent();
            }
        }
    }

    /**
     * 获取视频内容信息
     */
    private void sendVideoContentInfo() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoInfoEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, VideoInfoEntity dataEntity) {
                // The request type is checked so a callback of another type is ignored.
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_CONTENT_INFO)) {
                    // Stored before initViewContent runs, since both it and buildVideoView read
                    // this field, and buildVideoView does nothing while it is null.
                    mVideoInfoEntity = dataEntity;
                    initViewContent();
                    LogUtils.debug("mVideoInfoEntity: " + mVideoInfoEntity);
                }
            }

            @Override
            public void onFailed(String exception) {
            }
        };
        requestUtil.sendVideoContentInfo(AppHolder.getInstance().getToken(), mVideoKey);
    }

    /**
     * 获取相关的视频.拉取数据更新UI
     */
    private void sendVideoRelated() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<DubbingVideoData>>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, List<DubbingVideoData> dataEntity) {
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_RELATED)) {
                    // The base class's mRefreshState is passed so the adapter decides how to apply
                    // the new list.
                    mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, dataEntity, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }

            @Override
            public void onFailed(String exception) {
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                // Failure closes the swipe-refresh indicator too, just as success does.
                closeSwipeRefreshLayoutRefresh();
            }
        };
        requestUtil.sendVideoRelated(AppHolder.getInstance().getToken(), mVideoKey);
    }

    /**
     * 拉取配音内容
     */
    final void sendVideoDubbingContent() {
        // The dialog stays up until the list screen opens, a request or download fails, or onStop
        // runs.
        DialogUtils.showLoadingDialog(this, "正在获取信息，请稍后...");
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, VideoDubbingEntity dataEntity) {
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    // Kept in a field because the download callbacks read its paths and hand it on
                    // to DubbingListActivity.
                    mVideoDubbingEntity = dataEntity;
                    //更新文件保存路径.
                    updateFileSavePath();

                    // Both files are required: with the original present but the dry sound
                    // missing, the download branch runs and starts again from the original,
                    // because the step is TYPE_NULL between runs.
                    if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath) &&
                            FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath)) {
                        DialogUtils.closeLoadingDialog();
                        DubbingListActivity.startActivity(DubbingInfoActivity.this, mVideoDubbingEntity);
                    } else {
                        // The download chain continues in downloadOneResourceSuccess, which closes
                        // this dialog when finished.
                        DialogUtils.showLoadingDialog(DubbingInfoActivity.this, "正在下载视频，请稍后...");
                        downloadFileByType();
                    }
                }
            }

            @Override
            public void onFailed(String exception) {
                ToastUtils.showShort(exception);
                DialogUtils.closeLoadingDialog();
            }
        };
        requestUtil.sendVideoDubbingContent(AppHolder.getInstance().getToken(), mVideoKey);
    }

    /**
     * Replaces the entity's save paths with local paths from FileSaveUtils, keyed by the video key
     * turned into a string; with no entity yet, nothing changes.
     */
    private void updateFileSavePath() {
        if (null == mVideoDubbingEntity) {
            return;
        }
        String orgPath = FileSaveUtils.getOrgVideoPath(this, mVideoDubbingEntity.videoKey+"");
        String toDrySoundPath = FileSaveUtils.getToDrySoundAudioPath(this,
                mVideoDubbingEntity.videoKey+"");
        // The compose path is stored for later screens and is not read anywhere in this class.
        String composePath = FileSaveUtils.getComposeAudioPath(this, mVideoDubbingEntity.videoKey+"");

        mVideoDubbingEntity.saveOrgPath = orgPath;
        mVideoDubbingEntity.saveToDrySoundPath = toDrySoundPath;
        mVideoDubbingEntity.saveComposePath = composePath;
    }

    /**
     * 构建视频播放器
     */
    private void buildVideoView() {
        // Called from initViewContent and onRestart; before content info arrives there is nothing
        // to build.
        if (null == mVideoInfoEntity) {
            return;
        }

        DefinitionEntity definition = new DefinitionEntity();
        definition.clarity = " ";
        // A local original from an earlier download is played if it exists; otherwise the remote
        // orgPath from the info is used.
        String orgPath = FileSaveUtils.getOrgVideoPath(this, mVideoInfoEntity.videoKey+"");
        if (!FileSaveUtils.isFileExists(orgPath)) {
            orgPath = mVideoInfoEntity.orgPath;
        }
        LogUtils.debug("orgPath: " + orgPath);
        definition.clarityUrl = orgPath;
        mVideoView.a(definition, 0, new Object[]{"", null});
        mVideoView.setCoverImageView(mVideoInfoEntity.imgpath);
        mVideoView.s();
    }

    /**
     * mHasMesure makes the line-count capture run once, mIsOpen holds the expanded state, and
     * mMaxLines holds the full line count.
     */
    private boolean mHasMesure;
    private boolean mIsOpen;
    private boolean isMeasureVideoDesc;
    private int mMaxLines;
    private int mMaxVideoDescLines;
    private TextView mMore;
    private Button mGoDubbing;

    /**
     * 初始化视图内容.
     */
    private void initViewContent() {
        // The views are looked up here, so they are only set after content info succeeds.
        mTitle = (TextView) findViewById(IdResources.title);
        mTopic = (TextView) findViewById(IdResources.topic);
        mVideoDesc = (TextView) findViewById(IdResources.video_desc);
        mVideoDescPoint = findViewById(IdResources.video_desc_point);
        mVideoDescLayout = (ViewGroup) findViewById(IdResources.video_desc_layout);
        mTitle.setText(mVideoInfoEntity.title);

        //get topic string.
        StringBuilder sb = new StringBuilder();
        List<TopicListEntity> topicEntitys = mVideoInfoEntity.topicList;
        if (topicEntitys != null) {
            for (int i = 0; i < topicEntitys.size(); i++) {
                sb.append(topicEntitys.get(i).topic1).append(" ");
            }
        }
        mTitle.setText(mVideoInfoEntity.title);
        mTopic.setText(sb.toString());
        mVideoDesc.setText(mVideoInfoEntity.videoDesc);

        //toggle video desc.
        mVideoDescLayout.setOnClickListener(v -> {
            if (mIsOpen) {
                mIsOpen = false;
                mVideoDesc.setMaxLines(2);
                mVideoDesc.setEllipsize(TextUtils.TruncateAt.END);
                mVideoDescPoint.setRotation(0);
            } else {
                mIsOpen = true;
                mVideoDesc.setMaxLines(mMaxLines);
                mVideoDesc.setEllipsize(null);
                mVideoDescPoint.setRotation(180);
            }
            mVideoDesc.postInvalidate();
        });
        // Takes the full line count from the first pre-draw before clamping to two lines, so
        // expanding knows how far to grow; it returns true so drawing goes on, and mHasMesure
        // keeps the capture to once.
        mVideoDesc.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (!mHasMesure) {
                mMaxLines = mVideoDesc.getLineCount();
                mVideoDesc.setMaxLines(2);
                mIsOpen = false;
                mHasMesure = true;
            }
            return true;
        });

        // On Wi-Fi it goes straight to the permission check; otherwise a confirm dialog comes
        // first. Request code 1 leads to onRequestPermissionsResult.
        mGoDubbing.setOnClickListener(v -> {
            AnalyticsEventAgent.getInstance().EventDubbingGoTo(mVideoKey);
            if (WiFiUtils.isWifiConnected(DubbingInfoActivity.this)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    sendVideoDubbingContent();
                }
            } else {
                DialogHelper.downloadDialog((Context) DubbingInfoActivity.this)
                        .setCancelable(true)
                        .setPositiveTextRes(StringResources.txt_down_ok)
                        .setNegativeTextRes(StringResources.txt_down_no)
                        .setPositiveListener((dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                            } else {
                                sendVideoDubbingContent();
                            }
                        })
                        .setNegativeListener((dialogInterface, i) -> dialogInterface.dismiss())
                        .setMessage("当前是非WIFI网络")
                        .setDescriptionRes(StringResources.string_is_download)
                        .create()
                        .show();
            }
        });
        // Built last, after the text views are filled.
        buildVideoView();
    }

    @Override
    protected String[] getNeedPermissions() {
        // No permissions are asked for at start; record audio is requested only when dubbing
        // begins.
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
    protected boolean isStateColor() {
        return false;
    }

    private FileDownloader mDownLoadeManager;
    private VideoDubbingEntity mVideoDubbingEntity;
    /**
     * Holds the last finished step: TYPE_NULL means none yet, so the original comes next;
     * TYPE_ORG_VIDEO means the original is done, so the dry sound comes next.
     */
    private int mCurrentDownLoadType = TYPE_NULL;
    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;

    /**
     * Each download writes the remote URL (orgPath or audioPath) to the local path set by
     * updateFileSavePath; any other step value starts nothing.
     */
    private void downloadFileByType() {
        if (mCurrentDownLoadType == TYPE_NULL) {
            mDownLoadeManager.download(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.orgPath);
        } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
            mDownLoadeManager.download(mVideoDubbingEntity.saveToDrySoundPath, mVideoDubbingEntity.audioPath);
        }
    }

    @Override
    public void downloadFilesSuccess(String saveDir) {
    }

    @Override
    public void downloadFilesFailed(String s) {
        // Posted to the UI thread because it shows a toast and touches the dialog.
        runOnUiThread(() -> {
            ToastUtils.showShort("下载失败，请重试");
            DialogUtils.closeLoadingDialog();
            // The step is reset and both files are deleted whichever step failed, so the next
            // attempt starts again from the original.
            mCurrentDownLoadType = TYPE_NULL;
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveToDrySoundPath);
        });
    }

    @Override
    public void downloadOneResourceSuccess(String saveDir) {
        runOnUiThread(() -> {
            // Trace: the first success at TYPE_NULL moves to TYPE_ORG_VIDEO and starts the dry
            // sound; the second, at TYPE_ORG_VIDEO, closes the dialog, resets to TYPE_NULL and
            // opens the list.
            if (mCurrentDownLoadType == TYPE_NULL) {
                mCurrentDownLoadType = TYPE_ORG_VIDEO;
                downloadFileByType();
            } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
                mCurrentDownLoadType = TYPE_TO_DRY_SOUND;
                DialogUtils.closeLoadingDialog();
                mCurrentDownLoadType = TYPE_NULL;
                DubbingListActivity.startActivity(DubbingInfoActivity.this, mVideoDubbingEntity);
            }
            LogUtils.debug("" + mVideoDubbingEntity);
        });
    }

    /**
     * Stays true except on the related-item path.
     */
    private boolean mIsReleaseAllVideos = true;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the player on return, since onPause released playback, and picks up a local
        // original if one was downloaded meanwhile.
        buildVideoView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioFocusListener.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog once the page is hidden, e.g. after DubbingListActivity opens.
        DialogUtils.closeLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDownLoadeManager.removeListener(this);
        if (mIsReleaseAllVideos) {
            AudioFocusListener.releaseAllVideos();
        }
    }

    @Override
    public void onVideoClick(View view) {
        // Only the player's back button is handled, and it leaves the page the same way the back
        // key does.
        if (view.getId() == IdResources.standard_back) {
            onReleaseAllVideos(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is consumed and the page finishes with playback released; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onReleaseAllVideos(true);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Records whether onDestroy should release all videos, then finishes.
     */
    private void onReleaseAllVideos(boolean flag) {
        this.mIsReleaseAllVideos = flag;
        finish();
    }
}
