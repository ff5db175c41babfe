/*
 * Runs the complete-the-sentence exercise. A horizontal RecyclerView shows CompleteSentenceData
 * items, and SentenceFinishPresenter drives the flow by calling back into the ProgressView methods
 * here. getData hands the intent's ContentProgress to the presenter, and event-bus selections are
 * forwarded to it. The presenter answers with showResult, progress updates and showReady or
 * showFinish, which relabel the bottom button. Submitting packs the presenter's answers into a
 * TextItem and opens the answer route, while back navigation goes through a confirm dialog that
 * clears presenter state before finishing.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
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
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TextItem;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceAdapter;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceData;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceDelegate;
import com.galnerex.interactive.ui.presenter.SentenceFinishPresenter;
import com.galnerex.interactive.ui.roleplay.view.ProgressView;

import java.util.HashMap;

/**
 * Description：完成句子页面
 * <p>
 */
@Route(path = "/interactive/activity_job_task_completion")
public class CompleteSentenceActivity extends XSBaseActivity implements ProgressView {
    private static final String TAG = CompleteSentenceActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private CompleteSentenceAdapter adapter;
    private WrapperLinerLayoutManager layoutManager;
    private SToolBar toolBar;
    private XSInteractiveJobProcessView processView;
    TextView submitButton;
    /**
     * Built once in onInitView, so onBackPressed relies on onInitView having run.
     */
    private CommonDialog exitDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        // Builds a new SentenceFinishPresenter through createPresenter. Every cast of mCoreHandler
        // below assumes it holds that presenter.
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getOperationalView();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_complete_sentence;
    }

    public SentenceFinishPresenter createPresenter() {
        return new SentenceFinishPresenter();
    }

    public ProgressView getOperationalView() {
        return this;
    }

    @Override
    public void onInitView() {
        recyclerView = findViewById(R.id.id_interactive_rv_content);
        adapter = new CompleteSentenceAdapter();
        // Only CompleteSentenceData is mapped, so CompleteSentenceDelegate renders every item this
        // adapter shows.
        HashMap<Class, ItemTypeDelegate> map = new HashMap<>();
        map.put(CompleteSentenceData.class, new CompleteSentenceDelegate());
        adapter.addItemDelegate(map);
        // Layout shown when the adapter holds no items, using the base empty title as its tip
        // text.
        EmptyConfig emptyConfig = new EmptyConfig();
        EmptyState state = EmptyState.createNormalRecordRecordEmpty();
        emptyConfig.tipsRes = R.string.string_base_empty_title;
        Pair<EmptyConfig, EmptyState> pair = Pair.create(emptyConfig, state);
        adapter.setEmptyLayout(pair);
        recyclerView.setAdapter(adapter);
        layoutManager = new WrapperLinerLayoutManager(this);
        // Horizontal with scrolling enabled, so scrollToPosition pages sideways from one item to
        // the next.
        layoutManager.setOrientation(WrapperLinerLayoutManager.HORIZONTAL);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        toolBar.setLeftClickListener(v -> onBackPressed());
        toolBar.setRightClickListener(v -> {
            // isFastClick drops rapid repeat taps, so one tap opens the answer route once.
            if (!XSScreenUtils.isFastClick()) {
                submitRecord();
            }
        });
        processView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process_xpv);
        submitButton = findViewById(R.id.id_interactive_btn_submit);
        // Cancel only dismisses. OK clears the presenter's state before finish, so unsubmitted
        // answers are dropped.
        exitDialog = DialogHelper.tipsFailedDialog(this)
                .setMessage(XSResourceUtil.getString(R.string.txt_interactive_not_save_tips))
                .setNegativeTextRes(R.string.txt_dialog_common_cancel)
                .setNegativeListener((d, which) -> d.dismiss())
                .setPositiveTextRes(R.string.txt_dialog_common_ok)
                .setPositiveListener((d, which) -> {
                    d.dismiss();
                    ((SentenceFinishPresenter) mCoreHandler).clear();
                    finish();
                }).create();
    }

    /**
     * Packs the presenter's answers into a TextItem for the result route. The text holds the JSON,
     * extra the category type, hint the result id and label the title.
     */
    final void submitRecord() {
        TextItem item = TextItem.fromText(((SentenceFinishPresenter) mCoreHandler).toJson());
        item.extra = ((SentenceFinishPresenter) mCoreHandler).getTaskType();
        item.hint = ((SentenceFinishPresenter) mCoreHandler).getResultId();
        item.label = ((SentenceFinishPresenter) mCoreHandler).getTitle();
        ARouterNavigator.getInstance().openInteractiveAnswerMenu(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged after super.onDestroy on every destruction, whichever path closed the page.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onInitListener() {
        // The button's current label is the state. When it equals the "complete" string it
        // submits, otherwise it asks for the next question. showFinish and showReady set that
        // label, so both sides must use the same resource.
        submitButton.setOnClickListener(v -> {
            if (!XSScreenUtils.isFastClick()) {
                if (TextUtils.equals(submitButton.getText(),
                        XSResourceUtil.getString(R.string.txt_interactive_complete))) {
                    submitRecord();
                } else {
                    ((SentenceFinishPresenter) mCoreHandler).next();
                }
            }
        });
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The parcel under "task_detail.data" supplies the toolbar title from its name and
            // seeds the presenter with the whole object.
            ContentProgress detail = (ContentProgress) intent.getParcelableExtra("task_detail.data");
            toolBar.setCenterTxt(detail.name);
            ((SentenceFinishPresenter) mCoreHandler).loadData(detail);
        }
    }

    @Override
    public void showProgress(int current, int total) {
        // Scrolls to the zero-based index, then turns it into a one-based count capped at the
        // adapter size. With 5 items, current 2 shows 3 and current 5 shows 5. With the single
        // item showResult leaves, current 0 shows 1 and current 3 shows 1.
        recyclerView.scrollToPosition(current);
        int itemCount = adapter.getItemCount();
        current = current < itemCount ? current + 1 : itemCount;
        processView.updateProgress(total, current);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // Type 19 carries a status in data and an item index in data2, and the presenter takes
            // index first, then status.
            case 19:
                int status = (int) event.data;
                int index = (int) event.data2;
                ((SentenceFinishPresenter) mCoreHandler).onItemSelected(index, status);
                break;
            // Types 20 and 21 both close the page directly, without the exit dialog.
            case 20:
            case 21:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showFinish() {
        submitButton.setText(R.string.txt_interactive_complete);
    }


    @Override
    public void showReady() {
        submitButton.setText(R.string.txt_interactive_next_question);
    }

    @Override
    public void setProgressIndex(int index) {
        // Scrolls through the layout manager and leaves the counter alone, unlike showProgress,
        // which also updates processView.
        layoutManager.scrollToPosition(index);
    }

    @Override
    public void updateCounter(int total, int progress) {
        processView.updateProgress(total, progress);
    }

    @Override
    public void showText(String name) {
        toolBar.setCenterTxt(name);
    }

    @Override
    public void showResult(CompleteSentenceData cep) {
        // Clearing first leaves only the latest item in the list, and showProgress clamps its
        // count against that size.
        adapter.clear();
        adapter.add(cep);
    }

    @Override
    public void onBackPressed() {
        // Shows the dialog instead of calling super, so back never finishes the page by itself.
        exitDialog.show();
    }
}
