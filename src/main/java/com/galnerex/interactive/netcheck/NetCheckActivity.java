/*
 * Screen that runs a network check and shows each checked item as a row. getData and the retry
 * button ask NetCheckPresenter to load the items and start checking. The presenter reports back
 * through the NetCheckView callbacks: the row list, single-row state updates, progress text, error
 * and completion. The presenter is reached as mCoreHandler cast to NetCheckPresenter, and
 * onDestroy calls its cancel before the base teardown.
 */
package com.galnerex.interactive.netcheck;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.statusbar.StatusBarUtils;
import com.example.ui.widget.MyNetCheckView;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.netcheck.adapter.NetCheckItem;
import com.galnerex.interactive.netcheck.adapter.StatusItemDelegate;
import com.galnerex.interactive.netcheck.presenter.NetCheckPresenter;
import com.galnerex.interactive.netcheck.view.NetCheckView;

import java.util.HashMap;
import java.util.List;

/**
 * 网络检测
 */
@Route(path = "/net/activity_net_check")
public class NetCheckActivity extends XSBaseActivity implements NetCheckView {

    private MyNetCheckView     netCheckView;
    private RecyclerView       recyclerView;
    private EmptyAwareAdapter  adapter;

    /**
     * The presenter is supplied from here. createPresenter passes this activity as the view it
     * reports to.
     */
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
        return AppResources.InteractiveLayout.activity_net_check;
    }

    public NetCheckPresenter createPresenter() {
        return new NetCheckPresenter(this);
    }

    public NetCheckView getUIOptionView() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onInitView() {
        StatusBarUtils.setStatusBarMode(getWindow(), true);

        //view
        netCheckView = (MyNetCheckView) findViewById(AppResources.IdIds.myNetCheckView);
        recyclerView = (RecyclerView) findViewById(AppResources.IdIds.recyclerView);

        //adapter
        adapter = new EmptyAwareAdapter();
        // Delegates are keyed by item class, so NetCheckItem rows are drawn by StatusItemDelegate.
        HashMap<Class, ItemTypeDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(NetCheckItem.class, new StatusItemDelegate());
        adapter.addItemDelegate(delegateHashMap);

        //layoutManager
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onInitListener() {
        netCheckView.setOnClickListener(new MyNetCheckView.NetCheckListener() {
            @Override
            public void onHelpClick() {
                ARouterNavigator.getInstance().openNetHelp();
            }

            @Override
            public void onRightClick() {
                Log.e("NetCheck", "check: " + ((NetCheckPresenter) mCoreHandler).isChecking());
                //检查正在检测中
                if (((NetCheckPresenter) mCoreHandler).isChecking()) {
                    ToastUtils.showCenterToast("正在检测中...");
                    return;
                }
                ((NetCheckPresenter) mCoreHandler).reset();
                ((NetCheckPresenter) mCoreHandler).loadItems();
                ((NetCheckPresenter) mCoreHandler).startCheck();
                netCheckView.showLoading();
            }
        });
    }

    @Override
    public void getData() {
        ((NetCheckPresenter) mCoreHandler).loadItems();
        netCheckView.showLoading();
        ((NetCheckPresenter) mCoreHandler).startCheck();
    }

    @Override
    public void showHelpItems(List<NetCheckItem> list) {
        // Clearing first replaces all rows, so reloading for a retry does not append a second
        // copy.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void showState(int index) {
        // Redraws just the one row at index, e.g. index 2 refreshes only the third row.
        adapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void showMessage(String msg) {
        // Progress text goes to MyNetCheckView rather than to the list.
        netCheckView.setProgress(msg);
    }

    @Override
    public void showError() {
        netCheckView.showError();
    }

    @Override
    public void showComplete() {
        netCheckView.showComplete();
    }

    @Override
    protected void onDestroy() {
        //取消动画
        netCheckView.clearAnimation();
        ((NetCheckPresenter) mCoreHandler).cancel();
        super.onDestroy();
    }
}
