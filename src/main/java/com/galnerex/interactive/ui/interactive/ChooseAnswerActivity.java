/*
 * Runs a choice-question task one question at a time. getData gives the ContentProgress from the
 * Intent to a QuestionPresenter. The presenter draws each question through showQuestion and sets
 * the bottom button label through showFinish, showReady or showNextButton. That label decides
 * whether a tap advances with next() or saves. Saving packs the presenter state into a TextItem
 * and opens the answer menu screen. Both the back key and the toolbar's left action go through an
 * exit dialog whose OK releases the presenter before finishing. Event 19 moves the presenter to a
 * group and child position.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerDelegate;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerGroup;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerGroupDelegate;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerOptionsDelegate;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerSimpleAdapter;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerTextDelegate;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerWrapper;
import com.galnerex.interactive.ui.presenter.QuestionPresenter;
import com.galnerex.interactive.ui.roleplay.view.PlayerView;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TextItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/interactive/activity_job_task_close")
public class ChooseAnswerActivity extends XSBaseActivity implements PlayerView {

    private SToolBar toolBar;
    private XSInteractiveJobProcessView progressView;
    /**
     * Holds the rows for the current question only; each showQuestion call clears it and refills
     * it.
     */
    ChooseAnswerSimpleAdapter adapter;
    RecyclerView recyclerView;
    private TextView submitButton;
    /**
     * Built once and shown on every back press.
     */
    private CommonDialog exitDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_choose_answer;
    }

    public QuestionPresenter createPresenter() {
        return new QuestionPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reported every time this screen is destroyed, whichever path finished it.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.id_interactive_choose_answer_tool_bar);
        progressView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_choose_answer_process_xpv);
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_choose_answer_rv_content);
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        adapter = new ChooseAnswerSimpleAdapter();
        HashMap<Class, ItemTypeDelegate> delegates = new HashMap<>();
        // showQuestion adds the entity, childBean and group of a ChooseAnswerWrapper as separate
        // rows, so each of their classes needs its own entry here.
        delegates.put(ChooseAnswerWrapper.class, new ChooseAnswerDelegate());
        delegates.put(XSFinishSentenceEntity.class, new ChooseAnswerTextDelegate());
        delegates.put(XSFinishSentenceEntity.ChildrenBean.class, new ChooseAnswerOptionsDelegate());
        delegates.put(ChooseAnswerGroup.class, new ChooseAnswerGroupDelegate());
        adapter.addItemDelegate(delegates);
        EmptyConfig emptyConfig = new EmptyConfig();
        EmptyState emptyState = EmptyState.createNormalRecordRecordEmpty();
        emptyConfig.tipsRes = R.string.string_base_empty_title;
        Pair emptyLayout = Pair.create(emptyConfig, emptyState);
        adapter.setEmptyLayout(emptyLayout);
        recyclerView.setAdapter(adapter);
        // With no item animator, replacing the whole list for each question happens without add or
        // remove animations.
        recyclerView.setItemAnimator(null);
        submitButton = (TextView) findViewById(R.id.id_interactive_choose_answer_btn_submit);
        exitDialog = DialogHelper.tipsFailedDialog(this)
                .setMessage(XSResourceUtil.getString(R.string.txt_interactive_not_save_tips))
                .setNegativeTextRes(R.string.txt_dialog_common_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveTextRes(R.string.txt_dialog_common_ok)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((QuestionPresenter) mCoreHandler).release();
                        finish();
                    }
                })
                .create();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolBar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar action saves at once, whatever label the bottom button shows.
                saveAnswerResult();
            }
        });


        // The button's action follows its current label. The "complete" text saves; any other
        // label advances with next(). The label is set only by showFinish, showReady and
        // showNextButton.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps inside the fast-click window, so a quick double tap cannot advance
                // two questions.
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                // Compared against the same string resource that showFinish sets. Both must use
                // one resource, or saving can no longer be reached from this button.
                if (TextUtils.equals(submitButton.getText(), XSResourceUtil.getString(R.string.txt_interactive_complete))) {
                    saveAnswerResult();
                } else {
                    ((QuestionPresenter) mCoreHandler).next();
                }
            }
        });
    }

    private void saveAnswerResult() {
        // The presenter state leaves as JSON text. The extra, hint and label fields carry the type
        // code, task id and title for the answer menu screen.
        TextItem textItem = TextItem.fromText(((QuestionPresenter) mCoreHandler).toJson());
        textItem.extra = ((QuestionPresenter) mCoreHandler).getTypeCode();
        textItem.hint = ((QuestionPresenter) mCoreHandler).getTaskId();
        textItem.label = ((QuestionPresenter) mCoreHandler).getTitle();
        ARouterNavigator.getInstance().openInteractiveAnswerMenu(textItem);
    }

    @Override
    public void getData() {
        Intent data = getIntent();
        if (data != null) {
            // The task's name becomes the toolbar title before the presenter starts loading from
            // the same progress object.
            ContentProgress progress = data.getParcelableExtra("task_detail.data");
            toolBar.setCenterTxt(progress.name);
            ((QuestionPresenter) mCoreHandler).loadData(progress);
        }
    }

    @Override
    public void showQuestion(ChooseAnswerWrapper answer, int count, int position, boolean force) {
        // Rows are added in the order entity, child, group, and any null part is skipped.
        adapter.clear();
        List<Object> data = new ArrayList<>();
        if (answer.entity != null) {
            data.add(answer.entity);
        }
        if (answer.childBean != null) {
            data.add(answer.childBean);
        }
        if (answer.group != null) {
            data.add(answer.group);
        }
        adapter.addAll(data);
        // Scrolling happens when forced or when position equals count, only for category 183, and
        // only if the list can still scroll upward. The post delays the scroll until the freshly
        // added rows have been laid out.
        if ((force || count == position) && answer.category == 183 && recyclerView.canScrollVertically(-1)) {
            // scroll to the last item
            recyclerView.post(() -> recyclerView.scrollToPosition(adapter.getItemCount() - 1));
        }
        // The counter is one-based and capped at count. For example, with count 5, position 3
        // shows 4 of 5, and position 5 would give 6 but shows 5 of 5.
        int current = position + 1;
        if (current >= count) {
            current = count;
        }
        progressView.updateProgress(count, current);
    }

    @Override
    public void showFinish() {
        // Sets the exact label that the submit listener compares against to choose saving over
        // next().
        submitButton.setText(R.string.txt_interactive_complete);
    }

    @Override
    public void showReady() {
        // Any label other than the complete text makes the button call next().
        submitButton.setText(R.string.txt_interactive_next_question);
    }

    @Override
    public void showNextButton() {
        submitButton.setText(R.string.txt_interactive_next_small_question);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 19:
                // The casts unbox Integers, so a type 19 event must carry Integer values in both
                // data and data2.
                int groupPosition = (int) event.data;
                int childPosition = (int) event.data2;
                ((QuestionPresenter) mCoreHandler).setPosition(groupPosition, childPosition);
                break;
            case 20:
            case 21:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; the activity finishes only through the dialog's OK.
        exitDialog.show();
    }

}
