/*
 * Lists the answer groups of a task before submission and sends the submission. getData passes the
 * TextItem from the Intent to a TaskSubmitPresenter. The presenter fills the list through
 * showList, enables the submit button through notifyReady, and raises the unfinished-answers
 * dialog through showIncomplete, whose OK submits anyway. The result then arrives through
 * showResult or onComplete. The presenter toggles the loading dialog around its work, and event
 * types 20 and 21 from the event bus close this screen.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.task.answer.menu.AnswerMenuAdapter;
import com.galnerex.interactive.ui.task.answer.menu.AnswerMenuGroup;
import com.galnerex.interactive.ui.task.answer.menu.AnswerMenuItemDelegate;
import com.galnerex.interactive.ui.presenter.TaskSubmitPresenter;
import com.galnerex.interactive.ui.roleplay.view.ListView;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.entity.TextItem;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/interactive/activity_interactive_answer_menu")
public class AnswerMenuActivity extends XSBaseActivity
        implements ListView {

    private RecyclerView recyclerView;
    private AnswerMenuAdapter adapter;
    private View submitButton;
    /**
     * Built once in onInitView and reused on every showIncomplete call.
     */
    private CommonDialog notFinishDialog;
    private LoadingDialog loadingDialog;
    private View bottomSubmitButton;
    private SToolBar toolBar;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getOperationalView();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_answer_menu;
    }

    public TaskSubmitPresenter createPresenter() {
        return new TaskSubmitPresenter();
    }

    public ListView getOperationalView() {
        return this;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_answer_menu_recycler_view);
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        adapter = new AnswerMenuAdapter();
        HashMap<Class, ItemTypeDelegate> items = new HashMap<>();
        // AnswerMenuGroup is the only registered row type in this list.
        items.put(AnswerMenuGroup.class, new AnswerMenuItemDelegate());
        adapter.addItemDelegate(items);
        EmptyConfig emptyConfig = new EmptyConfig();
        EmptyState emptyState = EmptyState.createNormalRecordRecordEmpty();
        emptyConfig.tipsRes = R.string.string_base_empty_title;
        // The tip text and the record-style empty state go to the adapter together as one pair
        // describing its empty layout.
        Pair emptyLayout = Pair.create(emptyConfig, emptyState);
        adapter.setEmptyLayout(emptyLayout);
        recyclerView.setAdapter(adapter);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_answer_menu_tool_bar);
        submitButton = findViewById(R.id.id_interactive_answer_menu_btn_submit);
        // Stays disabled until notifyReady() enables it and attaches the submit handler. No other
        // path in this class enables it.
        submitButton.setEnabled(false);
        bottomSubmitButton = findViewById(R.id.id_interactive_answer_menu_btn_submit_bottom);
        // Shown by showIncomplete(). Cancel just closes it. OK submits anyway through
        // submitByType(true).
        notFinishDialog = DialogHelper.tipsFailedDialog(this)
                .setMessage(getString(R.string.txt_interactive_not_finish_all))
                .setNegativeTextRes(R.string.txt_dialog_common_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setPositiveTextRes(R.string.txt_dialog_common_ok)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Taps inside the fast-click window are dropped, so a quick double tap on
                        // OK sends only one submission.
                        if (!XSScreenUtils.isFastClick()) {
                            ((TaskSubmitPresenter) mCoreHandler).submitByType(true);
                        }
                    }
                })
                .create();
        loadingDialog = DialogHelper.createNonCancelableDialog(this);
        // Turning cancelable back on lets the back key close the loading dialog while the
        // presenter is working.
        loadingDialog.setCancelable(true);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> onBackPressed());
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        // getParcelableExtra returns null when the key is absent, and that value is passed to
        // loadData unchanged.
        TextItem textItem = intent.getParcelableExtra("xs_parcelable_data");
        ((TaskSubmitPresenter) mCoreHandler).loadData(textItem);
    }


    @Override
    public void showList(ArrayList<AnswerMenuGroup> data) {
        // The adapter is not cleared first, so a second showList call appends its groups after the
        // first ones.
        adapter.addAll(data);
    }

    @Override
    public void notifyReady() {
        submitButton.setEnabled(true);
        // setOnClickListener replaces any earlier listener, so calling notifyReady more than once
        // still leaves a single submit handler.
        submitButton.setOnClickListener(view -> ((TaskSubmitPresenter) mCoreHandler).submit());
    }

    @Override
    public void showResult(int totalScore, String resultId, String quesType, boolean flag, boolean release, boolean finish) {
        // A finished result opens the task record detail for quesType, posts event 23 and closes
        // every activity except the main one. Otherwise the score menu opens with all the result
        // values, and this screen stays on the back stack.
        if (finish) {
            ARouterNavigator.getInstance().openTaskRecordDetail(quesType);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
            XSActivityManager.singleInstance().finishAllExceptMain();
        } else {
            ScoreMenuActivity.start(this, totalScore, resultId, quesType, flag, release);
        }
    }

    @Override
    public void showIncomplete() {
        notFinishDialog.show();
    }

    @Override
    public void showLoading() {
        // Checked so that repeated calls do not call show() on a dialog that is
        // already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onComplete() {
        // Reopens the task by its id with the continue command value, then closes this menu.
        ARouterNavigator.getInstance().openInteractiveTaskContinue(((TaskSubmitPresenter) mCoreHandler).getTaskId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Types 20 and 21 close the screen. All other events get only the base class handling.
        switch (event.eventType) {
            case 20:
            case 21:
                finish();
                break;
            default:
                break;
        }
    }


}
