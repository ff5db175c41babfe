/*
 * Shows a list of role-play messages passed in the launching intent and lets the user go on or
 * submit, while PracticePresenter loads, plays and submits and calls back through the SubmitView
 * methods. getData hands the intent extras to the presenter. setChecked and showIndex lock and
 * unlock the list around an item, and showResult, showSubmitResult and showCachedResult each close
 * the screen. Leaving goes through confirm dialogs whose four listener classes call back into the
 * static click handlers here. isLastQuestion sets the button text, where a result leads, and
 * whether event 23 is handled.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.DividerItemDecoration;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.roleplay.RolePlayAdapterAlt;
import com.galnerex.interactive.ui.roleplay.RolePlayItemBinder;
import com.galnerex.interactive.ui.roleplay.RolePlayMessage;
import com.galnerex.interactive.ui.presenter.PracticePresenter;
import com.galnerex.interactive.ui.roleplay.view.SubmitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/interactive/activity_job_task_role_play_preview")
public class RolePlayPreviewActivity extends XSBaseActivity implements SubmitView {
    private RecyclerView recyclerView;
    private SToolBar toolBar;
    private RolePlayAdapterAlt adapter;
    private WrapperLinerLayoutManager layoutManager;
    private TextView startButton;
    /**
     * Set once from the intent in getData; it picks the start button text, whether showResult
     * opens the score screen, and whether event 23 is acted on.
     */
    private boolean isLastQuestion;
    /**
     * Shown before submission through showExitDialog, and always by the keys handled in onKeyDown.
     */
    private CommonDialog backDialog;
    /**
     * Shown by showExitDialog instead of backDialog once the presenter reports the practice as
     * submitted.
     */
    private CommonDialog saveDialog;
    /**
     * loadingDialog follows showLoadingDialog and dismissLoadingDialog; submitDialog follows
     * showLoading, hideLoading and showDownloadFailed.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog2 submitDialog;
    private String resultId;

    @Override
    public XSCommonPresenter getPresenter() {
        // Builds a new PracticePresenter from the launching intent on every call; every cast of
        // mCoreHandler in this class requires it to hold a PracticePresenter.
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return asUIOption();
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_layout_role_play_preview;
    }

    public PracticePresenter createPresenter() {
        return new PracticePresenter(getIntent());
    }

    public SubmitView asUIOption() {
        return this;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(AppResources.IdIds.interactive_role_play_preview_content);
        toolBar = (SToolBar) findViewById(AppResources.IdIds.id_interactive_role_play_preview_tool_bar);
        adapter = new RolePlayAdapterAlt();
        //添加无数据
        EmptyConfig emptyConfig = new EmptyConfig();
        EmptyState emptyState = EmptyState.createNormalRecordRecordEmpty();
        emptyConfig.tipsRes = AppResources.InteractiveString.string_base_empty_title;
        Pair emptyLayout = Pair.create(emptyConfig, emptyState);
        adapter.setEmptyLayout(emptyLayout);
        //绑定类型
        HashMap<Class, ItemTypeDelegate> itemTypes = new HashMap<>();
        // RolePlayMessage is the only item type registered, and showChoices adds only that type.
        itemTypes.put(RolePlayMessage.class, new RolePlayItemBinder());
        adapter.addItemDelegate(itemTypes);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, the single-row refresh in showChoice redraws in place without the
        // default change animation.
        recyclerView.setItemAnimator(null);
        startButton = (TextView) findViewById(AppResources.IdIds.id_interactive_role_play_review_start);
        loadingDialog = DialogHelper.createNonCancelableDialog(this);
        submitDialog = DialogHelper.audioDownloadDialog(this);
        // Both confirm dialogs choose their message once, from hasCachedTask during view setup, so
        // a later change in the presenter's cache does not change the text; this also needs
        // mCoreHandler to be set before onInitView runs.
        backDialog = DialogHelper.tipsFailedDialog(this)
                .setCancelable(false)
                .setPositiveTextRes(AppResources.InteractiveString.txt_role_play_back_sure)
                .setPositiveListener(RolePlayPreviewExitSureListener.create(this))
                .setNegativeTextRes(AppResources.InteractiveString.txt_role_play_back_continue)
                .setNegativeListener(RolePlayPreviewExitContinueListener.create(this))
                .setMessageRes(((PracticePresenter) mCoreHandler).hasCachedTask() ? AppResources.InteractiveString.txt_no_save_answer :
                        AppResources.InteractiveString.txt_role_play_not_save_dialog)
                .create();
        saveDialog = DialogHelper.tipsFailedDialog(this)
                .setCancelable(false)
                .setPositiveTextRes(AppResources.InteractiveString.txt_role_play_back_sure)
                .setPositiveListener(RolePlayPreviewSaveSureListener.create(this))
                .setNegativeTextRes(AppResources.InteractiveString.txt_role_play_back_continue)
                .setNegativeListener(RolePlayPreviewSaveContinueListener.create(this))
                .setMessageRes(((PracticePresenter) mCoreHandler).hasCachedTask() ? AppResources.InteractiveString.txt_no_save_answer :
                        AppResources.InteractiveString.txt_role_play_save_dialog)
                .create();
    }

    static void onExitSureClick(RolePlayPreviewActivity activity, DialogInterface dialog, int which) {
        // Logs the exit event only for a cached task. In every case the dialog closes, the task is
        // reopened by lesson id with the command string ending in _1, and this screen finishes.
        if (((PracticePresenter) activity.mCoreHandler).hasCachedTask()) {
            AnalyticsEventAgent.getInstance().EventPracticeExit();
        }
        dialog.dismiss();
        ARouterNavigator.getInstance().openInteractiveTaskContinue(((PracticePresenter) activity.mCoreHandler).getLessonId(),
                "xs_parcelable_role_play_cmd_continue_value_1");
        activity.finish();
    }

    static void onExitContinueClick(RolePlayPreviewActivity activity, DialogInterface dialog, int which) {
        // Logs the continue event only for a cached task, then just dismisses the dialog, leaving
        // the user on this screen.
        if (((PracticePresenter) activity.mCoreHandler).hasCachedTask()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        dialog.dismiss();
    }

    /**
     * Takes the same steps as onExitSureClick; the save dialog differs from the exit dialog only
     * in its message.
     */
    static void onSaveSureClick(RolePlayPreviewActivity activity, DialogInterface dialog, int which) {
        if (((PracticePresenter) activity.mCoreHandler).hasCachedTask()) {
            AnalyticsEventAgent.getInstance().EventPracticeExit();
        }
        dialog.dismiss();
        ARouterNavigator.getInstance().openInteractiveTaskContinue(((PracticePresenter) activity.mCoreHandler).getLessonId(),
                "xs_parcelable_role_play_cmd_continue_value_1");
        activity.finish();
    }

    static void onSaveContinueClick(RolePlayPreviewActivity activity, DialogInterface dialog, int which) {
        // Takes the same steps as onExitContinueClick.
        if (((PracticePresenter) activity.mCoreHandler).hasCachedTask()) {
            AnalyticsEventAgent.getInstance().EventPracticeContinue();
        }
        dialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasHandle;
        // Home, back and notification keys open backDialog directly and report the key as handled,
        // so the default key handling is skipped. This path shows backDialog even when
        // showExitDialog would pick saveDialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
                backDialog.show();
                hasHandle = true;
                break;

            default:
                hasHandle = super.onKeyDown(keyCode, event);
                break;
        }
        return hasHandle;
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        // Playback is paused before the presenter starts the submission; the outcome comes back
        // through the SubmitView methods below.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PracticePresenter) mCoreHandler).pausePlayback();
                ((PracticePresenter) mCoreHandler).onSubmitClicked();
            }
        });
    }

    private void showExitDialog() {
        // Returns early only when both dialogs are already showing. Otherwise a submitted practice
        // gets saveDialog and an unsubmitted one gets backDialog.
        if (backDialog.isShowing() && saveDialog.isShowing()) {
            return;
        }
        if (((PracticePresenter) mCoreHandler).isSubmitted()) {
            saveDialog.show();
        } else {
            backDialog.show();
        }
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The message list, last-question flag, result id and category all come from intent
            // extras. A missing boolean extra counts as not the last question. Without an intent,
            // nothing is loaded and the button text stays as the layout set it.
            ArrayList merges = intent.getParcelableArrayListExtra("xs_parcelable_role_play_data");
            isLastQuestion = intent.getBooleanExtra("xs_parcelable_role_play_data_complete", false);
            resultId = intent.getStringExtra("xs_parcelable_role_play_data_result_id");
            intent.getLongExtra("xs_parcelable_role_play_data_time", 0L);
            String categoryInfo = intent.getStringExtra("xs_parcelable_role_play_data_category");
            // Example: with the complete flag true the button shows the submit text, otherwise the
            // next-question text.
            startButton.setText(isLastQuestion ? AppResources.InteractiveString.txt_interactive_role_play_submit_question :
                    AppResources.InteractiveString.txt_interactive_role_play_next_question);
            ((PracticePresenter) mCoreHandler).loadItems(merges, resultId, categoryInfo, isLastQuestion);

        }
    }

    @Override
    public void onBackPressed() {
        // Back requests open the exit or save dialog instead of closing the screen.
        showExitDialog();
    }

    @Override
    public void showChoices(List<RolePlayMessage> merges) {
        adapter.addAll(merges);
    }

    @Override
    public void setChecked(int index, boolean enable) {
        // The visible range is read before the layout is changed, so it reflects what was on
        // screen when the call arrived.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        // Stacking from the end is set only when not every item has a child view, and only for
        // indices past the middle. With 10 items, index 7 (7 > 5) stacks from the end and index 5
        // does not.
        if (recyclerView.getChildCount() < itemCount) {
            layoutManager.setStackFromEnd(index > itemCount / 2);
        }
        // A target between the first visible row and the last fully visible row is smooth-scrolled
        // to; any other target makes the list jump.
        if (index >= first && index <= last) {
            scrollToPosition(index);
        } else {
            layoutManager.scrollToPosition(index);
        }
        // Scrolling stays locked until showIndex unlocks it, and the start button takes the enable
        // argument.
        layoutManager.setScrollEnabled(false);
        startButton.setEnabled(enable);
    }

    private void scrollToPosition(int index) {
        // A smooth scroll starts only from an idle list, so a scroll already in motion is not
        // restarted; while the list is moving, the call does nothing.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.smoothScrollToPosition(index);
        }

    }

    @Override
    public void showIndex(int index) {
        // Undoes the lock from setChecked: the start button is enabled and scrolling is allowed
        // again.
        startButton.setEnabled(true);
        layoutManager.setScrollEnabled(true);
    }

    @Override
    public void showChoice(int position, RolePlayMessage item) {
        // Refreshes only the single row at position.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * The final question opens the score screen and closes this one, which would otherwise take the
     * score screen's event 23 (no result data) as its own. Other questions post event 22 and close
     * this screen.
     */
    @Override
    public void showResult(int score, String category, String resultId, boolean isRedo, boolean isCompleteAll) {
        if (isLastQuestion) {
            ScoreMenuActivity.start(this, score, category, resultId, isRedo, isCompleteAll);
            finish();
        } else {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(22));
            finish();
        }
    }

    @Override
    public void showLoading() {
        submitDialog.show();
    }

    @Override
    public void showDownloadFailed() {
        submitDialog.dismiss();
    }

    @Override
    public void hideLoading() {
        submitDialog.dismiss();
    }

    @Override
    public void showSubmitResult(PracticeSubmitEntity entity) {
        // Converts the entity's category and score strings to ints for the record detail page,
        // then closes this screen.
        ARouterNavigator.getInstance().openTaskRecordDetailPractice(entity.recordId,
                XSNumberFormatUtils.stringFormatInt(entity.category),
                XSNumberFormatUtils.stringFormatInt(entity.score),
                entity.memo);
        finish();
    }

    @Override
    public void showCachedResult() {
        // Same outcome as showResult for a question that is not the last: post event 22, then
        // close.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(22));
        finish();
    }

    @Override
    public void showNetworkError() {
        // The dialog is shown through ensureRunOnMainThread, so the presenter may report the error
        // from any thread.
        UIThreadUtil.ensureRunOnMainThread(() -> DialogHelper.showNoNetDialog(this));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Base handling runs first. Events 20 and 21 then close the screen. Event 23 is used only
        // when this preview is for the last question: event.data is cast to JSONObject, and data2
        // is passed through String.valueOf, which gives "null" when data2 is null.
        super.onEventHandler(event);
        switch (event.eventType) {
            case 20:
            case 21:
                finish();
                break;

            case 23:
                if (isLastQuestion) {
                    JSONObject data = (JSONObject) event.data;
                    ((PracticePresenter) mCoreHandler).updateCachedResult(data, String.valueOf(event.data2));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every dialog is dismissed so that none stays attached to the destroyed window.
        submitDialog.dismiss();
        loadingDialog.dismiss();
        backDialog.dismiss();
        saveDialog.dismiss();
    }
}
