/*
 * Drives a role-play dialogue screen: a vertical list of RolePlayMessage rows, a progress bar, a
 * toolbar and two bottom controls, all acting on a RolePlayPresenter reached through mCoreHandler.
 * The presenter loads data in getData and calls back through the AnswerView methods to fill the
 * list, score answers and show network problems. Playback runs in one of two modes: the auto bar,
 * whose label text doubles as its state, or the single control button, which showRoleDialog
 * reveals after the user confirms a role. Event-bus messages can finish the screen, advance to
 * another section or replace an answer.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.os.Parcelable;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.PopupDialog;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.roleplay.RolePlayAdapter;
import com.galnerex.interactive.ui.roleplay.RolePlayItemHandler;
import com.galnerex.interactive.ui.roleplay.RolePlayMessage;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.presenter.RolePlayPresenter;
import com.galnerex.interactive.ui.roleplay.view.AnswerView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/interactive/activity_job_task_role_play")
public class RolePlayActivity extends XSBaseActivity implements AnswerView {
    /**
     * Its centre text shows both plain messages and the current status, and its left button opens
     * backDialog.
     */
    private SToolBar toolBar;
    RecyclerView recyclerView;
    private WrapperLinerLayoutManager layoutManager;
    RolePlayAdapter adapter;
    private XSInteractiveJobProcessView processView;
    private TextView autoText;
    private View startLayout;
    private View autoLayout;
    private View autoBottomLayout;
    /**
     * Toggles pause during role playback; it is disabled while an answer is being replaced or
     * scored, and showAnswerDetail enables it again.
     */
    ImageView controlButton;
    /**
     * Built only in getData, so the toolbar and key handlers that show it rely on getData having
     * run first.
     */
    CommonDialog backDialog;
    /**
     * Created on the first showScore call and reused afterwards, with its text updated in place.
     */
    CommonDialog netDialog;

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_layout_role_play;
    }

    /**
     * Wires the views; click listeners are attached separately in onInitListener.
     */
    @Override
    public void onInitView() {
        Window window = getWindow();
        if (window != null) {
            // Keeps the display awake while the dialogue plays or records.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        toolBar = findViewById(AppResources.IdIds.id_interactive_role_play_tool_bar);

        PopupDialog popupDialog = DialogHelper.createPlainThemeDialog(this);

        toolBar.setLeftClickListener(view -> {
            if (!backDialog.isShowing()) {
                backDialog.show();
            }
        });
        toolBar.setRightClickListener(view -> {
            if (!popupDialog.isShowing()) {
                popupDialog.show();
            }
        });

        recyclerView = findViewById(AppResources.IdIds.interactive_role_play_content);
        adapter = new RolePlayAdapter();

        // The empty state uses the normal record-empty layout with this screen's own tip text.
        Pair<EmptyConfig, EmptyState> layout = new Pair<>(new EmptyConfig(), EmptyState.createNormalRecordRecordEmpty());
        layout.first.tipsRes = AppResources.InteractiveString.string_base_empty_title;
        adapter.setEmptyLayout(layout);

        // Maps the message class to its row handler, so every RolePlayMessage row is bound by
        // RolePlayItemHandler.
        HashMap<Class, ItemTypeDelegate> handlers = new HashMap<>();
        handlers.put(RolePlayMessage.class, new RolePlayItemHandler());
        adapter.addItemDelegate(handlers);

        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        processView = findViewById(AppResources.IdIds.id_interactive_role_play_process);
        autoText = findViewById(AppResources.IdIds.id_interactive_role_play_auto);
        startLayout = findViewById(AppResources.IdIds.id_interactive_role_play_start_ll);
        autoLayout = findViewById(AppResources.IdIds.id_interactive_role_play_auto_ll);
        autoBottomLayout = findViewById(AppResources.IdIds.id_interactive_role_play_auto_bottom);
        controlButton = findViewById(AppResources.IdIds.id_interactive_role_play_iv_control);
    }

    /**
     * Home, back and notification keys open the leave-confirmation dialog and report the key as
     * handled; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean defaultBehavior = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
                backDialog.show();
                defaultBehavior = true;
                break;
            default:
                defaultBehavior = super.onKeyDown(keyCode, event);
                break;
        }
        return defaultBehavior;
    }

    private void showPlayIcon() {
        controlButton.setImageResource(AppResources.DrawableIds.ic_video_player);
    }

    private void showStopIcon() {
        controlButton.setImageResource(AppResources.DrawableIds.ic_video_stop);
    }

    /**
     * Each call builds a new presenter; the rest of the class reaches the presenter through
     * mCoreHandler.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    public RolePlayPresenter createPresenter() {
        return new RolePlayPresenter();
    }

    @Override
    public void onInitListener() {
        // After toggling, the icon follows the presenter's resulting state: paused shows the play
        // icon, running shows the stop icon; fast repeated clicks are ignored.
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XSScreenUtils.isFastClick()) {
                    ((RolePlayPresenter) mCoreHandler).togglePause();
                    if (((RolePlayPresenter) mCoreHandler).isPaused()) {
                        showPlayIcon();
                    } else {
                        showStopIcon();
                    }
                }
            }
        });
        final String pauseText = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_role_play_pause);
        final String autoText = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_play_auto);
        final String continueText = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_play_auto_continue);

        // The auto bar's label is its state: the pause label means auto playback is running, the
        // continue label means it is paused, and the auto label means it has not started. A click
        // moves pause to continue (pausing), continue to pause (resuming), or auto to pause
        // (restarting from the beginning).
        autoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XSScreenUtils.isFastClick()) {
                    // The local string autoText shadows the field, so the TextView is reached
                    // through RolePlayActivity.this.
                    String text = "" + RolePlayActivity.this.autoText.getText();
                    if (TextUtils.equals(pauseText, text)) {
                        ((RolePlayPresenter) mCoreHandler).pausePlayback();
                        setContinueText();
                    } else if (TextUtils.equals(text, continueText)) {
                        ((RolePlayPresenter) mCoreHandler).resumePlayback();
                        setPauseText();
                    } else if (TextUtils.equals(text, autoText)) {
                        ((RolePlayPresenter) mCoreHandler).resetPlayback();
                        setPauseText();
                    }
                }
            }
        });

        // Shows the current role's description only when the presenter has one; an empty or null
        // string does nothing.
        startLayout.setOnClickListener(view -> {
            String roleInfo = ((RolePlayPresenter) mCoreHandler).getCurrentRole();
            if (!TextUtils.isEmpty(roleInfo)) {
                showRoleDialog(roleInfo);
            }
        });
    }

    /**
     * Shows the role description in a dialog that cannot be dismissed by cancelling; the confirm
     * label reads "next role" once a role has been passed and "start" otherwise. Confirming pauses
     * auto playback, scrolls to the top when the list has rows, and then starts role playback and
     * swaps the bottom bar for the control button.
     */
    final void showRoleDialog(String answer) {
        DialogHelper.plainDialog(this).setMessage(answer)
                .setTitle(getString(AppResources.InteractiveString.txt_interactive_current_role_info))
                .setConfirmButton(((RolePlayPresenter) mCoreHandler).hasPassedRole() ? getString(AppResources.InteractiveString.txt_interactive_next_role_info) : XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_start_role_info), (dialog, which) -> {
                    dialog.dismiss();
                    ((RolePlayPresenter) mCoreHandler).pausePlayback();
                    if (!adapter.isEmptyData()) {
                        scrollToPosition(0);
                    }
                    if (recyclerView != null) {
                        // short delay before the role starts and the control button shows up
                        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
                            // The delayed task checks canOptionUI so nothing is started if the
                            // screen can no longer be updated by the time it runs.
                            if (canOptionUI()) {
                                ((RolePlayPresenter) mCoreHandler).startPlayback();
                                showControl();
                            }
                        }, 200L);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * setPauseText, setContinueText and setAutoText set the three labels that the auto bar click
     * handler and isReady compare against.
     */
    private void setPauseText() {
        autoText.setText(AppResources.InteractiveString.txt_interactive_role_play_pause);
    }

    private void setContinueText() {
        autoText.setText(AppResources.InteractiveString.txt_interactive_play_auto_continue);
    }

    private void setAutoText() {
        autoText.setText(AppResources.InteractiveString.txt_interactive_play_auto);
    }

    /**
     * Starts loading before building the back dialog; the dialog's description is fixed at
     * creation from isSaveEnabled.
     */
    @Override
    public void getData() {
        ((RolePlayPresenter) mCoreHandler).loadData();
        backDialog = DialogHelper
                .tipsFailedDialog(this)
                .setCancelable(false)
                .setPositiveTextRes(AppResources.InteractiveString.txt_role_play_back_sure)
                .setPositiveListener((dialog, which) -> {
                    // Leave and continue analytics events are sent only when saving is enabled.
                    if (((RolePlayPresenter) mCoreHandler).isSaveEnabled()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    finish();
                })
                .setNegativeTextRes(AppResources.InteractiveString.txt_role_play_back_continue)
                .setNegativeListener((dialog, which) -> {
                    if (((RolePlayPresenter) mCoreHandler).isSaveEnabled()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setDescriptionRes(((RolePlayPresenter) mCoreHandler).isSaveEnabled() ? AppResources.InteractiveString.txt_no_save_answer : AppResources.InteractiveString.txt_role_play_not_save_dialog)
                .create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task-exit event is sent only when saving is not enabled, the opposite case from the
        // back dialog's events.
        if (!((RolePlayPresenter) mCoreHandler).isSaveEnabled()) {
            AnalyticsEventAgent.getInstance().EventTaskExit();
        }
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showMessage(String data) {
        toolBar.setCenterTxt(data);
    }

    /**
     * Replaces the whole list and returns to the auto bar layout.
     */
    @Override
    public void showAnswers(List<RolePlayMessage> data) {
        adapter.clear();
        adapter.addAll(data);
        showBottomBar();
    }

    @Override
    public void showAnswerItem(int position, RolePlayMessage answer) {
        refreshItem(position);
    }

    /**
     * Reports readiness only while the auto label reads as pause, that is, while auto playback is
     * running.
     */
    @Override
    public boolean isReady() {
        String text = "" + autoText.getText();
        return TextUtils.equals(XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_role_play_pause), text);
    }

    /**
     * Resets only the label, back to the auto state; the list rows are left as they are.
     */
    @Override
    public void clearAnswers() {
        setAutoText();
    }

    @Override
    public void updateAnswer(int position, RolePlayMessage answer) {
        refreshItem(position);
    }

    /**
     * Rebinds just that one row, then scrolls it into view if the list is idle.
     */
    private void refreshItem(int position) {
        adapter.notifyItemRangeChanged(position, 1);
        scrollToPosition(position);
    }

    /**
     * When the row lies between the first visible and the last fully visible rows, it is
     * smooth-scrolled to; otherwise the list jumps to it straight away. The control button stays
     * disabled until the new score arrives in showAnswerDetail.
     */
    @Override
    public void replaceAnswer(int index, RolePlayMessage answer) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        if (recyclerView.getChildCount() < itemCount) {
        }

        if (index >= first && index <= last) {
            scrollToPosition(index);
        } else {
            layoutManager.scrollToPosition(index);
        }

        controlButton.setEnabled(false);
        adapter.notifyItemRangeChanged(index, 1);

    }

    @Override
    public void showStatus(String data, int index, int amount) {
        // The total passed to the progress view is one more than amount; for example, amount 4
        // gives a total of 5, with index as the current step.
        processView.updateProgress(amount + 1, index);
        toolBar.setCenterTxt(data);
    }

    /**
     * A true flag gives the filled message background and false the empty one; every call in this
     * class passes true.
     */
    private void setRecordBackground(boolean b, ItemAdapter.ItemHolder holder) {
        XSResourceUtil.setViewBackGround(holder.getView(AppResources.IdIds.id_interactive_role_play_me_content_ll), b ?
                XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_bg_msg_me_fill)
                : XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_bg_msg_me_empty));
    }

    /**
     * Runs on the main thread. It builds the score text, stores the score, the styled text and the
     * detail content on the message so that a later rebind shows them, and updates the row
     * directly only if its holder is currently bound. It then re-enables the control, tells the
     * presenter to advance and closes the network dialog.
     */
    @Override
    public void showAnswerDetail(int index, RolePlayMessage answer, JSONObject object) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            int score = InteractiveJsonParser.getOverallScore(object);
            String string = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_score, score);
            SpannableString scoreText = new SpannableString(string);
            // the last character of the score text stays unstyled
            int end = String.valueOf(string).length() - 1;
            scoreText.setSpan(new TypefaceSpan("default-bold"), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreText.setSpan(new AbsoluteSizeSpan(20, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A score of 85 or more takes grade 3, 60 to 84 takes grade 2, and anything lower
            // takes grade 1; for example, 72 gives grade 2.
            int colorRes = score >= 85 ? AppResources.ColorIds.color_answer_grade_3
                    : score >= 60 ? AppResources.ColorIds.color_answer_grade_2
                    : AppResources.ColorIds.color_answer_grade_1;
            scoreText.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(colorRes)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            answer.scoreLevel = score;
            answer.scoreText = scoreText;
            Spanned content = InteractiveJsonParser.buildDetailSpanned(object);
            answer.contentSpan = content;
            // This returns null for a row that is not laid out; the stored fields then take effect
            // when the row is next bound.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder instanceof ItemAdapter.ItemHolder) {
                ItemAdapter.ItemHolder holder = (ItemAdapter.ItemHolder) viewHolder;
                RecordProgress2 progress = (RecordProgress2) holder.getView(AppResources.IdIds.id_interactive_role_play_record);
                progress.cancelAnimation();
                progress.setVisibility(View.GONE);
                TextView scoreView = (TextView) holder.getView(AppResources.IdIds.id_interactive_role_play_record_score);
                scoreView.setText(scoreText);
                scoreView.setVisibility(View.VISIBLE);
                TextView contentView = (TextView) holder.getView(AppResources.IdIds.id_interactive_role_play_me_content_tv);
                // A null detail leaves the row's existing content text unchanged.
                if (content != null) {
                    contentView.setText(content);
                }
                setRecordBackground(true, holder);
            }
            controlButton.setEnabled(true);
            ((RolePlayPresenter) mCoreHandler).advanceNext();
            dismissNetDialog();
        });
    }

    @Override
    public void showWarning(String data) {
        adapter.notifyDataSetChanged();
        showRoleDialog(data);
        showBottomBar();
    }

    /**
     * showBottomBar and showControl are opposites: exactly one of the control button and the auto
     * bar is visible after either call.
     */
    private void showBottomBar() {
        controlButton.setVisibility(View.GONE);
        autoBottomLayout.setVisibility(View.VISIBLE);
    }

    final void showControl() {
        controlButton.setVisibility(View.VISIBLE);
        autoBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Hands taskInfo over through IntentUtils before opening the preview, and closes this screen
     * only in the simple case.
     */
    @Override
    public void showResultPage(TaskInfo taskInfo, ArrayList<? extends Parcelable> data, boolean isSimple, String taskType, String taskId, long payTime) {
        // Without saving there is no record (taskInfo is null): that ends the hand-over, so the review takes no
        // earlier screen's record for this dialogue.
        IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(taskInfo);
        ARouterNavigator.getInstance().openJobTaskRolePlayPreview(null, data, isSimple, taskType, taskId, payTime);
        if (isSimple) {
            finish();
        }
    }

    /**
     * Runs on the main thread. The message is formatted with score and status, and the suggestion
     * text depends on whether the device is on Wi-Fi. The dialog is built once and later calls
     * only update its texts, and show() is called only when it is not already visible.
     */
    @Override
    public void showScore(int score, int status) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String message = XSResourceUtil.getString(AppResources.InteractiveString.txt_net_connect_fail, score, status);
            String suggestion = XSResourceUtil.getString(AppResources.InteractiveString.txt_suggest_change_net,
                    wifiState ? "\u8bf7\u4eceWI-FI\u5207\u6362\u52304G" : "\u8bf7\u57284G\u6539\u5584\u540e\u91cd\u8bd5");
            if (netDialog == null) {
                netDialog = DialogHelper.selectNetworkDialog(this, wifiState, score, status).setDescription(suggestion).setMessage(message)
                        .setPositiveListener((DialogInterface.OnClickListener) null).setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(AppResources.InteractiveString.txt_examine_net_check), null).create();
            } else {
                netDialog.setMessage(message);
                netDialog.setDescription(suggestion);
            }
            if (!netDialog.isShowing()) {
                netDialog.show();
            }
        });
    }

    final void dismissNetDialog() {
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
        }
    }

    @Override
    public void onDone() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissNetDialog();
            DialogHelper.showUnstableNetworkDialog(this);
        });

    }

    /**
     * Scroll requests made while the list is being dragged or is settling are dropped rather than
     * queued, so a user's scroll is not interrupted.
     */
    private void scrollToPosition(int index) {
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    @Override
    public void showFeedback(int status, int score, String remark) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(status);
            if (viewHolder instanceof ItemAdapter.ItemHolder) {
                ItemAdapter.ItemHolder holder = (ItemAdapter.ItemHolder) viewHolder;
                RecordProgress2 progress = (RecordProgress2) holder.getView(AppResources.IdIds.id_interactive_role_play_record);
                progress.cancelAnimation();
                ((Space) holder.getView(AppResources.IdIds.id_interactive_role_play_record_space)).setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                setRecordBackground(true, holder);
            }
            controlButton.setEnabled(false);
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Types 20 and 21 close the screen, 22 resets the auto label, lays the list out from the
        // top and moves the presenter to the next section, and 23 passes a JSON payload and a
        // string form of data2 to the presenter's replaceAnswer.
        switch (event.eventType) {
            case 20:
            case 21: {
                finish();
            }
            break;
            case 22: {
                setAutoText();
                if (layoutManager != null) {
                    layoutManager.setStackFromEnd(false);
                }
                ((RolePlayPresenter) mCoreHandler).advanceSection();
            }
            break;
            case 23: {
                // The cast assumes that type-23 events always carry a JSONObject in data.
                JSONObject data = (JSONObject) event.data;
                ((RolePlayPresenter) mCoreHandler).replaceAnswer(data, String.valueOf(event.data2));
            }
            break;
            default:
                break;
        }
    }
}
