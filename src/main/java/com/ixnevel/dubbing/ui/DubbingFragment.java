/*
 * Shows a dubbing-video screen: a paged video list whose header holds a two-column recommendation
 * grid showing four picks at a time. Once user info is ensured, initUI sets up the toolbar, and
 * initRecyclerView either shows the no-network view or builds the list adapter, the header and the
 * filter popup, then asks for the filter options. A refresh resets the page to 1 and starts the
 * video index request and the today-recommendation request at once. The header is attached only
 * after both have succeeded, tracked by isTodayHotFinish, isVideoListFinish and isAddHeadView.
 * Tapping a video opens it if it is free or the user is VIP, and otherwise leads to the VIP center
 * or a VIP dialog.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.model.PopupEntity;
import com.example.ui.statusbar.StatusBarWrapper;
import com.example.ui.widget.DubbingSelectView;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.popup.FilterPopup;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.dubbing.adapter.DubbingVideoAdapter2;
import com.ixnevel.dubbing.adapter.VipDubbingVideoAdapter;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.listener.OnLoadMoreListener;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.ListenerHolder;
import com.galnerex.data.app.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class DubbingFragment extends BaseFragment implements OnLoadMoreListener {
    private static final String TAG = "DubbingFragment";
    /**
     * Timestamp base for the Log lines, which print the current time minus it as elapsed
     * milliseconds; sendVideoIndexList also copies it into DubbingVideoListData.start.
     */
    public static long start = 0;
    private static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    private SToolBar mStoolBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page sent with the index request: reset to 1 by a refresh, raised by load-more,
     * and lowered again when a load-more fails.
     */
    private int mPage = 1;
    private RecyclerView mRecyclerView;
    private VipDubbingVideoAdapter mHotAdapter;
    //header中的推荐recommend
    private RecyclerView mRecommendRecyclerView;
    private DubbingVideoAdapter2 mRecommendAdapter;
    //选择
    private DubbingSelectView mLeftButton, mRightButton;
    /**
     * Current left and right filters, whose ids go into the index request, with "0" meaning all;
     * they are only created in initRecyclerView, so sendVideoIndexList must not run before it.
     */
    private PopupEntity mLeftEntity, mRightEntity;
    private LinearLayout mTopSelectLayout;
    private FilterPopup mSelectPopupWindow;
    private RelativeLayout mNoNetworkView;//没有网络gone
    private TextView mTextFreshView;

    /**
     * Full recommendation list from the last successful today request, shown to the user four
     * items at a time.
     */
    private List<DubbingVideoData> mYuanDatas;
    /**
     * mForSize counts the complete groups of four in mYuanDatas; mCurrentForSize is the index of
     * the next group to show.
     */
    private int mForSize = 0, mCurrentForSize = 0;
    /**
     * Filled lazily by measureHeaderViewHeight and reused once it is positive.
     */
    private int mHeaderViewHeight = 0;//header的高度,包含推荐区域的高度
    private int mDy;//滚动总距离
    private View headerView;//题库header
    /**
     * The three flags below make sure the header is added once, and only after both first requests
     * have succeeded.
     */
    private boolean isTodayHotFinish;//推荐的是否请求完成
    private boolean isVideoListFinish;//视频索引是否请求完成
    private boolean isAddHeadView;//是否已经添加了
    private boolean mIsVideoGetQueryRun = false;

    public static DubbingFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag stored here decides whether the toolbar's left view is visible; tapping that view
     * finishes the hosting activity.
     */
    public static DubbingFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        DubbingFragment fragment = new DubbingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AnalyticsEventAgent.getInstance().ScreenLabelDubbing();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("TAG", "onViewCreated: " + (System.currentTimeMillis() - start));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view from the base class is returned wrapped by StatusBarWrapper instead of
        // directly.
        return StatusBarWrapper.wrap(getContext(), view);
    }

    @Override
    protected int getFragmentLayoutId() {
        return AppResources.LayoutResources.fragment_dubbing;
    }

    @Override
    protected void setupViews() {
        mStoolBar = (SToolBar) findViewById(AppResources.IdResources.id_dubbing_tool_bar);
        mNoNetworkView = (RelativeLayout) findViewById(AppResources.IdResources.rv_no_network);
        mTextFreshView = (TextView) findViewById(AppResources.IdResources.text_fresh_homework);
        // The retry text reruns initUI, which checks the network again and can rebuild the list
        // after the no-network view was shown.
        mTextFreshView.setOnClickListener(v -> initUI());
        initUI();
    }

    private void initUI() {
        final Bundle bundle = getArguments();
        // Toolbar and list setup wait until user info exists; isCanShow skips the setup if the
        // fragment can no longer show by the time the callback runs.
        AppConfigHelper.instance().makeSureUserInfoExist(page -> {
            if (isCanShow()) {
                boolean isDisplayHomeAsUpEnabled = false;
                if (bundle != null) {
                    isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
                }
                // INVISIBLE rather than GONE keeps the view's space in the toolbar layout.
                mStoolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
                mStoolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                initRecyclerView();
            }
        });
    }

    /**
     * 根据左右选项的id进行查询 id:"0" 全部
     */
    private void sendVideoIndexList() {
        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, DubbingVideoListData data) {
                // Only the VIDEO_INDEX_LIST type is handled; any other request type reported here
                // is ignored.
                if (requestType.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
                    isVideoListFinish = true;
                    // Whichever of the two requests finishes second adds the header; isAddHeadView
                    // stops a later refresh from adding it again.
                    if (isTodayHotFinish && isVideoListFinish && !isAddHeadView) {//同时满足上两个才能添加
                        mHotAdapter.addHeaderView(headerView);
                        isAddHeadView = true;
                    }
                    // Hands the page's videoList to the adapter together with mRefreshState, which
                    // the base fragment keeps.
                    mHotAdapter.refreshUIAccordingToTheCorrectState(mRefreshState,
                            data.videoList, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                    Log.e("TAG", "sendVideoIndexList: " + (System.currentTimeMillis() - start));
                }
            }

            @Override
            public void onFailed(String errmsg) {
                // A failed load-more gives its page back so the next load-more asks for it again.
                if (mPage > 1) {
                    mPage -= 1;
                }
                mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort("网络错误：" + errmsg);
            }
        };
        Log.e("TAG", "sendVideoIndexList start: " + (System.currentTimeMillis() - start));
        DubbingVideoListData.start = start;
        //id 为"0"，是全部的
        request
                .sendVideoIndexList(AppHolder.getInstance().getToken(), mLeftEntity.id, mRightEntity.id, String.valueOf(mPage));
    }

    /**
     * 今日推荐
     */
    private void sendTodayRecomm() {
        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<DubbingVideoData>>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, List<DubbingVideoData> data) {
                if (requestType.equals(RequestTypeEnum.TODAY_RECOMM)) {
                    // Both counters are reset because measureForsize only increments mForSize;
                    // without the reset, each refresh would add to the old count.
                    mYuanDatas = data;
                    mForSize = 0;
                    mCurrentForSize = 0;
                    isTodayHotFinish = true;
                    if (isTodayHotFinish && isVideoListFinish && !isAddHeadView) {//同时满足上两个才能添加
                        mHotAdapter.addHeaderView(headerView);
                        isAddHeadView = true;
                    }
                    measureForsize();
                    updateRecommendAdapter();
                    // The grid was made INVISIBLE in buildHeaderDubbingView and appears only once
                    // the first group has been loaded.
                    mRecommendRecyclerView.setVisibility(View.VISIBLE);
                }
                Log.e("TAG", "sendTodayRecomm: " + (System.currentTimeMillis() - start));
            }

            @Override
            public void onFailed(String errmsg) {
                // Error handling is skipped when mActivity is null.
                if (mActivity != null) {
                    mRecommendAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                    closeSwipeRefreshLayoutRefresh();
                    ToastUtils.showShort("网络错误：" + errmsg);
                }
            }
        };
        request.sendTodayRecomm(AppHolder.getInstance().getToken());
    }

    private void initRecyclerView() {
        // Without network no adapter is built, so mHotAdapter stays null and onRefresh does
        // nothing until the retry text succeeds.
        boolean connectivityRight = XSNetUtils.isNetAvailableFast();
        if (connectivityRight) {
            mNoNetworkView.setVisibility(View.GONE);
            mStoolBar.setRightVisibility(View.VISIBLE);
            Bundle bundle = getArguments();
            boolean isDisplayHomeAsUpEnabled = false;
            if (bundle != null) {
                isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
            }
            // Registers this fragment with ListenerHolder; onDestroyView unregisters it.
            ListenerHolder.getInstance().register(this);
            //默认选择
            mLeftEntity = new PopupEntity();
            mLeftEntity.id = "0";
            mLeftEntity.title = "全部";
            mRightEntity = new PopupEntity();
            mRightEntity.id = "0";
            mRightEntity.title = "全部";
            // A one-column grid and the swipe layout come from helpers in the base fragment.
            mRecyclerView = getGridLayoutRecyclerView(1, false);
            mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
            mStoolBar.setRightClickListener(new SToolBar.RightClickListener() {
                @Override
                public void onClick(View view) {//点击历史
                    DubbingHistoryActivity.startActivity(getActivity());
                }
            });
            mHotAdapter = new VipDubbingVideoAdapter(getActivity(), null);
            mHotAdapter.setOnLoadMoreListener(this);
            mRecyclerView.setAdapter(mHotAdapter);
            mHotAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    DubbingVideoData dubbingVideoData = (DubbingVideoData) mHotAdapter.getData().get(position);
                    // Free items (free == 1) open directly; paid items open only when getIsVip()
                    // returns 1, and otherwise go to createVipDialog.
                    if (dubbingVideoData.free == 1) {//免费
                        DubbingInfoActivity.startActivity(getActivity(), dubbingVideoData.videoKey);
                    } else {//付费
                        if (UserInfoManager.getInstance().getIsVip() == 1) {//您是Vip用户
                            DubbingInfoActivity.startActivity(getActivity(), dubbingVideoData.videoKey);
                        } else {
                            createVipDialog();
                        }
                    }
                }
            });
            // The header is built and kept in headerView now, but it is attached to the adapter
            // only after both list requests succeed.
            buildHeaderDubbingView();
            mSelectPopupWindow = new FilterPopup();
            // Only the filter options are fetched here; the two video lists are requested from
            // onRefresh.
            sendVideoGetQuery();
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            mStoolBar.setRightVisibility(View.GONE);
        }
    }

    /**
     * 跳转到vip充值页面
     */
    private void createVipDialog() {
        // A logged-in user is routed to the VIP center; a user who is not logged in gets the VIP
        // dialog instead.
        boolean logined = AppHolder.getInstance().isLogin();
        if (logined) {
            ARouterNavigator.getInstance().openVipCenter(mActivity,
                    new NavigationCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            if (AppHolder.getInstance().getPayCallback() != null) {
                                AppHolder.getInstance().getPayCallback().pay();
                            } else {
                                ToastUtils.showShort("未添加支付页面");
                            }
                        }
                    });
        } else {
            DialogHelper.showVipDialog(mActivity, true);
        }
    }

    /**
     * 新增header view
     */
    private void buildHeaderDubbingView() {
        if (mHotAdapter != null && mHotAdapter.getHeaderLayoutCount() == 0) {
            mHotAdapter.removeAllHeaderView();
        }
        // Inflated without a parent so it can be handed to the adapter as a header later.
        headerView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutResources.header_recommend_view, null);
        mRecommendRecyclerView = (RecyclerView) headerView.findViewById(AppResources.IdResources.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommendRecyclerView.setLayoutManager(gridLayoutManager);
        mRecommendRecyclerView.setVisibility(View.INVISIBLE);
        mRecommendAdapter = new DubbingVideoAdapter2(getActivity(), null);
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        // The refresh button shows the next group of four, wrapping back to the first group after
        // the last.
        headerView.findViewById(AppResources.IdResources.rv_refresh).setOnClickListener(v -> updateRecommendAdapter());
        mRecommendAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DubbingVideoData entity = (DubbingVideoData) mRecommendAdapter.getData().get(position);
                if (entity.free == 1) {//免费
                    DubbingInfoActivity.startActivity(getActivity(), entity.videoKey);
                } else {//付费
                    if (UserInfoManager.getInstance().getIsVip() == 1) {//您是Vip用户
                        DubbingInfoActivity.startActivity(getActivity(), entity.videoKey);
                    } else {
                        createVipDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListenerHolder.getInstance().unregister(this);
    }

    @Override
    protected void onRefresh(final int delay) {
        super.onRefresh(delay);
        AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
            @Override
            public void onComplete(int page) {
                // The page is reset and both lists reloaded only when the fragment can show, the
                // network is up and the adapter exists.
                if (isCanShow() && XSNetUtils.isNetAvailableFast() && mHotAdapter != null) {
                    mPage = 1;
                    sendVideoIndexList(); // 更新题库数据
                    sendTodayRecomm();//加载推荐
                }
            }
        });
    }

    /**
     * A refresh with no argument uses a delay of 1.
     */
    public void onRefresh() {
        onRefresh(1);
    }

    /**
     * 上滑加载
     */
    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        if (XSNetUtils.isNetAvailableFast()) {
            // The page is raised before the request; onFailed lowers it again so the same page is
            // asked for next time.
            mPage += 1;
            sendVideoIndexList();
        } else {
            // When offline the error state is shown and mPage stays unchanged.
            mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            closeSwipeRefreshLayoutRefresh();
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Both of these event types trigger a refresh with a delay of 2.
            case 102:
            case 50000100:
                onRefresh(2);
                break;
        }
    }

    /**
     * 计算是几页
     */
    private void measureForsize() {
        // Counting the numbers from 1 to size that divide by 4 gives size / 4 rounded down; for 10
        // items, i = 4 and 8 give 2 groups, and items 8 and 9 are never shown.
        int size = mYuanDatas.size();
        for (int i = 1; i <= size; i++) {
            if (i % 4 == 0) {
                mForSize++;
            }
        }
    }

    /**
     * 更新推荐区域数据
     */
    private void updateRecommendAdapter() {
        // Wraps back to the first group once every group has been shown.
        if (mCurrentForSize >= mForSize) {
            mCurrentForSize = 0;
        }
        // With fewer than four items the grid is left as it was; otherwise the largest index read
        // is mForSize*4-1, which stays inside the list.
        if (mYuanDatas != null && mYuanDatas.size() >= 4) {
            List<DubbingVideoData> current = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // The group index picks a slice of four: for group 1 this takes items 4 to 7.
                current.add(mYuanDatas.get(mCurrentForSize * 4 + i));
            }
            mCurrentForSize++;
            // Passes a fixed state of 1 along with the new group of four.
            mRecommendAdapter.refreshUIAccordingToTheCorrectState(1, current, mRecommendRecyclerView);
        }
    }

    /**
     * 计算headerView的高度
     *
     * @return header高度
     */
    private int measureHeaderViewHeight() {
        // The height is measured only after layout, so a result of 0 is worked out again on the
        // next call; it excludes header_bottom_layout, e.g. a 600 px header with a 100 px bottom
        // gives 500.
        if (mHeaderViewHeight <= 0) {
            View header = mHotAdapter.getHeaderLayout();
            View headerBottom = header.findViewById(AppResources.IdResources.header_bottom_layout);
            mHeaderViewHeight = header.getHeight() - headerBottom.getHeight();
        }
        return mHeaderViewHeight;
    }

    /*********************
     * select
     ***************************/
    private void sendVideoGetQuery() {
        mIsVideoGetQueryRun = true;
        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, StudySectionEntity data) {
                if (requestType.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
                    // Periods fill the left list and types fill the right list, each copying id,
                    // name and selected flag into a PopupEntity.
                    List<StudySectionItemEntity> periods = data.periods;
                    ArrayList<PopupEntity> l_data = new ArrayList<PopupEntity>();
                    for (int i = 0; i < periods.size(); i++) {
                        StudySectionItemEntity item = periods.get(i);
                        PopupEntity entity = new PopupEntity();
                        entity.id = item.id;
                        entity.title = item.name;
                        entity.selected = item.isSelect;
                        l_data.add(entity);
                    }
                    List<StudySectionItemEntity> kinds = data.types;
                    ArrayList<PopupEntity> r_data = new ArrayList<PopupEntity>();
                    for (int i = 0; i < kinds.size(); i++) {
                        StudySectionItemEntity item = kinds.get(i);
                        PopupEntity entity = new PopupEntity();
                        entity.id = item.id;
                        entity.title = item.name;
                        entity.selected = item.isSelect;
                        r_data.add(entity);
                    }
                    mSelectPopupWindow.setData(l_data, r_data);
                }
                mIsVideoGetQueryRun = true;
            }

            @Override
            public void onFailed(String errmsg) {
                mIsVideoGetQueryRun = false;
                ToastUtils.showShort("网络错误：" + errmsg);
            }
        };
        request.sendVideoGetQuery(AppHolder.getInstance().getToken());
    }
}
