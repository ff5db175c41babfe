/*
 * Shows a paged list of mock exam papers under a four-part filter bar, and decides what a tap on a
 * paper opens. setupViews runs initUI, which waits for user info and then either builds the
 * refresh layout, RecyclerView and adapter, or shows the no-network panel whose reload button runs
 * initUI again. Pull refresh, load-more and filter events all fetch through
 * getFilterMockExamParams, which adds the token, the shared page counter mPager and the VIP flag
 * to the params taken from FilterConditionCache. Popups and events change that cache,
 * updateFilterTxt copies its texts into the four labels, and onDestroyView unregisters the
 * fragment and resets the cache.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.statusbar.StatusBarWrapper;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamHomeAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;
import com.ixnevel.mockexam.entity.v0.MockExamItemPagerEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionDetailEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterPopUpWindow;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.listener.OnLoadMoreListener;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.data.app.ListenerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 模考大赛首页
 */

public class MockExamFragment extends BaseFragment implements OnLoadMoreListener {

    /**
     * Type value that both the event handler and getFilterListOperation use; it is compared with
     * the cached "type" param and with the values of the type entries in the condition data.
     */
    public static final int ID_SPRINT = 161;
    private static final String TAG = "MockExamHomeFragment";

    // 模考首页刷新的页码
    private int mPager = 1;

    /**
     * Argument key read in initUI to decide whether the toolbar's left view is visible;
     * newInstance() stores false. Keeping it in the arguments bundle lets it survive fragment
     * recreation.
     */
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    private MockExamHomeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout mNoNetworkView;
    private SToolBar mSToolBar;
    private LinearLayout mFilterLayout;

    /**
     * Filter labels are bound only in initFilterItem, so they stay null until the initUI callback
     * has run; updateFilterTxt and updateText depend on them being set.
     */
    private TextView mViewArea;
    private TextView mViewCategory;
    private TextView mViewGrade;
    private TextView mViewStatus;


    public static MockExamFragment newInstance() {
        return newInstance(false);
    }

    public static MockExamFragment newInstance(boolean needBack) {
        MockExamFragment fragment = new MockExamFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, needBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view built by the base class from getFragmentLayoutId is passed through
        // StatusBarWrapper, and whatever that returns becomes the fragment's root.
        return StatusBarWrapper.wrap(getContext(), view);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mock_exam;
    }

    @Override
    protected void setupViews() {
        mSToolBar = findViewById(R.id.id_mock_exam_tool_bar);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        // 重新加载按钮
        TextView textReload = findViewById(R.id.text_fresh_homework);
        // 过滤
        mFilterLayout = findViewById(R.id.id_filter_root);
        // Reload reruns all of initUI, so the network check, filter binding and list setup happen
        // again on each press.
        textReload.setOnClickListener(view -> initUI());
        initUI();
    }

    private void initFilterItem() {
        // The popup indices used below are 0 for area, 1 for grade and 2 for category; index 2 is
        // also where the event handler stores the operation category.
        mViewArea = mFilterLayout.findViewById(R.id.id_filter_area);
        mViewCategory = mFilterLayout.findViewById(R.id.id_filter_category);
        mViewGrade = mFilterLayout.findViewById(R.id.id_filter_grade);
        mViewStatus = mFilterLayout.findViewById(R.id.id_filter_status);

        // 设置图标
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ic_filter_area);
        // Only the area and status labels get a tinted icon here; the category and grade labels
        // are left without one.
        XSResourceUtil.setDrawablesTint(drawable, R.color.colorPrimary);
        XSResourceUtil.setTvDrawables(mViewArea, drawable);

        Drawable drawableStatus = XSResourceUtil.getDrawableCompat(R.drawable.ic_filter_arrow_down);
        XSResourceUtil.setDrawablesTint(drawableStatus, R.color.colorPrimary);
        XSResourceUtil.setTvDrawables(mViewStatus, drawableStatus);


        // 地区
        mViewArea.setOnClickListener(view -> performViewCategoryClick(0));
        // 年级
        mViewGrade.setOnClickListener(view -> performViewCategoryClick(1));
        // 类别
        mViewCategory.setOnClickListener(view -> performViewCategoryClick(2));
        // 状态
        mViewStatus.setOnClickListener(view -> performViewStatusClick());

        // When operationEnabled is set, a dot is shown next to the category filter; event type 1
        // hides it again once the cached type equals ID_SPRINT.
        if (AppHolder.operationEnabled) {
            findViewById(R.id.id_filter_category_dot).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Screen analytics is sent on attach, so it fires once per attach, not once per list
        // refresh.
        AnalyticsEventAgent.getInstance().ScreenLabelMock();
    }

    /**
     * 选择分类
     *
     * @param position 列表位置
     */
    private void performViewCategoryClick(int position) {
        // Passes the index set in initFilterItem straight to the category popup together with the
        // filter layout.
        showViewFilterPopUpWindow(position);
    }

    /**
     * 筛选弹窗
     */
    private void showViewFilterPopUpWindow(int position) {
        FilterPopUpWindow.showFilterCategoryPop(getActivity(), mFilterLayout, position);
    }

    private void performViewStatusClick() {
        // Status uses its own popup call and takes no index, unlike the three category-style
        // filters.
        FilterPopUpWindow.showFilterStatusPop(getActivity(), mFilterLayout);
    }

    private void updateArea(String txt) {
        updateText(mViewArea, txt);
    }


    /**
     * 更新类别
     *
     * @param txt 类型
     */
    private void updateCategory(String txt) {
        updateText(mViewCategory, txt);
    }

    private void updateGrade(String txt) {
        updateText(mViewGrade, txt);
    }

    private void updateStatus(String txt) {
        updateText(mViewStatus, txt);
    }


    /**
     * Shared by the four update methods; a label that initFilterItem has not yet bound would make
     * setText throw a NullPointerException.
     */
    private void updateText(TextView textView, String txt) {
        textView.setText(txt);
    }

    private void initUI() {
        // All setup happens inside this callback, so nothing is built until user info exists; the
        // status argument is not read.
        AppConfigHelper.instance().makeSureUserInfoExist(status -> {
            // Returns before touching any view when isCanShow reports false, so no labels, adapter
            // or listeners are set up in that case.
            if (!isCanShow()) {
                return;
            }
            // 过滤
            initFilterItem();
            if (XSNetUtils.isNetAvailableFast()) {
                mNoNetworkView.setVisibility(View.GONE);
                mSToolBar.getRightView().setVisibility(View.VISIBLE);
                Bundle bundle = getArguments();
                // Missing arguments count as no back button.
                boolean needBack = (bundle != null) && bundle.getBoolean(BUNDLE_DISPLAY_HOME);
                // Registration happens only on the network branch; onDestroyView unregisters.
                ListenerHolder.getInstance().register(this);
                mSToolBar.getLeftView().setVisibility(needBack ? View.VISIBLE : View.INVISIBLE);
                // 下拉刷新
                getSwipeRefreshLayout(true, false);
                //定义RecyclerView
                mRecyclerView = getLinearLayoutRecyclerView(1, false);
                // The adapter starts with null data; rows arrive only through
                // refreshUIAccordingToTheCorrectState after a list request succeeds.
                mAdapter = new MockExamHomeAdapter(getActivity(), null);
                // Load-more requests from the adapter come back to onLoadMoreRequested in this
                // fragment, which advances mPager.
                mAdapter.setOnLoadMoreListener(this);
                // 开启加载更多
                mAdapter.openLoadMore(true);
                // setListener has to follow adapter creation because it sets the item click
                // listener on mAdapter.
                mRecyclerView.setAdapter(mAdapter);
                // 设置监听
                setListener();
            } else {
                // 没有网络
                mNoNetworkView.setVisibility(View.VISIBLE);
                // Without network both toolbar views are hidden, so neither back nor records can
                // be used until a reload succeeds.
                mSToolBar.getLeftView().setVisibility(View.INVISIBLE);
                mSToolBar.getRightView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 获取过滤数据成功
     * 显示过滤条件
     */
    private void performFilterCache() {
        // Each onNext shows the filter bar and refreshes its labels from the cache; onSubscribe
        // and onComplete do nothing.
        FilterConditionCache.getSingleInstance().getConditionData(new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                mFilterLayout.setVisibility(View.VISIBLE);
                updateFilterTxt();
                if (AppHolder.operationEnabled) {
                    // The operation page is opened only while the "red_dot" flag in XSSpUtil is
                    // false; nothing in this class writes that flag.
                    if (!XSSpUtil.getSingleInstance().getBoolean("red_dot")) {
                        ARouterNavigator.getInstance().openOperation();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setListener() {
        // Back finishes the host activity; getActivity is null-checked because the fragment may be
        // detached when the click arrives.
        mSToolBar.getLeftView().setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
        mSToolBar.setRightClickListener(v -> MockExamRecordsActivity.startActivity(getActivity()));
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // The cast expects every adapter row to be a MockExamItemEntity. Its isVip is the
            // response-level value copied in onSuccess, not a per-paper value.
            MockExamItemEntity entity = (MockExamItemEntity) mAdapter.getData().get(position);
            // When isVip is 0: a user with getIsVip() == 1 or a paper with free == 1 opens the
            // answer screen; otherwise the VIP center opens if there is network, or a toast
            // appears if not. Any non-zero isVip opens the answer screen directly.
            if (entity.isVip == 0) {
                //如果用户是VIP用户，可以点击进行答题
                if (UserInfoManager.getInstance().getIsVip() == 1) {
                    // 开始答题
                    AnswerHomeActivity.startActivity(getActivity(), ((MockExamItemEntity) mAdapter.getData().get(position)).id);
                } else if (entity.free == 1) {
                    //如果VIP课程可以免费答题
                    AnswerHomeActivity.startActivity(getActivity(), ((MockExamItemEntity) mAdapter.getData().get(position)).id);
                } else {
                    //如果用户不是VIP用户也不能免费
                    if (XSNetUtils.isNetAvailableFast()) {
                        //跳VIP
                        payActivityVipCenter();
                    } else {
                        ToastUtils.showShort("网络连接不可用，请检查网络");
                    }
                }
            } else {
                // 开始答题
                AnswerHomeActivity.startActivity(getActivity(), ((MockExamItemEntity) mAdapter.getData().get(position)).id);
            }


        });
    }

    private void payActivityVipCenter() {
        // Logged-in users are routed to the VIP center; logged-out users get the VIP dialog
        // instead.
        if (AppHolder.getInstance().isLoggedIn()) {
            ARouterNavigator.getInstance().openVipCenter(mActivity, new NavigationCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    // If the VIP center route is lost, the pay callback registered on AppHolder
                    // opens a pay page; with no callback registered, a toast is shown.
                    if (AppHolder.getInstance().getPayCallback() != null) {
                        AppHolder.getInstance().getPayCallback().openPayPage();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            DialogHelper.showVipDialog(mActivity, true);
        }
    }

    private void updateCity() {
        // Sets the toolbar centre text to the city name read from MoldTestSPUtilsManager.
        mSToolBar.setCenterTxt(MoldTestSPUtilsManager.getInstance(getActivity()).readCurrentCityName());
    }

    /**
     * 获取模考列表参数
     *
     * @param params 参数
     * @return 参数
     */
    private Map<String, String> getFilterMockExamParams(Map<String, String> params) {
        // Writes into the map it is given and returns that same map. For example, mPager 3 and a
        // VIP user add page "3" and is_vip "1".
        params.put("access-token", AppHolder.getInstance().getAccessToken());
        params.put("page", String.valueOf(mPager));
        params.put("is_vip", AppHolder.getInstance().isVip() ? "1" : "0");
        return params;
    }


    /**
     * 过滤模考列表
     */
    private void getFilterList() {
        // The request params are the cache's filter params plus the token, page and VIP keys.
        Map<String, String> filterParams = FilterConditionCache.getSingleInstance().getFilterParams();
        filterParams = getFilterMockExamParams(filterParams);
        RetrofitRequestManager<MockExamItemPagerEntity> mgr = new RetrofitRequestManager<>(getActivity());
        mgr.setSourceObservable(MoldTestRSManager.getInstance().getFilterList(filterParams));
        mgr.setObserverCallback(new ObserverCallback<MockExamItemPagerEntity>() {
            @Override
            public void onSuccess(MockExamItemPagerEntity entity) {
                //会返回一个是否是VIP用户，放入数据集中
                if (entity.paper == null) {
                    // A null paper list is replaced with an empty one, so the adapter always gets
                    // a list.
                    entity.paper = new ArrayList<>();
                }
                for (int i = 0; i < entity.paper.size(); i++) {
                    // Each paper receives the response-level isVip, which the item click listener
                    // checks.
                    entity.paper.get(i).isVip = entity.isVip;
                    Log.w(TAG, "onSuccess: " + entity.paper.get(i).id);
                }
                // The adapter receives the current mRefreshState along with the papers, and the
                // swipe indicator is closed afterwards.
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, entity.paper, mRecyclerView);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, boolean netError) {
                // A failed page load undoes the increment from onLoadMoreRequested, so the next
                // load-more asks for the same page; page 1 is never lowered. For example, a
                // failure on page 3 leaves mPager at 2, and the next load-more requests 3 again.
                if (mPager > 1) {
                    mPager--;
                }
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }
        });
        mgr.subscribe();
    }

    /**
     * 刷新过滤
     */
    private void refreshFilter() {
        // Resets paging so a filter change starts at page 1, and turns on the swipe indicator that
        // the request callbacks close.
        mPager = 1;
        setSwipeRefreshLayoutRefreshState(true);
        getFilterList();
    }

    @Override
    protected void onRefresh(int refreshState) {
        super.onRefresh(refreshState);
        // With network, the page is reset and loadDiskCondition runs before getFilterList reads
        // the cache's params; without network the adapter is put in its error state.
        AppConfigHelper.instance().makeSureUserInfoExist(status -> {
            if (XSNetUtils.isNetAvailableFast()) {
                mPager = 1;
                FilterConditionCache.getSingleInstance().loadDiskCondition();
                getFilterList();
            } else {
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }
            // Runs whether or not the network check passed.
            performFilterCache();
        });
    }

    /**
     * Reads the four label texts from the cache; initFilterItem must have run first.
     */
    public void updateFilterTxt() {
        updateArea(FilterConditionCache.getSingleInstance().getFilterAreaText());
        updateCategory(FilterConditionCache.getSingleInstance().getFilterTypeText());
        updateGrade(FilterConditionCache.getSingleInstance().getFilterGradeText());
        updateStatus(FilterConditionCache.getSingleInstance().getFilterStatusText());
    }

    public void onRefresh() {
        // The no-argument entry uses refresh state 1, while the event handler passes 2.
        onRefresh(1);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        if (XSNetUtils.isNetAvailableFast()) {
            // mPager advances before the request; getFilterList's onFailure steps it back.
            mPager++;
            getFilterList();
        } else {
            mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            closeSwipeRefreshLayoutRefresh();
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Each handled case sets mRefreshState to 2 before loading; for 50110 this happens only
        // when operationEnabled is set.
        switch (event.eventType) {
            case 1://筛选列表更新
                mRefreshState = 2;
                updateFilterTxt();
                refreshFilter();
                // 答完运营题后，直接返回列表需要删除红点
                if (AppHolder.operationEnabled && TextUtils.equals(FilterConditionCache.getSingleInstance().getFilterParams().get("type"), String.valueOf(ID_SPRINT))) {
                    XSSpUtil.getSingleInstance().putBoolean("not_operation", true);
                    findViewById(R.id.id_filter_category_dot).setVisibility(View.GONE);
                }
                break;
            case 50100://模考大赛首页刷新
                mRefreshState = 2;
                onRefresh(2);
                break;
            // ID=161 显示运营课程
            case 50110:
                // The whole branch is skipped when operationEnabled is false.
                if (AppHolder.operationEnabled) {
                    mRefreshState = 2;
                    updateFilterTxt();
                    FilterConditionCache.getSingleInstance().getConditionData(new XSObserver<MockFilterEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(MockFilterEntity mockFilterEntity) {
                            mFilterLayout.setVisibility(View.VISIBLE);
                            List<MockFilterEntity.TypeBean> typeList = mockFilterEntity.getType();
                            for (int i = 0, size = typeList.size(); i < size; ++i) {
                                // Looks for the type entry whose value is ID_SPRINT. On a match,
                                // that entry is stored as the category condition at index 2, its
                                // list index i is saved as the selection, the condition is written
                                // to disk and the label updated; without a match nothing is saved.
                                if (typeList.get(i).getValue() != ID_SPRINT) {
                                    continue;
                                }
                                // 设置运营课程为已选中
                                ConditionDetailEntity conditionDetail = new ConditionDetailEntity();
                                conditionDetail.id = ID_SPRINT;
                                conditionDetail.txt = typeList.get(i).getText();
                                conditionDetail.isSelected = true;
                                FilterConditionCache.getSingleInstance().saveConditionDetail(2, conditionDetail);
                                FilterConditionCache.getSingleInstance().saveSelectConditionDetail(i);
                                FilterConditionCache.getSingleInstance().saveDiskCondition();
                                // 更新文字
                                updateCategory(typeList.get(i).getText());
                                // After this break, or after the loop ends with no match, the
                                // operation list is still requested.
                                break;
                            }
                            // 获取运营课程列表
                            getFilterListOperation();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    private void getFilterListOperation() {
        // Uses the same params as getFilterList, then forces "type" to ID_SPRINT in that map, so
        // the request uses this type whatever the cache held.
        Map<String, String> filterParams = FilterConditionCache.getSingleInstance().getFilterParams();
        filterParams = getFilterMockExamParams(filterParams);
        filterParams.put("type", String.valueOf(ID_SPRINT));
        RetrofitRequestManager<MockExamItemPagerEntity> mgr = new RetrofitRequestManager<>(getActivity());
        mgr.setSourceObservable(MoldTestRSManager.getInstance().getFilterList(filterParams));
        mgr.setObserverCallback(new ObserverCallback<MockExamItemPagerEntity>() {
            @Override
            public void onSuccess(MockExamItemPagerEntity entity) {
                //会返回一个是否是VIP用户，放入数据集中
                if (entity.paper == null) {
                    entity.paper = new ArrayList<>();
                }
                for (int i = 0; i < entity.paper.size(); i++) {
                    entity.paper.get(i).isVip = entity.isVip;
                    Log.w(TAG, "onSuccess: " + entity.paper.get(i).id);
                }
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, entity.paper, mRecyclerView);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, boolean netError) {
                // Unlike getFilterList, a failure here leaves mPager unchanged.
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }
        });
        mgr.subscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from ListenerHolder and resets FilterConditionCache, so the next view starts
        // from a reset cache.
        ListenerHolder.getInstance().unregister(this);
        FilterConditionCache.resetCache();
    }
}
