/*
 * Lists the user's finished tasks page by page, and a tap opens a task's detail or report. A
 * FinishedWorkPresenter loads pages and reports back through FinishWorkView: loadFinishedList is
 * called with true on a reload and with false when the footer asks for more. The refreshing flag
 * links the two. startRefresh or a handler message sets it, it makes the next showFinishWorkList
 * clear the list before adding, and stopRefresh resets it. A pull, a tap on the toolbar title and
 * event 60000100 all lead to the same reload.
 */
package com.galnerex.task.ui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.FooterHolder;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.image.DensityUtil2;
import com.example.ui.widget.DividerItemDecoration;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.WorkRecordItemDelegate;
import com.galnerex.task.ui.taskadapter.FinishedWorkAdapter;
import com.galnerex.task.ui.presenter.FinishedWorkPresenter;
import com.galnerex.task.ui.view.FinishWorkView;

import java.util.HashMap;
import java.util.List;

/**
 * 个人作业记录
 */
@Route(path = "/task/activity_task_record")
public class XSWorkRecordActivity extends XSBaseActivity implements FooterHolder.OnLoadMoreListener, FinishWorkView {

    private SToolBar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FinishedWorkAdapter adapter;
    private FooterHolder footer;
    /**
     * True while a reload is pending. showFinishWorkList clears the old rows only while it is set,
     * and stopRefresh resets it.
     */
    private boolean refreshing;
    /**
     * Colours of the pull-to-refresh spinner.
     */
    public int[] refreshColors = {R.color.colorPrimary};
    //收到消息后重新加载列表
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            refreshing = true;
            reloadData();
            return true;
        }
    });

    /**
     * Builds a new presenter on each call. The casts of mCoreHandler below rely on this type.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the screen view for analytics after the base setup.
        AnalyticsEventAgent.getInstance().ScreenLabelTaskRecord();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xswork_record;
    }

    public FinishedWorkPresenter createPresenter() {
        return new FinishedWorkPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        toolbar = (SToolBar) findViewById(R.id.sToolBar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.workRecordListRv);
        adapter = new FinishedWorkAdapter();
        // item 布局
        HashMap<Class, ItemTypeDelegate> map = new HashMap<>();
        // Finished-work entries are the only row class registered.
        map.put(XSFinishWorkList.DataBean.class,new WorkRecordItemDelegate());
        adapter.addItemDelegate(map);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Transparent 6 dp dividers act as spacing between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, XSResourceUtil.getColor(R.color.color_transparent), DensityUtil2.dp2px(this, 6.0F)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // create receives this activity as its load-more listener, so the footer calls onLoadMore.
        footer = FooterHolder.create(this, recyclerView);
        // 给底部加载更多
        footer.attachTo(recyclerView, adapter);

        // This handler calls onBackPressed. onInitListener sets another left listener through
        // WorkRecordBackListener.
        toolbar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setCenterClickListener(new SToolBar.CenterClickListener() {
            @Override
            public void onCenterClick(View view) {
                // Tapping the title posts event 60000100, and onEventHandler answers it with a
                // visible reload.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
            }
        });

        refreshLayout.setColorSchemeResources(refreshColors);
    }

    @Override
    public void onInitListener() {
        toolbar.setLeftClickListener(WorkRecordBackListener.create(this));
        refreshLayout.setOnRefreshListener(WorkRecordRefreshListener.create(this));
        adapter.setItemClickListener(new ItemAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, ItemAdapter.ItemHolder holder, Object item, int position) {
                XSFinishWorkList.DataBean finishBean = (XSFinishWorkList.DataBean) item;
                // scoreStatus is parsed as a number, and a zero status ignores the tap.
                int score = XSNumberFormatUtils.stringFormatInt(finishBean.scoreStatus);
                if (score != 0) {
                    // 有成绩  进入已完成详情页面
                    if (TextUtils.equals(finishBean.pagerId,"0")) {
                        ARouterNavigator.getInstance().openTaskRecordDetail(finishBean.id);
                    } else {
                        ARouterNavigator.getInstance().openSchoolReport(XSWorkRecordActivity.this, finishBean.id, true, new NavigationCallback() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                ToastUtils.showShort("未安装模考模块");
                            }
                        });
                    }
                }
            }

            @Override
            public void onLongClick(View view, ItemAdapter.ItemHolder holder, Object item, int position) {

            }
        });

    }

    /**
     * 重新加载
     */
    private void reloadData() {
        // Shows the footer in its loading state and hides it while the list reloads; stopRefresh
        // shows it again.
        footer.showLoading();
        footer.hideFooter();
        ((FinishedWorkPresenter) mCoreHandler).loadFinishedList(true);
    }

    /**
     * The first load uses the reload request but leaves refreshing false, so the rows are appended
     * to the still-empty adapter.
     */
    @Override
    public void getData() {
        ((FinishedWorkPresenter) mCoreHandler).loadFinishedList(true);
    }

    @Override
    public void showFinishWorkList(XSFinishWorkList list) {
        // Clears only during a reload; a load-more page is appended. If stopRefresh ran before
        // this call, the flag would already be false and the reloaded page would be added after
        // the old rows.
        if (refreshing) {
            adapter.clear();
        }
        //显示内容布局
        adapter.showContent();
        List<XSFinishWorkList.DataBean> data = list.data;
        adapter.addAll(data);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void stopRefresh() {
        // Ends any reload, stops the spinner and shows the footer again as complete. The presenter
        // must therefore call this after showFinishWorkList.
        if (refreshing) {
            refreshing = false;
        }
        refreshLayout.setRefreshing(false);
        footer.showComplete();
        footer.showFooter();
    }

    @Override
    public void showEmptyOrNetworkError() {
        // Only an empty list is replaced by the empty or no-network layout, so existing rows stay
        // when a later page fails.
        if (adapter.getDataCount() <= 0) {
            if (XSNetUtils.isNetAvailableFast()) {
                adapter.showEmpty2();
            } else {
                adapter.showNoNet();
            }
        }
    }

    @Override
    public void showItemUpdate(XSFinishWorkList.DataBean bean) {
        adapter.refreshItem(bean);
    }

    @Override
    public void onLoadMore() {
        // Load-more leaves refreshing untouched, so the next page is appended.
        footer.showLoading();
        ((FinishedWorkPresenter) mCoreHandler).loadFinishedList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh messages so that none reloads after the screen is gone.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType){
            case 60000100:
                // Shows the spinner, since this reload was not started by a pull gesture.
                refreshLayout.setRefreshing(true);
                startRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Used by WorkRecordRefreshListener and by event 60000100. It marks the list for replacement,
     * then reloads.
     */
    final void startRefresh() {
        refreshing = true;
        reloadData();
    }

}
