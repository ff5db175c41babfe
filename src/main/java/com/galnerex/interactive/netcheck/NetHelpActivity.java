/*
 * Help screen that lists section headers and help entries in one list. getData asks
 * NetHelpPresenter for the items, which come back through showHelpItems and replace the adapter
 * contents. The toolbar's back button finishes the activity through HelpBackClickListener.
 */
package com.galnerex.interactive.netcheck;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.netcheck.adapter.HeaderItemDelegate;
import com.galnerex.interactive.netcheck.adapter.HelpItem;
import com.galnerex.interactive.netcheck.adapter.HelpItemDelegate;
import com.galnerex.interactive.netcheck.presenter.NetHelpPresenter;
import com.galnerex.interactive.netcheck.view.NetHelpView;

import java.util.HashMap;
import java.util.List;

/**
 * 帮助页面
 */
@Route(path = "/net/activity_net_help")
public class NetHelpActivity extends XSBaseActivity implements NetHelpView {

    private SToolBar          toolBar;
    private RecyclerView      recyclerView;
    private EmptyAwareAdapter adapter;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getUIOptionView();
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_net_help;
    }

    /**
     * Unlike the check screen's presenter, this one is built without a view reference.
     */
    public NetHelpPresenter createPresenter() {
        return new NetHelpPresenter();
    }

    public NetHelpView getUIOptionView() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onInitView() {
        //view
        toolBar = (SToolBar) findViewById(AppResources.IdIds.sToolBar);
        recyclerView = (RecyclerView) findViewById(AppResources.IdIds.recyclerView);

        //adapter
        adapter = new EmptyAwareAdapter();
        // Rows are drawn by item class: String items as headers by HeaderItemDelegate, HelpItem
        // items by HelpItemDelegate, so the list may mix both types.
        HashMap<Class, ItemTypeDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(String.class, new HeaderItemDelegate());
        delegateHashMap.put(HelpItem.class, new HelpItemDelegate());
        adapter.addItemDelegate(delegateHashMap);
        //layoutManager
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(HelpBackClickListener.create(this));
    }

    @Override
    public void getData() {
        ((NetHelpPresenter) mCoreHandler).loadHelpItems();
    }

    @Override
    public void showHelpItems(List list) {
        adapter.clear();
        adapter.addAll(list);
    }
}
