/*
 * Shows the signed-in user's dubbing records as a paged list, and opens the practice-record screen
 * for a tapped record once its two media files are on disk. A tap fetches the record's details,
 * derives local save paths and checks both files; if either is missing, ResourceDownloader fetches
 * both, asking first when not on Wi-Fi. The tapped record's details are kept in
 * mVideoDubbingEntity, which the download callbacks read later. mPage moves with refresh and
 * load-more and is rolled back when a page request fails. The downloader is started in onCreate
 * and stopped in onDestroy.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;
import com.ixnevel.dubbing.adapter.DubbingHistoryAdapter;
import com.ixnevel.dubbing.task.ResourceDownloader;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/dubbing/activity_dubbing_history")
public class DubbingHistoryActivity extends BaseActivity
		implements RequestUtil.OnHttpCallBack<List<VideoDubrecordEntity>>, ResourceDownloader.DownloadCallback {
	/**
	 * 日志标签.
	 */
	public static final String TAG = DubbingHistoryActivity.class.getSimpleName();


	public static final int TYPE_NULL = 0;
	public static final int TYPE_ORG_VIDEO = 1;
	public static final int TYPE_TO_DRY_SOUND = 2;

	private ResourceDownloader mDownloadManager;

	private SToolBar mSToolBar;
	private VideoDubrecordEntity mDubrecordEntity;
	private List<VideoDubrecordEntity> mDatas = new ArrayList<>();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;

	private DubbingHistoryAdapter mAdapter;
	private UserInfoSettingEntity mUserInfo;
	private RequestUtil mRequestUtil;
	/**
	 * Page number sent with the list request, starting at 1: refresh resets it, load-more raises
	 * it before sending, and a failure takes it back.
	 */
	private int mPage = 1;
	/**
	 * Details of the record tapped most recently; a second tap before a download finishes replaces
	 * it, and the callbacks then use the new value.
	 */
	private VideoDubbingInfoEntity mVideoDubbingEntity;
	private int mCurrentDownLoadType = TYPE_NULL;


	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, DubbingHistoryActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setDefaultColor(this);
		// 设置布局内容
		setContentView(AppResources.LayoutResources.activity_dubbing_history);
		AnalyticsEventAgent.getInstance().ScreenLabelDubbingRecord();
		mSToolBar = (SToolBar) fIb(AppResources.IdResources.id_dubbing_history_tool_bar);
		mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		initHistoryListView();
		mRequestUtil = RequestUtil.newInstance();
		// List responses come back to this activity's onSuccessful and onFailed, so the callback
		// must be set before the first refresh sends a request.
		mRequestUtil.mOnHttpCallBack = this;

		mDownloadManager = new ResourceDownloader(this);
		mDownloadManager.start();
		// The download callbacks below post their UI work through runOnUiThread rather than
		// touching views directly.
		mDownloadManager.setCallback(this);

	}

	@Override protected boolean isStateColor() {
		return false;
	}

	/**
	 * 初始化列表.
	 */
	private void initHistoryListView() {
		mRecyclerView = getLinearLayoutRecyclerView(LinearLayout.VERTICAL, true);
		mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
		mAdapter = new DubbingHistoryAdapter(this, null);
		mAdapter.setOnLoadMoreListener(this);
		mAdapter.openLoadMore(true);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override public void onItemClick(View view, int position) {
				// The position indexes the adapter's own data, so it matches whatever pages have
				// been loaded so far.
				VideoDubrecordEntity videoDubrecordEntity = (VideoDubrecordEntity) mAdapter.getData().get(position);
				// The free flag is passed along because the detail response replaces the entity
				// and the value is copied onto it afterwards.
				sendvideoDubrecordContent(videoDubrecordEntity.id, videoDubrecordEntity.free);
			}
		});
	}

	private void sendVideoDubrecordIndex() {
		mRequestUtil.sendVideoDubrecordIndex(AppHolder.getInstance().getToken(), String.valueOf(mPage));
	}

	/**
	 * 根据id获取信息。
	 * @param id
	 */
	private void sendvideoDubrecordContent(String id, final int free) {
		DialogUtils.showLoadingDialog(this, "正在获取信息，请稍后...");
		// A separate RequestUtil gets its own callback, so detail responses never reach the list
		// handler, which expects a List.
		RequestUtil requestUtil = RequestUtil.newInstance();
		requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingInfoEntity>() {
			@Override public void onSuccessful(RequestTypeEnum requestTypeEnum, VideoDubbingInfoEntity baseHttpEntity) {
				LogUtils.debug("获取信息成功："+baseHttpEntity);
				// Responses of any other request type are ignored and leave the loading dialog
				// open.
				if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT)) {
					DialogUtils.closeLoadingDialog();
					mVideoDubbingEntity = baseHttpEntity;
					mVideoDubbingEntity.free = free;
					// Must run before the existence check, since it fills in saveOrgPath and
					// saveComposePath.
					updateFileSavePath();
					// Both files must exist to skip the download; if only one is present, both are
					// requested again.
					if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath) && FileSaveUtils
							.isFileExists(mVideoDubbingEntity.saveComposePath)) {
						DialogUtils.closeLoadingDialog();
						ExerciseRecordActivity.startActivity(DubbingHistoryActivity.this, mVideoDubbingEntity);
					} else {
						downloadForNetwork();
					}
				}
			}

			@Override public void onFailed(String msg) {
				LogUtils.debug("获取信息失败："+msg);
				ToastUtils.showShort(msg);
				DialogUtils.closeLoadingDialog();
			}
		};
		requestUtil.sendvideoDubrecordContent(AppHolder.getInstance().getToken(), id);
	}

	public void downloadForNetwork() {
		// Off Wi-Fi, a confirmation dialog is shown and only its positive button starts the
		// download; the other choice downloads nothing.
		if (WiFiUtils.isWifiConnected(this)) {
			startDownloadFile();
		} else {
			DialogUtils.createStandardDialog(this, "下载", getString(AppResources.StringResources.string_not_wifi_content), "否",
					"是", new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							startDownloadFile();
						}
					});
		}
	}

	/**
	 * 开始下载文件。
	 */
	public void startDownloadFile() {
		DialogUtils.showLoadingDialog(this, "正在下载视频，请稍后...");
		// Clears what an earlier tap set, so only this record's two files are queued.
		mDownloadManager.reset();
		// The resource ids 1 and 2 have the same values as TYPE_ORG_VIDEO and TYPE_TO_DRY_SOUND.
		mDownloadManager.setMainResource(1, mVideoDubbingEntity.orgPath, mVideoDubbingEntity.saveOrgPath);
		mDownloadManager.setExtraResource(2, mVideoDubbingEntity.dubPath, mVideoDubbingEntity.saveComposePath);
		mDownloadManager.startDownload();
	}

	/**
	 * 设置本地保存的地址，需要注意干声音频mp3.
	 */
	private void updateFileSavePath() {
		if (mVideoDubbingEntity != null) {
			// The file name comes from videoKey; for example, a key of abc gives abc.mp4 in the
			// original-video folder.
			mVideoDubbingEntity.saveOrgPath = FileSaveUtils.getOrgVideoPath(this, mVideoDubbingEntity.videoKey + ".mp4");
			String extra;
			// Matches "mp3" anywhere in the URL, so a URL such as .../a.mp3?x=1 gives .mp3, and
			// every other URL gives .m4a.
			if (mVideoDubbingEntity.dubPath.contains("mp3")) {
				extra = ".mp3";
			} else {
				extra = ".m4a";
			}
			mVideoDubbingEntity.saveComposePath =
					FileSaveUtils.getExercisePath(this, mVideoDubbingEntity.videoKey + extra);
		}
	}


	@Override protected void onRefresh(int refreshType) {
		super.onRefresh(refreshType);
		// A refresh always starts again from the first page, whatever page load-more had reached.
		mPage = 1;
		sendVideoDubrecordIndex();
	}

	@Override public void onLoadMoreRequested() {
		super.onLoadMoreRequested();
		// Raised before sending; if the request fails, onFailed lowers it again so the same page
		// is asked for next time.
		mPage += 1;
		sendVideoDubrecordIndex();
	}


	@Override protected String[] getNeedPermissions() {
		return new String[0];
	}

	@Override protected void permissionGrantedSuccess() {

	}

	@Override protected void permissionGrantedFail() {

	}


	@Override protected View initSkinView() {
		return null;
	}


	@Override public void onSuccessful(RequestTypeEnum requestTypeEnum, List<VideoDubrecordEntity> baseHttpEntity) {
		if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_UDUBRECORD_LIST)) {
			// mRefreshState, kept by the base class, tells the adapter whether to replace the list
			// or append to it.
			mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, baseHttpEntity, mRecyclerView);
			closeSwipeRefreshLayoutRefresh();
		}
	}

	@Override public void onFailed(String msg) {
		// Only pages above 1 are rolled back; for example, a failed load of page 3 returns mPage
		// to 2, while a failed refresh leaves it at 1.
		if (mPage > 1) {
			mPage -= 1;
		}
		mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
		closeSwipeRefreshLayoutRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDownloadManager != null) {
			mDownloadManager.stop();
		}
	}

	/**
	 * Single-file success is only logged, and navigation waits for downloadFileAllSuccess.
	 */
	@Override public void downloadFileSuccess(int type, String filePath, String extraPath) {
		LogUtils.debug("downloadFileSuccess 文件下成功：" + type);
	}

	@Override public void downloadFileAllSuccess() {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				LogUtils.debug("downloadFileAllSuccess 全部下载成功");
				DialogUtils.closeLoadingDialog();
				// Uses the entity held in the field, so the screen opens for whichever record was
				// tapped last.
				ExerciseRecordActivity.startActivity(DubbingHistoryActivity.this, mVideoDubbingEntity);
			}
		});
	}

	@Override public void downloadFileFailed(int type) {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				ToastUtils.showShort("下载文件失败");
				DialogUtils.closeLoadingDialog();
				// Both files are removed even if one finished, so the next tap finds no half pair
				// and downloads both again.
				FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);
				FileSaveUtils.deleteFile(mVideoDubbingEntity.saveComposePath);
			}
		});
	}


	/**
	 * 事件类型 102 时刷新列表。
	 */
	@Override public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
		switch (messageEvent.eventType) {
		case 102:
			// Works like a pull-to-refresh, so mPage goes back to 1 and the first page is fetched
			// again.
			onRefresh(1);
			break;
		default:
			break;
		}
	}
}
