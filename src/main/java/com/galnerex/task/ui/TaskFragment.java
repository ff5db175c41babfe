/*
 * Home screen for teacher-assigned unfinished homework, shown as a horizontal carousel that snaps
 * one card at a time. While scrolling, cards are stretched vertically by their distance from the
 * centre and a position label is kept up to date. onRefresh asks the UnfinishedWorkPresenter to
 * reload; the presenter answers through the UnFinishWorkView callbacks. Those callbacks switch
 * between the loading, no-network and list states and show the not-started entry. The screen also
 * drives MockReUploadHelper: it starts the helper, shows its error tip, and on success events
 * slides in an "N records uploaded" banner. A Handler message hides that banner 4 s after the last
 * success. Event-bus codes trigger reloads.
 */
package com.galnerex.task.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.statusbar.StatusBarWrapper;
import com.example.ui.widget.XSRecyclerView;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.SpaceItemDecoration;
import com.galnerex.task.ui.presenter.UnfinishedWorkPresenter;
import com.galnerex.task.ui.taskadapter.EmptyTaskBinder;
import com.galnerex.task.ui.taskadapter.NoClassAdapter;
import com.galnerex.task.ui.taskadapter.UnfinishedTaskBinder;
import com.galnerex.task.ui.taskstatus.NotStartedItem;
import com.galnerex.task.ui.taskstatus.TimeLabelItem;
import com.galnerex.task.ui.view.UnFinishWorkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:老师布置的作业主界面
 */
public class TaskFragment extends XSCommonFragment
        implements SwipeRefreshLayout.OnRefreshListener, UnFinishWorkView {
    /**
     * Together with loadingView and statusLayout, it is toggled only through setStatusVisibility.
     */
    private View refreshLayoutView;
    private View loadingView;

    /**
     * 作业列表
     */
    XSRecyclerView recyclerView;
    /**
     * 适配器
     */
    private NoClassAdapter adapter;
    /**
     * 进度显示文案
     */
    private TextView processText;
    /**
     * 标题栏
     */
    private SToolBar toolBar;

    /**
     * 未完成作业布局
     */
    private ViewGroup notCompleteLayout;
    /**
     * 下拉刷新控件
     */
    private XSSwipeRefreshLayout refreshLayout;
    private TextView refreshText;
    /**
     * Set in onAttach, which runs before the view is created, so initView and the upload-helper
     * calls can rely on it.
     */
    private Context context;
    /**
     * First of the three views that setStatusVisibility toggles; shown with the refresh area when
     * there is no network.
     */
    private View statusLayout;


    protected UnfinishedWorkPresenter createPresenter() {
        return new UnfinishedWorkPresenter();
    }

    public UnFinishWorkView getUIOperationalView() {
        return this;
    }

    @Override
    protected XSCommonPresenter getPresenter() {
        // Builds a new presenter on every call rather than returning a cached one.
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getUIOperationalView();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_layout_task;
    }

    /**
     * Its layout weight is switched between 1 and 2 by updateHeaderLayout.
     */
    private LinearLayout headerInfoLl;
    private TextView errorTipTv, successTv;
    /**
     * Time of the last accepted tap on the error tip, used for the 1-second throttle in initView.
     */
    private long lastClickTime;

    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs a screen analytics event each time the fragment attaches.
        AnalyticsEventAgent.getInstance().ScreenLabelTask();
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // Wraps the inflated layout with StatusBarWrapper before returning it.
        return StatusBarWrapper.wrap(getContext(), fragmentView);
    }

    @Override
    protected void initView() {
        //头部
        toolBar = (SToolBar) fIb(R.id.id_task_work_tool_bar);
        //列表
        recyclerView = (XSRecyclerView) fIb(R.id.id_task_work_recycle_view);
        loadingView = fIb(R.id.loading_view);
        refreshLayoutView = fIb(R.id.rv_refresh_layout);
        headerInfoLl = (LinearLayout) fIb(R.id.headerInfoLl);
        statusLayout = fIb(R.id.id_status_layout);
        // This label and refreshText both run the same path as a pull-to-refresh.
        fIb(R.id.text_fresh_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // Starting state: status layout and loading indicator shown, list area hidden, until a
        // presenter callback changes it.
        setStatusVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
        adapter = new NoClassAdapter();
        // Binders are registered by item class: StartedBean rows use UnfinishedTaskBinder,
        // NoClassItem rows use NoClassBinder.
        HashMap<Class, ItemTypeDelegate> itemTypeDelegates = new HashMap<>();
        itemTypeDelegates.put(XSUnFinishAppWorkListEntity.StartedBean.class, new UnfinishedTaskBinder());
        itemTypeDelegates.put(NoClassAdapter.NoClassItem.class, new NoClassAdapter.NoClassBinder());
        adapter.addItemDelegate(itemTypeDelegates);
        EmptyConfig emptyConfig = new EmptyConfig();
        EmptyTaskBinder emptyTaskBinder = new EmptyTaskBinder();
        emptyConfig.tipsRes = R.string.txt_task_todaty_no_work;
        // The empty layout is a pair of a config carrying the "no homework today" tip and the
        // binder that renders it.
        Pair pair = Pair.create(emptyConfig, emptyTaskBinder);
        adapter.setEmptyLayout(pair);
        final WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(getContext());
        // Horizontal orientation combined with PagerSnapHelper makes each fling settle on a single
        // card.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //一屏滚动，并使SnapHelper生效
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        //滚动卡片计数
        processText = (TextView) fIb(R.id.id_task_tv_process);

        // Opens the task record screen. The button stays hidden until showStartedList makes it
        // visible.
        toolBar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.getInstance().openTaskRecord();
            }
        });

        //设置RecyclerView的item分割线
        recyclerView.addItemDecoration(new SpaceItemDecoration());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll step, so the card heights follow the finger continuously.
                scaleItems(recyclerView, layoutManager);
            }
        });

        //布局变化后重置前两张卡片的缩放
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both branches apply the same values: first card at full height, second at 90%.
                // This is the look scaleItems produces when the first card sits in the centre.
                if (recyclerView.getChildCount() < 3) {
                    if (recyclerView.getChildAt(1) != null) {
                        recyclerView.getChildAt(1).setScaleY(0.9f);
                    }
                    View firstChild = recyclerView.getChildAt(0);
                    if (firstChild != null) {
                        firstChild.setScaleY(1.0f);
                    }
                } else {
                    View firstChild = recyclerView.getChildAt(0);
                    if (firstChild != null) {
                        firstChild.setScaleY(1.0f);
                    }
                    View secondChild = recyclerView.getChildAt(1);
                    if (secondChild != null) {
                        secondChild.setScaleY(0.9f);
                    }
                }
            }
        });
        //未完成作业布局
        notCompleteLayout = (ViewGroup) fIb(R.id.id_task_not_complete_layout);
        refreshLayout = (XSSwipeRefreshLayout) fIb(R.id.id_task_refresh_swf);
        // Shows the spinner at once, because the first load is expected to end in hideLoading,
        // showEmpty or showNetworkStatus.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeColors(XSResourceUtil.getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(true);
        toolBar.setRightVisibility(View.GONE);
        refreshText = (TextView) fIb(R.id.id_task_tv_refresh);
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        errorTipTv = (TextView) fIb(R.id.errorTipTv);
        successTv = (TextView) fIb(R.id.successTv);
        // Taps less than 1000 ms after the last accepted tap show a toast instead of opening the
        // pending-upload screen. lastClickTime moves only on accepted taps, so taps at 0, 600 and
        // 1100 ms open, toast, open.
        errorTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    ARouterNavigator.getInstance().openPendingUpload();
                } else {
                    ToastUtils.showCenterToast("不要点了");
                }
            }
        });
        // Activates the helper and starts its upload with the argument 5. Event 50113 repeats this
        // with a class key.
        MockReUploadHelper.getInstance(context).setIsActive(true);
        MockReUploadHelper.getInstance(context).startUploadMock(5);
        // Shows the helper's current tip immediately instead of waiting for the first event.
        refreshMockStatus();
    }

    /**
     * The tip is hidden when the helper reports an empty or null message and shown with that text
     * otherwise. Its background is the "fail" drawable when the second value of getMockStateNum is
     * above 0, else the "error" drawable. The header is then reweighted, because the tip's
     * visibility may have changed.
     */
    private void refreshMockStatus() {
        String errorTip = MockReUploadHelper.getInstance(context).getErrorTip();
        if (TextUtils.isEmpty(errorTip)) {
            errorTipTv.setVisibility(View.GONE);
        } else {
            errorTipTv.setVisibility(View.VISIBLE);
            errorTipTv.setText(errorTip);
        }
        int number = MockReUploadHelper.getInstance(context).getMockStateNum().second;
        if (number > 0) {
            errorTipTv.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.bg_mock_reupload_fail));
        } else {
            errorTipTv.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.bg_mock_reupload_error));
        }
        updateHeaderLayout();
    }

    /**
     * The header gets weight 2 only when both the error tip and the not-started block are visible,
     * otherwise weight 1. A height of 0 lets a LinearLayout parent turn that weight into a share
     * of its free space.
     */
    private void updateHeaderLayout() {
        float weight = 1f;
        if (errorTipTv.getVisibility() == View.VISIBLE &&
                notCompleteLayout.getVisibility() == View.VISIBLE) {
            weight = 2f;
        }
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
        headerInfoLl.setLayoutParams(headerParams);
    }

    /**
     * Successes since the banner was last hidden; reset to 0 when the hide animation ends.
     */
    private int uploadCount = 0;
    private long animDuration = 500;
    private long toastDelay = 4000;
    /**
     * Message 100 hides the banner. Each success removes and re-posts it, so hiding waits 4 s
     * after the latest success.
     */
    private Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideUploadTip();
            return true;
        }
    });

    //重传成功
    private void onUploadSuccess() {
        // If the banner is gone it slides in; otherwise only its text and timer change. For
        // example, two successes 2 s apart show "1" then "2", and the banner hides 4 s after the
        // second.
        uploadCount++;
        if (successTv.getVisibility() == View.GONE) {
            showUploadTip(uploadCount, true);
        } else {
            showUploadTip(uploadCount, false);
        }
    }

    private void showUploadTip(int count, boolean animShow) {
        if (animShow) {
            // The layout-param height serves as the slide distance, so the banner enters from one
            // banner-height above its resting place.
            int height = successTv.getLayoutParams().height;
            successTv.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
            translateAnimation.setDuration(animDuration);
            successTv.startAnimation(translateAnimation);
        } else {
            // Cancels the pending hide so the countdown restarts from this success.
            hideHandler.removeMessages(100);
        }
        successTv.setText(String.format("%d份记录上传成功", count));
        hideHandler.sendEmptyMessageDelayed(100, toastDelay);
    }

    /**
     * Slides the banner up by its own height. Only when the animation ends does it become GONE and
     * the counter reset, so a banner still sliding out counts as visible.
     */
    private void hideUploadTip() {
        int height = successTv.getLayoutParams().height;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -height);
        translateAnimation.setDuration(animDuration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                successTv.setVisibility(View.GONE);
                uploadCount = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        successTv.startAnimation(translateAnimation);
    }

    /**
     * midpoint is the left x of a card that would sit exactly centred. Cards whose left edge is at
     * or before it shrink from 1.0 toward 0.9 over one card width of travel; cards to its right
     * grow from 0.9 toward 1.0 as they approach.
     */
    private void scaleItems(RecyclerView mRecyclerView, WrapperLinerLayoutManager layoutManager) {
        if (mRecyclerView != null && layoutManager != null) {
            float midpoint;//中间位置的
            float d;
            float offset = 0.1f;
            float minScale = 0.9f;
            float maxScale = 1f;
            int mRecyclerViewCount = mRecyclerView.getChildCount();
            int itemWidth = mRecyclerView.getChildAt(0).getWidth();
            // Integer division happens before the float assignment. For example, width 1080 and
            // card 800 give a midpoint of 140, and width 1081 also gives 140.
            midpoint = (mRecyclerView.getWidth() - itemWidth) / 2;
            //算出每个View距中心线的距离，通过距离算出每个view的Scale值。
            for (int j = 0; j < mRecyclerViewCount; j++) {
                View child = mRecyclerView.getChildAt(j);
                if (child.getLeft() <= midpoint) {
                    //左侧叠加区域
                    if (child.getLeft() >= midpoint - child.getWidth()) {
                        // With midpoint 140 and width 800, a card at left -260 gives d = 0.5 and
                        // scale 0.95.
                        d = 1.0f * (midpoint - child.getLeft()) / child.getWidth();
                    } else {
                        //没在叠加区域
                        d = 1.0f;
                    }
                    float scale = maxScale - offset * d;
                    child.setScaleY(scale);
                } else {
                    //右侧叠加区域
                    if (child.getLeft() <= mRecyclerView.getWidth() - midpoint) {
                        // With width 1080, midpoint 140 and card width 800, a card at left 540
                        // gives d = (940 - 540) / 800 = 0.5 and scale 0.95.
                        d = 1.0f * (mRecyclerView.getWidth() - midpoint - child.getLeft()) / child.getWidth();
                    } else {
                        //没在叠加区域
                        d = 0.0f;
                    }
                    float scale = minScale + offset * d;
                    child.setScaleY(scale);
                }
            }
            // The label shows the first visible card, counted from 1. When the manager reports -1
            // because nothing is visible, pos is 0 and the label keeps its old text.
            int pos = layoutManager.findFirstVisibleItemPosition() + 1;
            int itemCount = adapter.getItemCount();
            if (pos != 0) {
                updateProcessText(itemCount, pos);
            }
        }
    }

    /**
     * The argument order is status layout, loading view, refresh area.
     */
    private void setStatusVisibility(int statusVisibility, int loadingVisibility, int refreshVisibility) {
        statusLayout.setVisibility(statusVisibility);
        loadingView.setVisibility(loadingVisibility);
        refreshLayoutView.setVisibility(refreshVisibility);
    }

    /**
     * 更新当前进度
     *
     * @param itemCount
     * @param pos
     */
    private void updateProcessText(int itemCount, int pos) {
        // Fills the string resource with pos first and itemCount second.
        String pro = XSResourceUtil.getString(R.string.txt_task_job_scroll_process, pos, itemCount);
        processText.setText(pro);
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        toolBar.setRightVisibility(View.GONE);
        setStatusVisibility(View.GONE, View.GONE, View.GONE);
        // Clears the adapter state. The refresh button stays hidden because there is nothing to
        // record.
        adapter.reset();
    }

    @Override
    public void showStartedList(final List<XSUnFinishAppWorkListEntity.StartedBean> list) {
        setStatusVisibility(View.GONE, View.GONE, View.GONE);
        toolBar.setRightVisibility(View.VISIBLE);
        adapter.clear();
        adapter.addAll(list);
        updateProcessText(list.size(), 1);
    }

    @Override
    public void showNotStartedList(final List<XSUnFinishAppWorkListEntity.NoStartBean> list) {
        notCompleteLayout.setVisibility(View.VISIBLE);
        updateHeaderLayout();
        View viewById = notCompleteLayout.findViewById(R.id.id_task_not_complete_tv);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Parcelable> timeLabelItemArrayList = new ArrayList<>();
                // Flattens the data into one Parcelable list: each date's TimeLabelItem is
                // followed by a NotStartedItem for each of that date's tasks, and the result is
                // passed to the not-started screen.
                for (XSUnFinishAppWorkListEntity.NoStartBean datum : list) {
                    TimeLabelItem timeLabelItem = new TimeLabelItem(datum.getDate());
                    timeLabelItemArrayList.add(timeLabelItem);
                    for (XSUnFinishAppWorkListEntity.NoStartBean.DataBean dataBean : datum.getData
                        ()) {
                        NotStartedItem item = new NotStartedItem(dataBean);
                        timeLabelItemArrayList.add(item);
                    }
                }
                ARouterNavigator.getInstance().openNotStartedTasks(timeLabelItemArrayList);
            }
        });

    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void showNetworkStatus() {
        refreshLayout.setRefreshing(false);
        if (adapter.isEmptyData()) {
            if (!XSNetUtils.isNetAvailableFast()) {
                //没有网络
                setStatusVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
            } else {
                setStatusVisibility(View.GONE, View.GONE, View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        ((UnfinishedWorkPresenter) mCoreHandler).loadList();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // The base class handles the event first, and then the codes below are acted on.
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            case 60000101:
                // A true payload counts one upload success, shows the banner and reloads the list.
                // The tip is refreshed whatever the payload is.
                Boolean bindSuccess = (Boolean) messageEvent.data;
                if (bindSuccess) {
                    onUploadSuccess();
                    onRefresh();
                }
                refreshMockStatus();
                break;
            case 23:
            case 60000100:
                onRefresh();
                break;
            case 50113:
                // The payload is a class key. After reloading, the mock upload is restarted for
                // that key, and the tip is refreshed.
                String classKey = (String) messageEvent.data;
                onRefresh();
                MockReUploadHelper.getInstance(context).setIsActive(true);
                MockReUploadHelper.getInstance(context).startUploadMock(5, classKey);
                refreshMockStatus();
                break;
            default:
                break;
        }
    }
}
