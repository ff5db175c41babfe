/*
 * Lists the user's practice records with pull-to-refresh and paging. Refresh and load-more both go
 * through loadData, which sets up the footer and then asks mCoreHandler for records with the
 * refresh flag. Results come back through showRecords, hideLoading and showEmpty. A refresh clears
 * the list before adding rows, while a load-more appends to what is already shown.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.FooterHolder;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.EmptyPracticeRecordAdapter;
import com.galnerex.practive.adapter.item.PracticeRecordItem;
import com.galnerex.practive.presenter.PracticeRecordPresenter;
import com.galnerex.practive.ui.view.PracticeRecordView;

import java.util.HashMap;
import java.util.List;

public class XSPracticeRecordActivity extends XSBaseActivity<PracticeRecordPresenter> implements FooterHolder.OnLoadMoreListener, PracticeRecordView {
    private SToolBar toolBar;
    private EmptyPracticeRecordAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FooterHolder pageHelper;
    public int[] colorSchemes = new int[]{R.color.colorPrimary};

    public PracticeRecordPresenter createPresenter() {
        return new PracticeRecordPresenter();
    }

    @Override
    public PracticeRecordPresenter getPresenter() {
        return createPresenter();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, XSPracticeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEventAgent.getInstance().ScreenLabelPracticeRecord() ;
    }


    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xspractice_record;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        adapter = new EmptyPracticeRecordAdapter();
        HashMap<Class, ItemTypeDelegate> typeDelegateMap = new HashMap<>();
        // The one delegate registered here renders PracticeRecordItemBean rows.
        typeDelegateMap.put(PracticeRecordEntity.PracticeRecordItemBean.class, new PracticeRecordItem());
        adapter.addItemDelegate(typeDelegateMap);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The footer helper is created with this activity, which implements
        // FooterHolder.OnLoadMoreListener, and is attached to the list and adapter it pages.
        pageHelper = FooterHolder.create(this, recyclerView);
        pageHelper.attachTo(recyclerView, adapter);
        refreshLayout.setColorSchemeResources(colorSchemes);
        refreshLayout.setOnRefreshListener(PracticeRecordRefreshListener.create(this));
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(PracticeRecordBackClickListener.create(this));
    }

    @Override
    public void getData() {
        // getData and pull-to-refresh both start a refresh load.
        loadData(true);
    }

    /**
     * A refresh hides the footer so only the pull spinner shows, while a load-more shows the
     * footer with its loading indicator. The same flag goes to loadRecords so the two kinds of
     * load stay distinct.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageHelper.hideFooter();
        } else {
            pageHelper.showFooter();
            pageHelper.showLoading();
        }
        mCoreHandler.loadRecords(isRefresh);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void showRecords(boolean isRefresh, List<PracticeRecordEntity.PracticeRecordItemBean> list) {
        // When isRefresh is true, old rows are dropped before new ones go in. When it is false the
        // list grows: 20 shown rows plus a 20-row page gives 40.
        if (isRefresh) {
            adapter.clear();
        }
        adapter.showContent();
        adapter.addAll(list);
    }

    @Override
    public void hideLoading() {
        // Ends both loading indicators together: the refresh spinner stops, and the footer is
        // marked complete and kept visible.
        refreshLayout.setRefreshing(false);
        pageHelper.showComplete();
        pageHelper.showFooter();
    }

    @Override
    public void showEmpty() {
        // The empty or no-network view appears only when the adapter holds no rows, so an empty
        // load-more keeps existing rows on screen. isNetAvailableFast picks showEmpty2 when the
        // network is up and showNoNet when it is not.
        if (adapter.getDataCount() <= 0) {
            if (XSNetUtils.isNetAvailableFast()) {
                adapter.showEmpty2();
            } else {
                adapter.showNoNet();
            }
        }
    }

}
