/*
 * Base activity that connects a subclass to shared app services and provides helpers for common
 * screens. Setting the content view by layout id registers the activity with the event bus and
 * ActivityManager, applies the skin to the view from initSkinView and colours the status bar;
 * onDestroy undoes both registrations. Each onResume checks the permissions listed by
 * getNeedPermissions until one is denied, and the result callback reports to subclass hooks. The
 * toolbar, RecyclerView and SwipeRefreshLayout helpers look up fixed view ids once and cache them,
 * while mRefreshState records whether the latest load came from the initial refresh, a pull or
 * load-more.
 */
package com.ixnevel.corelib.core.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.image.ButtonStyler;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.DividerItemDecoration;
import com.example.ui.widget.dialog.DialogHelper;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.constant.XSConstant;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity
		implements ActivityCompat.OnRequestPermissionsResultCallback,
		ExceptionViewCallBack,
		EventBusManager.SubscriberListener,
		BaseRecyclerAdapter.BaseRequestCallBack {
	/**
	 * One colour resource passed as the SwipeRefreshLayout colour scheme; static, so every
	 * subclass shares it.
	 */
	public static final int[] SWIPE_REFRESH_COLOR = new int[]{
			R.color.colorPrimary};
	/**
	 * Static and shared by all activities of the process: set in onResume when false, cleared in
	 * onStop only when the app process is no longer foreground, so it tracks the app rather than
	 * this activity.
	 */
	public static boolean isActive = false;
	protected RecyclerView mRecyclerView;
	protected LinearLayoutManager mLinearLayoutManager;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * 1 = initial refresh, 2 = pull-to-refresh, 3 = load more, per the assignments below; it is
	 * written after onRefresh returns, so inside onRefresh it still holds the previous state.
	 */
	protected int mRefreshState = 1;
	protected Toolbar mToolbar;
	/**
	 * Cleared once a requested permission is denied, so later onResume calls stop requesting
	 * again.
	 */
	private boolean isNeedCheckPermission = true;
	/**
	 * Set in onDestroy; isDestroyedCompatible reads it only below API 17.
	 */
	private boolean destroyed = false;
	protected ImageView mBackView;
	protected TextView mTitleNameView;
	protected TextView mSettingView;


	/**
	 * Only this overload registers with the event bus and ActivityManager and sets the status bar
	 * colour; all three overloads apply the skin after the super call, so the views already exist.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// 注册事件订阅者对象
		EventBusManager.getInstance().register(this);
		//为保证来到登陆之前的所有activity销毁
		ActivityManager.getInstance().addActivity(this);
		initSkin();
		//状态栏颜色
		StatusBarUtil.setDefaultColor(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initSkin();
	}


	/**
	 * Unchecked cast to the type the caller expects; a wrong type surfaces as ClassCastException
	 * where the result is assigned.
	 */
	protected <T extends View> T fIb(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Each of the three views is optional and skipped when the layout lacks its id; the back view
	 * finishes the activity and the setting view is always hidden.
	 */
	protected void getToolbar(boolean isHasBack, String title) {
		mBackView = (ImageView) findViewById(R.id.back);
		 if (mBackView != null) {
		mBackView.setVisibility(isHasBack ? View.VISIBLE : View.GONE);
		mBackView.setOnClickListener((View v) -> {
			finish();
		});
		 }
		mTitleNameView = (TextView) findViewById(R.id.title_name);
		if (mTitleNameView != null) {
			mTitleNameView.setText(title);
		}
		
		mSettingView = (TextView) findViewById(R.id.student_setting);
		if (mSettingView != null) {
		mSettingView.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取默认的Toolbar控件
	 *
	 * @param menuId:菜单项资源id
	 * @param title：标题
	 * @param showBack：是否显示返回
	 *
	 */
	protected Toolbar getToolbar(String title, int menuId, boolean showBack) {
		// Cached after the first lookup, so later calls return the same toolbar and ignore their
		// arguments; if the layout has no toolbar, null is returned and the lookup repeats on the
		// next call.
		if (mToolbar == null) {
			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			if (mToolbar != null) {
				mToolbar.setTitle(title);
				if (showBack) {
					mToolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);
					mToolbar.setNavigationOnClickListener((View v) -> finish());
				}

				// A menuId of 0 or below means no menu is inflated.
				if (menuId > 0) {
					// 注意：请在该方法中添加菜单项监听器，这里 menuId 为要加载的那个菜单资源id
					mToolbar.inflateMenu(menuId);
					// The listener returns onMenuItemClick(), which always returns false.
					mToolbar.setOnMenuItemClickListener((MenuItem item) -> onMenuItemClick());
				}
			}
		}
		return mToolbar;
	}

	private boolean onMenuItemClick() {
		return false;
	}

	protected boolean isStateColor() {
		return true;
	}

	////////////////////////换肤功能相关 start/////////////////////////////////////
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initSkin();
	}

	/**
	 * A null view from initSkinView skips styling.
	 */
	private void initSkin() {
		// 初始化换肤视图
		View skinView = initSkinView();
		if (skinView != null) {
			// 设置背景换肤
			ButtonStyler.getInstance().applyDefaultStyle(this, skinView);
		}
	}

	/**
	 * 初始化需要换肤的视图，可以是 ImageView、Button、Layout、View
	 * 如果返回 null，则不会进行换肤
	 */
	protected abstract View initSkinView();
	////////////////////////换肤功能相关 end/////////////////////////////////////////


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume until a denial clears the flag in onRequestPermissionsResult.
		if (isNeedCheckPermission) {
			checkAllNeedPermissions();
		}
		if (!isActive) {
			isActive = true;
			Log.i("ACTIVITY", "程序从后台唤醒");
		}
	}

	@Override
	protected void onStop() {
		// Checked before super.onStop; when another activity of this app is in front, the process
		// is still foreground and isActive stays true.
		if (!isAppOnForeground()) {
			isActive = false;
			Log.i("ACTIVITY", "程序进入后台");
		}
		super.onStop();
	}

	/**
	 * The request code must match the one checked in onRequestPermissionsResult. The default
	 * permission list is empty, so nothing is requested.
	 */
	protected void checkAllNeedPermissions() {
		// Runtime permissions exist only from API 23; below that, or when the denied list is
		// empty, nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionList = getDeniedPermissions(getNeedPermissions());
			if (permissionList != null && permissionList.size() > 0) {
				ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), XSConstant.MANIFEST_PERMISSION_CODE);

			}
		}
	}

	// 找出未被允许的权限
	private List<String> getDeniedPermissions(String permission[]) {
		List<String> deniedPermission = new ArrayList<String>();
		for (String aPermission : permission) {
			// A permission is listed when it is not granted or when a rationale should be shown,
			// so the list is empty only when every permission is granted and none is flagged for a
			// rationale.
			if (ContextCompat.checkSelfPermission(this, aPermission)
					!= PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, aPermission)) {
				deniedPermission.add(aPermission);
			}
		}
		return deniedPermission;
	}

	// 验证所有权限都已经被允许
	private boolean verifyPermissions(int[] grantResults) {
		// An empty array counts as all granted.
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the index of the first non-granted result, or -1; e.g. {GRANTED, DENIED} gives 1,
	 * which then selects the matching entry of permissions.
	 */
	private int filterPermissions(int[] grantResults) {
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions,
			int[] grantResults) {
		// Other request codes go straight to super.
		if (requestCode == XSConstant.MANIFEST_PERMISSION_CODE) {
			int permissionIndex = filterPermissions(grantResults);
			if (permissionIndex != -1) {
				// 某个权限被禁止，给出视图提示
				permissionGrantedFail();
				// Only the first denied permission is shown, even if several were denied.
				DialogHelper.showPermissionDialog(this, permissions[permissionIndex]);
				isNeedCheckPermission = false;
			} else {
				// 权限都通过, 执行相关操作
				permissionGrantedSuccess();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// 开启权限设置
	private void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI points the settings screen at this app's details page.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	/** 权限取消授权子类提示 */
	protected String getDialogTipsPart() {
		return "必要";
	}

	/** 获取需要的权限 */
	protected String[] getNeedPermissions() {
		return new String[]{};
	}

	/** 权限授权成功,开始相关操作 */
	protected void permissionGrantedSuccess() {
	}

	/** 权限取消授权 子类如果有需要则执行 */
	protected void permissionGrantedFail() {
	}

	/** 权限取消授权提示 */
	protected void showTipsDialog() {
		// The positive button opens this app's settings page through startAppSettings;
		// getDialogTipsPart fills in the name of the missing permission group.
		new AlertDialog.Builder(this)
				.setTitle("提示信息")
				.setMessage("当前应用缺少" + getDialogTipsPart() + "权限，该功能暂时无法使用。" +
						"如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
				.setNegativeButton("取消", (DialogInterface dialog, int which) -> dialog.dismiss())
				.setPositiveButton("确定", (DialogInterface dialog, int which) -> startAppSettings())
				.show();
	}

	/**
	 * 获取默认线性布局的RecyclerView
	 */
	protected RecyclerView getLinearLayoutRecyclerView(int orientationType, boolean isNeedDivider) {
		// Configured only on the first call; the field is shared with the grid variant, so
		// whichever runs first fixes the layout manager and later arguments are ignored. A missing
		// view throws here.
		if (mRecyclerView == null) {
			mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
			if (mRecyclerView == null) {
				throw new RuntimeException("AppActivity: RecyclerView is null");
			}
			mLinearLayoutManager = new LinearLayoutManager(this);
			mLinearLayoutManager.setOrientation(orientationType);
			mRecyclerView.setLayoutManager(mLinearLayoutManager);
			if (isNeedDivider) {
				mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
			}
		}
		return mRecyclerView;
	}

	/**
	 * 获取默认SwipeRefreshLayout
	 * @param isPendingRefresh 是否第一次的时候主动下拉刷新
	 * @param isNeedLoadMoreResponse 初始化时是否显示刷新状态
	 */
	protected SwipeRefreshLayout getSwipeRefreshLayout(boolean isPendingRefresh,
			boolean isNeedLoadMoreResponse) {
		// Set up once; a layout without swipe_refresh_layout throws.
		if (mSwipeRefreshLayout == null) {
			mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
			if (mSwipeRefreshLayout == null) {
				throw new RuntimeException("AppActivity: SwipeRefreshLayout is null");
			}
			mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
			// post runs the first refresh later on the UI thread instead of during setup,
			// optionally showing the spinner, and passes 1 to onRefresh.
			if (isPendingRefresh) {
				// 初始化的时候，请求数据
				mSwipeRefreshLayout.post(() -> {
					// 初始化时显示刷新状态
					if (isNeedLoadMoreResponse) openSwipeRefreshLayoutRefresh();
					// 请求刷新
					onRefresh(1);
					mRefreshState = 1;
				});
			}
			// A user pull calls onRefresh(2) and then records state 2.
			mSwipeRefreshLayout.setOnRefreshListener(() -> {
				onRefresh(2);
				// 这里很重要，请务必赋值！！
				mRefreshState = 2;
			});
		}
		return mSwipeRefreshLayout;
	}

	/** 设置当前刷新状态为：true */
	protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
		return setSwipeRefreshLayoutRefreshState(true);
	}

	/** 设置当前刷新状态为：false */
	protected SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
		return setSwipeRefreshLayoutRefreshState(false);
	}

	/** 设置是否显示刷新状态 */
	protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean show) {
		// Before getSwipeRefreshLayout has found the view this does nothing and returns null.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(show);
		}
		return mSwipeRefreshLayout;
	}

	protected RecyclerView getGridLayoutRecyclerView(int orientationType, boolean isNeedDivider) {
		// Defaults to two columns.
		return getGridLayoutRecyclerView(orientationType, 2, isNeedDivider);
	}

	protected RecyclerView getGridLayoutRecyclerView(int orientationType, int spanCount, boolean isNeedDivider) {
		// A missing recycler_view leaves the field null and returns null, so the lookup repeats on
		// the next call.
		if (mRecyclerView == null) {
			mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
			if (mRecyclerView != null) {
				GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, spanCount);
				mGridLayoutManager.setOrientation(orientationType);
				mRecyclerView.setLayoutManager(mGridLayoutManager);
				if (isNeedDivider) {
					mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
				}
			}
		}
		return mRecyclerView;
	}

	protected void onRefresh(int refreshState) {
		// 整体刷新, 例如进入当前界面, 所有数据刷新
	}

	/**
	 * Only records state 3; loading the next page is left to the subclass.
	 */
	@Override
	public void onLoadMoreRequested() {
		// 上拉加载,如果子类需要一进入就当作上拉加载, 则需要调用这里来设置状态
		mRefreshState = 3;
	}

	@Override
	public void onEventHandler(EventBusManager.MessageEvent event) {

	}

	public void logoutUser() {
		XSSpUtil.realLogoutAction();
	}

	public boolean isDestroyedCompatible() {
		// isDestroyed exists from API 17; older versions fall back to the onDestroy flag or
		// isFinishing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return isDestroyedCompatible17();
		} else {
			return destroyed || super.isFinishing();
		}
	}

	public boolean canOptionUI() {
		return !isDestroyedCompatible();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private boolean isDestroyedCompatible17() {
		return super.isDestroyed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy; the two removals pair with the registrations made in
		// setContentView(int).
		this.destroyed = true;
		EventBusManager.getInstance().unRegister(this);
		ActivityManager.getInstance().removeActivity(this);
	}

	@Override
	public void exceptionViewCallBack(View view, int tag) {
		// Tag 1 retries by showing the spinner and calling onRefresh(1) without touching
		// mRefreshState; tag 2 closes the screen; other tags are ignored.
		if (tag == 1) {
			setSwipeRefreshLayoutRefreshState(true);
			onRefresh(1);
		} else if (tag == 2) {
			finish();
		}
	}


	/**
	 * Looks for the process whose name equals the package name with foreground importance; a null
	 * process list counts as background.
	 */
	public boolean isAppOnForeground() {
		android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

}
