/*
 * Shows the detail of one finished task record as a single list and lets the user redo the task. A
 * TaskDetailPresenter built from the launching intent loads the data and calls back through the
 * RecordDetailView methods. getData and pull-to-refresh both ask it to load the detail.
 * showWorkScoreDetail turns the result into a summary row, one row per category and an optional
 * teacher comment, and shows a redo button when the task allows it. Confirming the redo dialog
 * asks the presenter to redo, and showRedoResult then leaves for the continued task.
 */
package com.galnerex.task.ui.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.CompleteWorkItemDelegate;
import com.galnerex.task.ui.adapter.DetailSummaryItem;
import com.galnerex.task.ui.adapter.RecordDetailHeadDelegate;
import com.galnerex.task.ui.adapter.TaskItemAdapter;
import com.galnerex.task.ui.adapter.TeacherCommentDelegate;
import com.galnerex.task.ui.adapter.WorkScoreDetailItemDelegate;
import com.galnerex.task.ui.presenter.TaskDetailPresenter;
import com.galnerex.task.ui.view.RecordDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人作业记录详情
 */
@Route(path = "/task/activity_task_record_detail")
public class XSRecordDetailActivity extends XSBaseActivity implements RecordDetailView {

    private SToolBar toolbar;
    private RecyclerView recyclerView;
    private TaskItemAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Built once in onInitView and reused for every redo tap.
     */
    private CommonDialog redoDialog;
    /**
     * Non-cancelable spinner that the presenter shows and hides through showLoading and
     * hideLoading.
     */
    private LoadingDialog loadingDialog;

    /**
     * Builds a new presenter on each call. Every cast of mCoreHandler to TaskDetailPresenter in
     * this class relies on this type.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getViewInterface();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xswork_record_detail;
    }

    /**
     * The presenter takes its parameters from the intent that opened this screen.
     */
    public TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter(getIntent());
    }

    public RecordDetailView getViewInterface() {
        return this;
    }

    @Override
    public void onInitView() {
        toolbar = (SToolBar) findViewById(R.id.id_record_word_toolbar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_record_word_swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.id_record_word_work_record_rv);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TaskItemAdapter();
        // 空布局
        EmptyConfig emptyConfig = new EmptyConfig();
        EmptyState byNetworkError = EmptyState.createNormalRecordRecordEmpty();
        emptyConfig.tipsRes = R.string.string_base_empty_title;
        Pair<EmptyConfig, EmptyState> emptyConfigEmptyStatePair = Pair.create(emptyConfig, byNetworkError);
        adapter.setEmptyLayout(emptyConfigEmptyStatePair);

        // Each row type is chosen by the item's class: the summary row, category rows, practice
        // score rows, and plain strings. showWorkScoreDetail adds the teacher's memo as a plain
        // string.
        HashMap<Class, ItemTypeDelegate> map = new HashMap<>();
        map.put(DetailSummaryItem.class, new RecordDetailHeadDelegate());
        map.put(XSCompleteWorkScoreDetailEntity.CategoryBean.class, new CompleteWorkItemDelegate((TaskDetailPresenter) mCoreHandler));
        map.put(XSPracticeCompleteWorkScoreDetailEntity.class, new WorkScoreDetailItemDelegate());
        map.put(String.class, new TeacherCommentDelegate());

        adapter.addItemDelegate(map);
        recyclerView.setAdapter(adapter);
        // With no item animator, the clear-then-add reloads redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh reloads the whole detail, and stopRefresh ends the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((TaskDetailPresenter) mCoreHandler).loadDetail();
            }
        });

        // The positive button dismisses the dialog first and then asks the presenter to redo the
        // task; the negative button only dismisses.
        redoDialog = DialogHelper.waitDialog(this)
                .setMessage(getString(R.string.txt_interactive_redo_tips))
                .setPositiveTextRes(R.string.txt_dialog_common_continue)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 重做
                        ((TaskDetailPresenter) mCoreHandler).loadRedoTask();
                    }
                })
                .setNegativeTextRes(R.string.txt_dialog_common_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();
        loadingDialog = DialogHelper.createNonCancelableDialog(this);


        // The redo text is set now but stays hidden until showWorkScoreDetail finds that the task
        // can be redone.
        toolbar.setRightTxt(XSResourceUtil.getString(R.string.txt_interactive_task_redo));
        toolbar.setRightVisibility(View.GONE);

        // Practice records post event 24 once, while the view is being built.
        if (((TaskDetailPresenter) mCoreHandler).isPractice()){
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(24));
        }
    }

    @Override
    public void onInitListener() {
        // 返回箭头
        toolbar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });

    }

    /**
     * First load, which is the same request a pull-to-refresh makes.
     */
    @Override
    public void getData() {
        ((TaskDetailPresenter) mCoreHandler).loadDetail();
    }

    @Override
    public void showWorkScoreDetail(XSCompleteWorkScoreDetailEntity entity) {
        // Replaces the list with the summary row, then every category, then the memo if it is not
        // empty. For a task with three categories and a memo, the list holds five rows. A null
        // task leaves the list empty and the redo button as it was.
        adapter.clear();
        adapter.showContent();
        List<Object> itemList = new ArrayList<>();
        XSCompleteWorkScoreDetailEntity.TaskBean taskBean = entity.getTask();
        if (taskBean != null) {
            DetailSummaryItem detailSummaryItem = new DetailSummaryItem(taskBean.getCategory(), taskBean.getScore(), taskBean.getCorrect_status());
            itemList.add(detailSummaryItem);
            // 设置批改状态
            List<XSCompleteWorkScoreDetailEntity.CategoryBean> categoryBeanList = entity.getCategory();
            // Each category takes the task's correct status so that its row can show the
            // correction state.
            for (XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean : categoryBeanList) {
                categoryBean.setCorrect_status(taskBean.getCorrect_status());
            }
            itemList.addAll(categoryBeanList);
            String memo = taskBean.getMemo();
            if (!TextUtils.isEmpty(memo)) {
                itemList.add(memo);
            }
            adapter.addAll(itemList);

            // Only a redo value of 1 shows the button; any other value hides it again, for example
            // after a refresh.
            boolean redoSuccess = taskBean.getRedo() == 1;
            toolbar.setRightVisibility(redoSuccess ? View.VISIBLE : View.GONE);
            if (redoSuccess) {
                // The listener is set only when redo is allowed. The isShowing check stops
                // repeated taps from stacking the dialog.
                toolbar.setRightClickListener(new SToolBar.RightClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!redoDialog.isShowing()) {
                            redoDialog.show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showRecordList(List<Object> objectList) {
        // Replaces the current rows with the given list as it is, so its items must be of a class
        // registered in onInitView.
        adapter.clear();
        adapter.showContent();
        adapter.addAll(objectList);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed on destroy, so neither is left showing after the activity is
        // gone.
        super.onDestroy();
        loadingDialog.dismiss();
        redoDialog.dismiss();
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void showRedoResult(XSRedoEntity redoEntity) {
        // Acts only on a non-null result. It finishes every activity except the main one, opens
        // the continued interactive task with the new result id and a redo flag, and then posts
        // event 23.
        if (redoEntity != null && !TextUtils.isEmpty(String.valueOf(redoEntity.getResult_id()))) {
            XSActivityManager.singleInstance().finishAllExceptMain();
            ARouterNavigator.getInstance().openInteractiveTaskContinue(String.valueOf(redoEntity.getResult_id()), "xs_parcelable_interactive_redo_success");
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
        }
    }

    @Override
    public void showNetworkStatus() {
        // With a network the empty layout is shown; without one, the no-network layout is shown.
        if (XSNetUtils.isNetAvailableFast()) {
            adapter.showEmpty2();
        } else {
            adapter.showNoNet();
        }
    }
}
