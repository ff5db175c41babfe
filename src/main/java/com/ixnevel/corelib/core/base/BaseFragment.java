/*
 * Base fragment that inflates the layout from getFragmentLayoutId once, then after the view exists
 * registers with the event bus and calls setupViews, and unregisters on detach. findViewById
 * searches that cached root view, and the toolbar, RecyclerView and SwipeRefreshLayout helpers
 * look up fixed ids once and cache them. mRefreshState records 1 for the initial refresh, 2 for a
 * pull and 3 for load more, with the first two set just after onRefresh returns.
 */
package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.DividerItemDecoration;
import com.example.ui.widget.dialog.LoadingProgressDialog;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;

/**
 * Fragment 的基类
 */
public abstract class BaseFragment extends Fragment
		implements EventBusManager.SubscriberListener, BaseRecyclerAdapter.BaseRequestCallBack {
	private static final String TAG = "BaseFragment";
	public static final int[] SWIPE_REFRESH_COLOR = new int[]{
			R.color.colorPrimary};
	/**
	 * Set in onAttach by casting the context, so the host must be an Activity; cleared in
	 * onDetach.
	 */
	public Activity mActivity;
	protected View mRootView;
	protected RecyclerView mRecyclerView;
	protected LinearLayoutManager mLinearLayoutManager;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected int mRefreshState = 1;
	protected Toolbar mToolbar;
	protected LoadingProgressDialog loadingProgressDialog;

	protected abstract int getFragmentLayoutId();

	protected abstract void setupViews();

	protected Toolbar getToolbar(String title, int menuId) {
		return getToolbar(title, menuId, false);
	}

	/**
	 * Cached after the first lookup, so later calls ignore their arguments; the menu listener
	 * returns onMenuItemClick(item), which always returns false.
	 */
	private Toolbar getToolbar(String title, int menuId, boolean showBack) {
		if (mToolbar == null) {
			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			if (mToolbar != null) {
				mToolbar.setTitle(title);
				if (showBack) {
					mToolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);
				}

				if (menuId > 0) {
					// 注意：请在该方法中添加菜单项监听器，这里 menuId 为要加载的那个菜单资源id
					mToolbar.inflateMenu(menuId);
					mToolbar.setOnMenuItemClickListener((MenuItem item) -> onMenuItemClick(item));
				}
			}
		}
		return mToolbar;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity) context;
	}

	final boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	protected RecyclerView getLinearLayoutRecyclerView(int orientationType, boolean isNeedDivider) {
		// A missing recycler_view returns null and the lookup repeats next call; the field is
		// shared with the grid variant, so the first call decides the layout manager.
		if (mRecyclerView == null) {
			mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
			if (mRecyclerView != null) {
				mLinearLayoutManager = new LinearLayoutManager(getActivity());
				mLinearLayoutManager.setOrientation(orientationType);
				mRecyclerView.setLayoutManager(mLinearLayoutManager);
				if (isNeedDivider) {
					mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
				}
			}
		}
		return mRecyclerView;
	}

	protected RecyclerView getGridLayoutRecyclerView(int orientationType, boolean isNeedDivider) {
		if (mRecyclerView == null) {
			mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
			if (mRecyclerView != null) {
				// Fixed at two columns.
				GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
				mGridLayoutManager.setOrientation(orientationType);
				mRecyclerView.setLayoutManager(mGridLayoutManager);
				if (isNeedDivider) {
					mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
				}
			}
		}
		return mRecyclerView;
	}

	protected SwipeRefreshLayout getSwipeRefreshLayout(boolean isPendingRefresh, boolean isNeedLoadMoreResponse) {
		if (mSwipeRefreshLayout == null) {
			// The layout must contain swipe_refresh_layout, since the result is used straight
			// away.
			mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
			// 设置刷新颜色
			mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
			// The first refresh is posted to run later on the UI thread and passes 1 to onRefresh.
			if (isPendingRefresh) {
				/** 初始化的时候，请求数据 **/
				mSwipeRefreshLayout.post(() -> {
					// 初始化时显示刷新状态
					if (isNeedLoadMoreResponse) openSwipeRefreshLayoutRefresh();
					// 请求刷新
					onRefresh(1);
					mRefreshState = 1;
				});
			}

			// 设置监听回调
			mSwipeRefreshLayout.setOnRefreshListener(() -> {
				onRefresh(2);
				// 这里很重要，请务必赋值！！
				mRefreshState = 2;
			});
		}
		return mSwipeRefreshLayout;
	}

	/** 设置当前刷新状态为：true */
	public SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
		return setSwipeRefreshLayoutRefreshState(true);
	}

	/** 设置当前刷新状态为：false */
	public SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
		return setSwipeRefreshLayoutRefreshState(false);
	}

	public SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean show) {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(show);
		}
		return mSwipeRefreshLayout;
	}

	/**
	 * False when detached, and from API 17 also when the host activity is destroyed.
	 */
	protected boolean isCanShow() {
		FragmentActivity activity = getActivity();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return !(activity == null || activity.isDestroyed());
		} else {
			return activity != null;
		}
	}

	/** Fragment实现了这个方法，不要再用getView来设置控件，只需要 findViewById 调用即可 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewById(int resId) {
		// Searches mRootView, so it needs onCreateView to have run, as it has by the time
		// setupViews is called.
		return (T) mRootView.findViewById(resId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused, so a later onCreateView returns the same view tree;
		// attachToRoot false leaves adding it to the container to the fragment manager.
		if (mRootView == null) {
			mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
		}
		return mRootView;
	}

	protected View getRootView() {
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registers on each onViewCreated, before setupViews runs.
		EventBusManager.getInstance().register(this);
		setupViews();
	}

	@Override
	public void onLoadMoreRequested() {
		// 上拉加载,如果子类需要一进入就当作上拉加载, 则需要调用这里来设置状态
		mRefreshState = 3;
	}

	protected void onRefresh(int refreshType) {

	}

	@Override
	public void onEventHandler(EventBusManager.MessageEvent event) {

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters and drops the activity reference so it is not held after detach.
		EventBusManager.getInstance().unRegister(this);
		mActivity = null;
	}

}
