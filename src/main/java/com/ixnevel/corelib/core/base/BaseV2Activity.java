/*
 * Base activity that runs a fixed startup order and offers toolbar, list and pull-to-refresh
 * helpers. onCreate registers with the event bus and the activity registry, sets the subclass
 * layout, then calls the four init hooks; onDestroy undoes both registrations. The toolbar,
 * RecyclerView and SwipeRefreshLayout getters each look their view up once and cache it in a
 * field, so later calls return the same object and ignore new arguments. The swipe gesture, the
 * first-load post and the error-view callback all end in onRefresh with code 1 or 2.
 */
package com.ixnevel.corelib.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.example.ui.widget.DividerItemDecoration;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;

/**
 * 基础的V2 activity
 *
 */

public abstract class BaseV2Activity extends AppCompatActivity implements ExceptionViewCallBack,
        EventBusManager.SubscriberListener ,BaseRecyclerAdapter.BaseRequestCallBack{

    /**
     * Used as the prefix of the exception messages thrown when a RecyclerView or
     * SwipeRefreshLayout id is not found.
     */
    private static final String TAG = "BaseV2Activity";

    protected Toolbar mToolbar;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Set by the SwipeRefreshLayout callbacks: 1 after the automatic first load, 2 after a user
     * pull; starts at 1.
     */
    protected int mRefreshState = 1;

    //刷新的进度条颜色
    public static final int[] SWIPE_REFRESH_COLOR = new int[]{R.color.colorPrimary};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy, so the activity receives events only while it
        // exists.
        EventBusManager.getInstance().register(this);

        ActivityManager.getInstance().addActivity(this);

        // A value of 0 or less skips setContentView here, leaving the subclass to set its content
        // itself.
        int res = setContentView();
        if (res > 0) {
            setContentView(res);
        }

        // Fixed order: views are built after the content view is set, so the findViewById-based
        // getters work in initViews, and listeners are wired last, after initDatas.
        initVariables();
        initViews();
        initDatas();
        initViewListener();
    }

    /**
     * 初始化相关的变量
     */
    protected abstract void initVariables();

    /**
     * 初始化布局以及view控件
     */
    protected abstract void initViews();

    /**
     * 初始化需要的数据
     */
    protected abstract void initDatas();

    /**
     * 初始化需要的事件
     */
    protected abstract void initViewListener();

    /**
     * 设置布局的ID
     *
     * @return res id
     */
    protected abstract int setContentView();

    /**
     * Toolbar  toolbar id必须是toolbar
     *
     * @param title            标题
     * @param menuId           菜单项资源id
     * @param showBackNav      是否显示返回按钮
     * @return
     */
    @SuppressWarnings("all")
    protected Toolbar getToolbar(String title, int menuId, boolean showBackNav) {
        // Looked up only while the field is null: after a hit, later calls return the cached
        // toolbar and ignore title, menuId and showBackNav. If no view has id toolbar, null is
        // returned and the next call looks again.
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);

                if (showBackNav) {
                    mToolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);
                    // The back arrow closes this activity.
                    mToolbar.setNavigationOnClickListener(v -> finish());
                }
                // A menuId of 0 or less inflates no menu and sets no item listener.
                if (menuId > 0) {
                    mToolbar.inflateMenu(menuId);
                    // Item clicks go to onMenuItemClick, which is final and returns false, so each
                    // click is reported as not handled.
                    mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
                }
            }
        }
        return mToolbar;
    }

    /**
     * 菜单点击事件的回调
     *
     * @param item MenuItem
     * @return
     */
    final boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * LinearLayoutRecyclerView
     *
     * @param  mOrientation 控件排列方向
     * @return
     */
    @SuppressWarnings("all")
    protected RecyclerView getLinearLayoutRecyclerView(int recyclerViewId, int mOrientation,
                                                       boolean decoration) {
        // Built once; later calls return the cached list and ignore their arguments. A missing id
        // throws instead of returning null.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(recyclerViewId);
            if (mRecyclerView == null) {
                throw new RuntimeException(TAG + ": RecyclerView is null");
            }
            mLinearLayoutManager = new LinearLayoutManager(this);
            // Takes LinearLayoutManager.VERTICAL or HORIZONTAL.
            mLinearLayoutManager.setOrientation(mOrientation);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            if (decoration) {
                // The divider is built with VERTICAL orientation whatever mOrientation was passed.
                mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                        LinearLayoutManager.VERTICAL));
            }
        }
        return mRecyclerView;
    }

    /**
     * getSwipeRefreshLayout
     */
    @SuppressWarnings("all")
    protected SwipeRefreshLayout getSwipeRefreshLayout(int swipeRefreshLayoutId,
                                                       boolean initFirstLoad,
                                                       boolean isRefreshing) {
        // Same one-time lookup as the list: later calls return the cached layout and ignore the
        // flags, and a missing id throws.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(swipeRefreshLayoutId);
            if (mSwipeRefreshLayout == null) {
                throw new RuntimeException(TAG + ": SwipeRefreshLayout is null");
            }

            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);

            if (initFirstLoad) {
                // post queues the first load on the UI thread to run after the current work, such
                // as onCreate, finishes; with isRefreshing false the data loads without showing
                // the spinner.
                mSwipeRefreshLayout.post(() -> {
                    if (isRefreshing) {
                        openSwipeRefreshLayoutRefresh();
                    }
                    // Code 1 marks the automatic first load; mRefreshState is assigned only after
                    // onRefresh returns, so inside onRefresh it still holds the previous value.
                    onRefresh(1);
                    mRefreshState = 1;
                });
            }

            // A user pull reports code 2, again assigning mRefreshState after onRefresh.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                onRefresh(2);
                mRefreshState = 2;
            });
        }
        return mSwipeRefreshLayout;
    }

    /**
     * openSwipeRefreshLayoutRefresh
     */
    protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    /**
     * closeSwipeRefreshLayoutRefresh
     */
    protected SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * setSwipeRefreshLayoutRefresh
     */
    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean refreshing) {
        // Does nothing and returns null until getSwipeRefreshLayout has built the layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
        return mSwipeRefreshLayout;
    }

    /**
     * 监听到下拉刷新
     *
     * @param refreshDirection 刷新状态，1 或 2
     */
    protected void onRefresh(int refreshDirection) { }

    /**
     * BaseRecyclerAdapter OnLoadMoreListener
     */
    @Override
    public void onLoadMoreRequested() { }


    protected void startIntent(Class<?> clazz) {
        startIntent(clazz, false);
    }

    /**
     * Starts clazz with an explicit intent carrying no extras; with finish true this activity is
     * closed right after the start call, so it does not stay in the back stack.
     */
    protected void startIntent(Class<?> clazz, boolean finish) {
        startActivity(new Intent(this, clazz));
        if (finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses the two registrations made in onCreate.
        EventBusManager.getInstance().unRegister(this);
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void exceptionViewCallBack(View view, int clickFlagCode) {
        // Code 2 closes the screen; code 1 shows the spinner and reloads through onRefresh(1)
        // without touching mRefreshState; other codes are ignored.
        switch (clickFlagCode) {
            case 2:
                finish();
                break;
            case 1:
                setSwipeRefreshLayoutRefreshState(true);
                onRefresh(1);
                break;
            default: break;
        }
    }

    /**
     * eventBus事件回调
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) { }
}
