/*
 * A reading task screen lists TaskItem rows, marks the current item with a colored "index/max"
 * counter and a progress bar, and offers start, stop, play and resubmit controls. The screen asks
 * its ParagraphPresenter, reached through mCoreHandler, to loadContent, playCurrent, stopAll,
 * submitWork and postScoreResult; the PlaybackView methods here are the callbacks for updating the
 * screen. setPlaying switches which controls are visible by a numeric state, and state 0 with
 * recycling set submits on its own. Network failures surface through seekTo as one reusable
 * dialog, which a later score or closeNetDialogs closes. showResult hands the TaskInfo to the
 * preview route and finishes, while back, home, notification and the toolbar's left button go
 * through a leave confirmation.
 */
package com.galnerex.interactive.ui;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.DividerItemDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.ProgressByNumberView;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.PopupDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.category.TaskAdapter;
import com.galnerex.interactive.ui.category.TaskItem;
import com.galnerex.interactive.ui.category.TextItemHandler;
import com.galnerex.interactive.ui.presenter.ParagraphPresenter;
import com.galnerex.interactive.ui.roleplay.view.PlaybackView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * ARouter route path for this screen; changing it breaks navigation that uses this path.
 */
@Route(path = "/interactive/activity_job_task_text")
public class XSTextActivity extends XSBaseActivity<ParagraphPresenter> implements View.OnClickListener, PlaybackView {

    private SToolBar toolBar;
    private TextView buttonTv;
    private TextView titleTv;
    private ImageView stopIv;
    private ImageView playIv;
    private TextView numIndexTv;
    /**
     * Delegate that renders TaskItem rows; it is also the source of the score callbacks wired in
     * onInitListener.
     */
    private TextItemHandler contentAdapter;
    private ProgressByNumberView progressByNumView;
    /**
     * Kept as a field so setPosition can scroll by item index.
     */
    private WrapperLinerLayoutManager layoutManager;
    private TaskAdapter adapter;
    private TextView submitAgainTv;

    @Override
    public ParagraphPresenter getPresenter() {
        // Builds a new ParagraphPresenter on each call by delegating to createPresenter.
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xstext;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the task exit on every destroy, whether the screen ends by submit, the back
        // dialog or the system.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    public ParagraphPresenter createPresenter() {
        return new ParagraphPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        Window window = getWindow();
        if (window != null) {
            // Keeps the display awake while this window is visible; window is checked for null
            // before use.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.toolBar = (SToolBar) findViewById(R.id.sToolBar);
        // The menu dialog is built once and reused; the isShowing guard stops a second show on
        // repeated taps.
        PopupDialog menuDialog = DialogHelper.createPlainThemeDialog(this);
        this.toolBar.setRightClickListener(v -> {
            if (!menuDialog.isShowing()) {
                menuDialog.show();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.buttonTv = (TextView) findViewById(R.id.buttonTv);
        this.submitAgainTv = (TextView) findViewById(R.id.submitAgainTv);
        this.titleTv = (TextView) findViewById(R.id.titleTv);
        this.stopIv = (ImageView) findViewById(R.id.stopIv);
        this.playIv = (ImageView) findViewById(R.id.playIv);
        this.progressByNumView = (ProgressByNumberView) findViewById(R.id.progressByNumView);
        this.numIndexTv = (TextView) findViewById(R.id.numIndexTv);
        this.adapter = new TaskAdapter();
        // Maps item classes to delegates; only TaskItem is registered, so the adapter has no
        // delegate for other item types.
        HashMap<Class, ItemTypeDelegate> map = new HashMap<>();
        this.contentAdapter = new TextItemHandler();
        map.put(TaskItem.class, contentAdapter);
        this.adapter.addItemDelegate(map);
        this.layoutManager = new WrapperLinerLayoutManager(this);
        this.layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, 15));
        recyclerView.setAdapter(this.adapter);
        // Called only after the adapter and layout manager are in place, because showItems,
        // showProgress and setPosition use them.
        this.mCoreHandler.loadContent();

        // In backDialog the negative button is the one that leaves (dismiss, then finish), and the
        // positive button only dismisses. It is not cancelable, so an outside tap cannot close it
        // without a choice.
        this.backDialog = DialogHelper.tipsFailedDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(R.string.txt_role_play_back_sure)
                .setNegativeListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setPositiveTextRes(R.string.txt_role_play_back_continue)
                .setPositiveListener((dialog, which) -> dialog.dismiss())
                .setMessageRes(R.string.txt_role_play_not_save_dialog)
                .create();
    }

    @Override
    public void onInitListener() {
        this.toolBar.setLeftClickListener(v -> {
            if (!this.backDialog.isShowing()) {
                this.backDialog.show();
            }
        });
        this.buttonTv.setOnClickListener(this);
        this.stopIv.setOnClickListener(this);
        this.playIv.setOnClickListener(this);
        this.submitAgainTv.setOnClickListener(this);
        // contentAdapter is assigned in onInitView, so this check only passes if onInitView ran
        // first.
        if (this.contentAdapter != null) {
            this.contentAdapter.setListener(new TextItemHandler.OnTextScoredListener() {
                @Override
                public void onScored(JSONObject jsonObject) {
                    // Scores arriving after finishing has begun are dropped. A delivered score
                    // also closes any retry dialog left by seekTo, on the main thread, because the
                    // callback's thread is not fixed here.
                    if (!isFinishing()) {
                        mCoreHandler.postScoreResult(jsonObject);
                        UIThreadUtil.ensureRunOnMainThread(() -> dismissNetErrorDialog());
                    }
                }
            });
        }
    }

    /**
     * Nothing to do here; loading starts from onInitView through loadContent.
     */
    @Override
    public void getData() {

    }

    @Override
    public void showTitle(String content, String title) {
        // content goes to the toolbar center and title to the separate TextView. TextUtils.isEmpty
        // treats null and "" alike, hiding and clearing the view in both cases.
        this.toolBar.setCenterTxt(content);
        if (TextUtils.isEmpty(title)) {
            this.titleTv.setVisibility(View.GONE);
            this.titleTv.setText("");
        } else {
            this.titleTv.setVisibility(View.VISIBLE);
            this.titleTv.setText(title);
        }
    }

    @Override
    public void showItems(List<TaskItem> items) {
        // Replaces the whole list rather than appending to it.
        this.adapter.clear();
        this.adapter.addAll(items);
    }

    @Override
    public void showProgress(int index, int max) {
        // For index 3 and max 10 the text is "3/10" and the span covers characters 0 to 1,
        // coloring only "3". For index 12 it covers 0 to 2, coloring "12".
        SpannableStringBuilder spannableString = new SpannableStringBuilder(index + "/" + max);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        spannableString.setSpan(span, 0, String.valueOf(index).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.numIndexTv.setText(spannableString);
        this.progressByNumView.setCurrentNum(index);
        this.progressByNumView.setTotalNum(max);
    }

    @Override
    public void setPosition(int index) {
        // An offset of 0 aligns the item's top with the top of the list.
        this.layoutManager.scrollToPositionWithOffset(index, 0);
    }

    @Override
    public void showResult(TaskInfo entity) {
        // The TaskInfo travels through IntentUtils; the route call itself receives null.
        IntentUtils.getInstance(this).putString(entity);
        ARouterNavigator.getInstance().openJobTaskTextPreview((TaskInfo) null);
        finish();
    }

    @Override
    public void hideProgress() {
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void seekTo(int progress, int max) {
        // Shows or updates the network failure dialog on the main thread. progress and max are
        // formatted into the failure message and also passed to the dialog builder.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String failMessage = XSResourceUtil.getString(R.string.txt_net_connect_fail, progress, max);
            // The suggestion string depends on whether the device is currently on Wi-Fi.
            String suggestion = XSResourceUtil.getString(R.string.txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            // The dialog is created on the first failure only. Later calls just rewrite its
            // message and description, so repeated failures reuse one dialog instead of stacking
            // new ones.
            if (this.netErrorDialog == null) {
                this.netErrorDialog = DialogHelper.selectNetworkDialog(this, wifiState, progress, max)
                        .setDescription(suggestion)
                        .setMessage(failMessage)
                        .setNegativeListener(null)
                        .setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(R.string.txt_examine_net_check), null)
                        .create();
            } else {
                this.netErrorDialog.setMessage(failMessage);
                this.netErrorDialog.setDescription(suggestion);
            }
            if (!this.netErrorDialog.isShowing()) {
                this.netErrorDialog.show();
            }
        });
    }

    @Override
    public void setPlaying(int start, boolean recycling) {
        // State 0 shows the start button, or with recycling hides all controls and submits. 1
        // shows a clickable stop; 2 shows only play; 3 hides all and makes stop unclickable; 4
        // shows only resubmit. Other values leave the views as they were.
        switch (start) {
            case 0:
                this.submitAgainTv.setVisibility(View.GONE);
                this.stopIv.setVisibility(View.GONE);
                this.playIv.setVisibility(View.GONE);
                if (recycling) {
                    this.buttonTv.setVisibility(View.GONE);
                    // The text is set even though the button is hidden, so a later state that
                    // shows the button again reads "save answer".
                    this.buttonTv.setText(XSResourceUtil.getString(R.string.txt_save_answer));
                    //保存作答
                    submitAnswer();
                } else {
                    this.buttonTv.setVisibility(View.VISIBLE);
                    this.buttonTv.setText(XSResourceUtil.getString(R.string.txt_start_read_text));
                }
                break;
            case 1:
                this.buttonTv.setVisibility(View.GONE);
                this.submitAgainTv.setVisibility(View.GONE);
                this.stopIv.setVisibility(View.VISIBLE);
                // Only states 1, 3 and 4 set stop's background and clickability; state 2 keeps
                // whatever the previous state set.
                this.stopIv.setBackgroundResource(R.drawable.bg_item_flow_item_finish);
                this.stopIv.setClickable(true);
                this.playIv.setVisibility(View.GONE);
                break;
            case 2:
                this.buttonTv.setVisibility(View.GONE);
                this.submitAgainTv.setVisibility(View.GONE);
                this.stopIv.setVisibility(View.GONE);
                this.playIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.buttonTv.setVisibility(View.GONE);
                this.submitAgainTv.setVisibility(View.GONE);
                this.stopIv.setVisibility(View.GONE);
                this.stopIv.setBackgroundResource(R.drawable.bg_item_flow_item_un_finish);
                this.stopIv.setClickable(false);
                this.playIv.setVisibility(View.GONE);
                break;
            case 4:
                this.buttonTv.setVisibility(View.GONE);
                this.submitAgainTv.setVisibility(View.VISIBLE);
                this.stopIv.setVisibility(View.GONE);
                this.stopIv.setBackgroundResource(R.drawable.bg_item_flow_item_un_finish);
                this.stopIv.setClickable(false);
                this.playIv.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The start button and the play icon both trigger the same playCurrent call.
        if (i == R.id.buttonTv
                || i == R.id.playIv) {
            this.mCoreHandler.playCurrent();

        } else if (i == R.id.stopIv) {
            this.mCoreHandler.stopAll();

        } else if (i == R.id.submitAgainTv) {
            submitAnswer();

        }
    }

    /**
     * The loading dialog stays up until something calls DialogUtils.closeLoadingDialog, as hideProgress
     * does.
     */
    private void submitAnswer() {
        DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));
        mCoreHandler.submitWork();
    }

    /**
     * Built in onInitView; onKeyDown calls show on it without a null check.
     */
    CommonDialog backDialog;
    /**
     * Stays null until the first seekTo; dismissNetErrorDialog handles the null case.
     */
    CommonDialog netErrorDialog;

    final void dismissNetErrorDialog() {
        if (this.netErrorDialog != null && this.netErrorDialog.isShowing()) {
            this.netErrorDialog.dismiss();
        }
    }

    @Override
    public void closeNetDialogs() {
        // Called when the evaluation retries run out: closes the retry dialog held here and shows
        // the unstable-network dialog, as the word and sentence screens' onDone do.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissNetErrorDialog();
            DialogHelper.showUnstableNetworkDialog(this);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The initial value is overwritten in every branch.
        boolean flag = true;
        switch (keyCode) {
            // back 是做对话框的
            case KeyEvent.KEYCODE_NOTIFICATION:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                this.backDialog.show();
                flag = true;
                break;
            default:
                // Every other key keeps the default handling.
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }
}
