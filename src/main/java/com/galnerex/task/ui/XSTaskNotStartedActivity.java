/*
 * Screen for homework that has not started yet, opened by route, showing a vertical list it
 * receives through its Intent rather than loading one. onInitView builds the list: TimeLabelItem
 * rows use TimeLabelBinder and NotStartedItem rows use NotStartedBinder. A transparent
 * DividerDecoration adds the gaps and, in vertical mode, the rounded white row backgrounds.
 * getData then fills the adapter from the "task_not_started.list" Parcelable extra. Tapping a row
 * only shows a "not started" toast.
 */
package com.galnerex.task.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.image.DensityUtil2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.task.R;
import com.galnerex.task.decoration.DividerDecoration;
import com.galnerex.task.ui.presenter.TaskListPresenter;
import com.galnerex.task.ui.taskstatus.NotStartedAdapter;
import com.galnerex.task.ui.taskstatus.NotStartedBinder;
import com.galnerex.task.ui.taskstatus.NotStartedItem;
import com.galnerex.task.ui.taskstatus.TimeLabelBinder;
import com.galnerex.task.ui.taskstatus.TimeLabelItem;
import com.galnerex.task.ui.view.BaseTaskView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:未开始的作业列表
 */
@Route(path = "/task/activity_not_started")
public class XSTaskNotStartedActivity extends XSBaseActivity implements BaseTaskView {
    private NotStartedAdapter adapter;
    private RecyclerView recyclerView;
    private SToolBar toolBar;

    /**
     * Returns a new TaskListPresenter each time getPresenter calls it.
     */
    public TaskListPresenter createPresenter() {
        return new TaskListPresenter();
    }

    public BaseTaskView getUIOperationalView() {
        return this;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getUIOperationalView();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xstask_not_started;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_task_not_started_rv);
        WrapperLinerLayoutManager wrapperLinerLayoutManager = new WrapperLinerLayoutManager(this);
        recyclerView.setLayoutManager(wrapperLinerLayoutManager);
        adapter = new NotStartedAdapter();
        HashMap<Class, ItemTypeDelegate> itemTypeDelegates = new HashMap<>();
        itemTypeDelegates.put(TimeLabelItem.class, new TimeLabelBinder());
        itemTypeDelegates.put(NotStartedItem.class, new NotStartedBinder());
        adapter.addItemDelegate(itemTypeDelegates);
        // The divider colour is transparent, so only the gaps and the backgrounds the decoration
        // sets are visible.
        recyclerView.addItemDecoration(new DividerDecoration(this,
            LinearLayoutManager.VERTICAL, XSResourceUtil.getColor(R.color.color_transparent), DensityUtil2.dip2px(this,
            6.0f)));
        recyclerView.setAdapter(adapter);
        // Every row, date label or task, shows the same toast when tapped; long clicks do nothing.
        adapter.setItemClickListener(new ItemAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View v, ItemAdapter.ItemHolder holder, Object data, int position) {
                ToastUtils.showCenterToast(R.string.txt_task_not_start);
            }

            @Override
            public void onLongClick(View v, ItemAdapter.ItemHolder holder, Object data, int position) {

            }
        });
        toolBar = (SToolBar) findViewById(R.id.id_task_not_started_tool_bar);
        // The toolbar's left button behaves like the system back key.
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onInitListener() {
    }

    /**
     * A missing Intent or a missing extra leaves the list empty, with no error shown. The extra is
     * read as a raw ArrayList and added to the adapter as it is.
     */
    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList arrayList = intent.getParcelableArrayListExtra("task_not_started.list");
            if (arrayList != null) {
                adapter.addAll(arrayList);
            }
        }
    }

    /**
     * Event-bus messages are ignored on this screen.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

    }
}
