/*
 * Lists mock exam records still waiting to be uploaded and shows a tip about the current network.
 * onInitView sets up the adapter and reads the starting network state. getData and event 60000101
 * ask mCoreHandler for the records. showPendingUploadData replaces the list and closes the screen
 * once it is empty. The network receiver is registered in onResume and unregistered in onPause.
 * The first reported network change hides the tip for good.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockReUploadDelegate;
import com.ixnevel.mockexam.adapter.MockReUploadEmptyDelegate;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockReUploadPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;

import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route rather
 * than by class.
 */
@Route(path = "/mock_exam/activity_pending_upload")
public class PendingeUploadActivity extends XSBaseActivity<MockReUploadPresenter> implements NetChangeInterface, MockReUploadUIOption {

    private SToolBar sToolBar;
    private TextView netTipTv;
    private RecyclerView recyclerView;
    private EmptyAwareAdapter mAdapter;
    private NetWorkReceiverManager instance;
    /**
     * Network code driving the tip: 0 is Wi-Fi, 1 is 4G and 2 is no network, as the switches below
     * map them; any other value gives an empty tip.
     */
    private int netType;
    /**
     * Once true, setTipText no longer touches the tip. It is set only in onNetChangeListener and
     * never reset.
     */
    private boolean netIsChange;

    @Override
    public int getLayoutID() {
        return R.layout.activity_mock_pending_upload;
    }

    @Override
    public MockReUploadPresenter getPresenter() {
        return new MockReUploadPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        netTipTv = (TextView) findViewById(R.id.netTipTv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new EmptyAwareAdapter();

        // Items whose class is MockReUploadEvalParamsEntity are drawn by MockReUploadDelegate; no
        // other item class has a delegate here.
        HashMap<Class, ItemTypeDelegate> itemDelegateHashMap = new HashMap<>();
        itemDelegateHashMap.put(MockReUploadEvalParamsEntity.class, new MockReUploadDelegate());
        mAdapter.addItemDelegate(itemDelegateHashMap);

        // The empty layout pairs the no-upload tip string with its own delegate, so an empty
        // adapter shows that view instead of blank space.
        EmptyConfig emptyConfig = new EmptyConfig();
        MockReUploadEmptyDelegate mockReUploadEmptyDelegate = new MockReUploadEmptyDelegate();
        emptyConfig.tipsRes = R.string.txt_mock_exam_no_upload;
        Pair emptyConfigPair = Pair.create(emptyConfig, mockReUploadEmptyDelegate);

        mAdapter.setEmptyLayout(emptyConfigPair);

        WrapperLinerLayoutManager wrapperLinerLayoutManager = new WrapperLinerLayoutManager(this);
        wrapperLinerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(wrapperLinerLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // The state is read before setTipText because the tip text is chosen from netType.
        netType = XSNetUtils.getNetState();
        // 设置显示的文字信息
        this.setTipText();

        // Kept in a field so onResume and onPause register and unregister the same manager.
        instance = NetWorkReceiverManager.instance();
    }

    private String getNetStateStr() {
        String stateStr = "";

        switch (netType) {
            case 1:
                stateStr = "4G";
                break;
            case 0:
                stateStr = "WI-FI";
                break;
            case 2:
                stateStr = "无网";
                break;
            default:
                break;
        }
        return stateStr;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The callback is set before registering, so changes reach this activity. Pairing this
        // with the unregister in onPause keeps the receiver active only while the screen is in
        // front.
        instance.setNetChangeCallback(this);
        instance.registerReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        instance.unRegisterReceiver(this);
    }

    private void setTipText() {
        if (!netIsChange) {
            String tipStr = "";

            switch (netType) {
                case 1:
                    tipStr = XSResourceUtil.getString(R.string.txt_mock_exam_4g);
                    break;
                case 0:
                    tipStr = XSResourceUtil.getString(R.string.txt_mock_exam_wifi);
                    break;
                case 2:
                    tipStr = XSResourceUtil.getString(R.string.txt_mock_exam_no_net);
                    break;
                default:
                    break;
            }

            netTipTv.setText(tipStr);
        }
    }

    @Override
    public void onInitListener() {

        sToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View backView) {
                finish();
            }
        });
    }

    @Override
    public void getData() {
        mCoreHandler.showPendingUploadMockData();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);

        switch (messageEvent.eventType) {
            // Reloads the records and refreshes the tip; after a network change the tip call has
            // no effect because netIsChange is true.
            case 60000101:
                mCoreHandler.showPendingUploadMockData();
                this.setTipText();
                break;
            default:
                break;
        }
    }


    @Override
    public void showPendingUploadData(List<MockReUploadEvalParamsEntity> data) {
        // Clearing first makes a reload replace the list instead of appending to it.
        mAdapter.clear();
        mAdapter.addAll(data);

        // With no records left there is nothing to upload, so the screen closes.
        if (data.size() == 0) {
            finish();
        }
    }

    @Override
    public void onNetChangeListener(final int type) {
        LogUtils.debug("net change, type: " + type);

        // The comparison and the write run on the main thread, so netType is only read and written
        // there. Example: the screen opened on Wi-Fi (0) and the callback reports 1. netType
        // becomes 1, the tip is hidden and netIsChange turns true. A report of 0 while netType is
        // already 0 changes nothing.
        final int oldNetType = type;

        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                if (oldNetType != netType) {
                    netType = oldNetType;
                    netTipTv.setVisibility(View.GONE);
                    netIsChange = true;
                }
            }
        });
    }
}
