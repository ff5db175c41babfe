/*
 * Runs an open-question exercise whose items (tips, question stem, recording, image and text
 * input) OpenQuestionAdapter lays out vertically. OpenQuestionPresenter, built from the launch
 * intent, decides what is shown. The presenter pushes each question through showWords and toggles
 * the submit, next and change-picture controls through setControls. The activity forwards taps,
 * event-bus messages and picture-picker results back to it. A picked photo becomes a local file
 * URI on the items and is uploaded at once. Dialogs cover leaving, saving, low storage and audio
 * download, and closing the download dialog cancels downloads.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.cache.CacheManager;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.adapter.ImageItemDelegate;
import com.galnerex.interactive.ui.openquestion.adapter.InputItemHandler;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionAdapter;
import com.galnerex.interactive.ui.openquestion.adapter.QuestionStemDelegate;
import com.galnerex.interactive.ui.openquestion.adapter.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.adapter.RecordItemDelegate;
import com.galnerex.interactive.ui.openquestion.adapter.TipItemHandler;
import com.galnerex.interactive.ui.openquestion.adapter.TipItem;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;
import com.galnerex.interactive.ui.openquestion.adapter.ImageQuestionData;
import com.galnerex.interactive.ui.openquestion.adapter.InputItem;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;
import com.galnerex.interactive.ui.roleplay.view.SpeechView;

import java.util.HashMap;
import java.util.List;

/**
 * Description：开放问题
 * <p>
 */

@Route(path = "/interactive/activity_job_task_open_question")
public class OpenQuestionActivity extends XSBaseActivity implements SpeechView {

    private SToolBar toolBar;
    private RecyclerView recyclerView;
    TextView nextButton;
    private TextView changePicButton;
    OpenQuestionAdapter adapter;
    private WrapperLinerLayoutManager layoutManager;
    private CommonDialog logoutDialog;
    /**
     * One instance, created in onInitView and reused for every download.
     */
    private LoadingDialog2 progressDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_open_question;
    }

    public OpenQuestionPresenter createPresenter() {
        // Takes the launch intent, so the presenter sees the task extras from construction on.
        return new OpenQuestionPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        toolBar = findViewById(R.id.sToolBar);
        recyclerView = findViewById(R.id.recyclerView);
        nextButton = findViewById(R.id.nextTv);
        changePicButton = findViewById(R.id.changePicTv);
        adapter = new OpenQuestionAdapter();
        // Each item class gets its own delegate, and only ImageItemDelegate receives the activity.
        HashMap<Class, ItemTypeDelegate> maps = new HashMap<>();
        maps.put(TipItem.class, new TipItemHandler());
        maps.put(QuestionStemData.class, new QuestionStemDelegate());
        maps.put(OpenQuestionItem.class, new RecordItemDelegate());
        maps.put(ImageQuestionData.class, new ImageItemDelegate(this));
        maps.put(InputItem.class, new InputItemHandler());
        adapter.addItemDelegate(maps);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // OK dismisses and finishes with no other cleanup, and cancel only dismisses.
        logoutDialog = DialogHelper.tipsFailedDialog(this)
                .setMessage(XSResourceUtil.getString(R.string.txt_is_login_out))
                .setNegativeTextRes(R.string.txt_dialog_common_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveTextRes(R.string.txt_dialog_common_ok)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).create();
        progressDialog = DialogHelper.audioDownloadDialog(this);
    }

    @Override
    public void onInitListener() {
        // Toolbar back goes through onBackPressed, so it also asks for confirmation.
        toolBar.setLeftClickListener(v -> {
            onBackPressed();
        });
        // Submit saves the current answer when it changed, then moves to the next question.
        toolBar.setRightClickListener(v -> {
            ((OpenQuestionPresenter) mCoreHandler).onSubmitClick();
        });
        // Same nextItem call that getData uses to load the first question.
        nextButton.setOnClickListener(v -> {
            ((OpenQuestionPresenter) mCoreHandler).nextItem();
        });
        changePicButton.setOnClickListener(v -> {
            // Recording is checked before playback, and either one blocks the picker with a toast.
            if (((OpenQuestionPresenter) mCoreHandler).isRecording()) {
                ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_recording));
            } else if (((OpenQuestionPresenter) mCoreHandler).isPlaying()) {
                ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_playing));
            } else {
                ViewUtils.selectPhoto(this, (bitmap, file) -> {
                    ((OpenQuestionPresenter) mCoreHandler).updateFileUrl(adapter.getList(),
                            "file://" + CutActivity.getAvatarPath(this) + CutActivity.AVATAR_PATH);
                    ((OpenQuestionPresenter) mCoreHandler).uploadCurrentAnswer();
                }, new PictureSelectUtils.Options());
            }
        });
    }

    @Override
    public void getData() {
        // The first question appears only when an intent is present.
        if (getIntent() != null) {
            ((OpenQuestionPresenter) mCoreHandler).nextItem();
        }
    }

    @Override
    public void showWords(List list, boolean hasNext) {
        // The label follows hasNext, and the list is then replaced wholesale with the new items.
        nextButton.setText(hasNext ?
                XSResourceUtil.getString(R.string.txt_interactive_complete) :
                XSResourceUtil.getString(R.string.txt_interactive_role_play_next_question));
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void showRecognized(String text) {
        ToastUtils.showCenterToast(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The scroll lock is held by the layout manager, not the RecyclerView.
        layoutManager.setScrollEnabled(enabled);
    }

    @Override
    public void setScore(int index) {
        // Rebinds just the one row at index, so other rows and their input keep their state.
        adapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void setControls(boolean hasNext, boolean hasImage, boolean isCompleted) {
        // Expects the toolbar's right view to be a LinearLayout whose first child is the submit
        // text, and the null checks skip silently otherwise. When completed, that text is
        // unclickable and colorPrimary. Otherwise it is clickable and dark grey.
        LinearLayout rightView = (LinearLayout) toolBar.getRightView();
        if (rightView != null) {
            TextView textView = (TextView) rightView.getChildAt(0);
            if (textView != null) {
                textView.setClickable(!isCompleted);
                textView.setTextColor(isCompleted ? XSResourceUtil.getColor(R.color.colorPrimary)
                        : XSResourceUtil.getColor(R.color.color_333333));
            }
        }
        // GONE rather than INVISIBLE, so hidden buttons take no space.
        nextButton.setVisibility(hasNext ? View.VISIBLE : View.GONE);
        changePicButton.setVisibility(hasImage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHint(String msg) {
        // showHint and hideSaving share DialogUtils' loading dialog, shown here as cancelable.
        DialogUtils.showLoadingDialog(this, msg, true);
    }

    @Override
    public void hideSaving() {
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void showNoStorage() {
        // Not cancelable, so the user must pick a button. Cancel only dismisses, and clear cache
        // runs CacheManager on a work thread after dismissing.
        DialogHelper.successfulDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(R.string.txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveTextRes(R.string.txt_clear_cache)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> CacheManager.getInstance().clearCache(this));
                }).setMessage("内存空间不足100M！")
                .setDescription("需清除缓存才能作答").create().show();
    }

    @Override
    public void showDownloading() {
        // The listener is set on every show, and any dismissal, including hideDownloading, calls
        // cancelDownloads.
        progressDialog.show();
        progressDialog.setOnDismissListener(dialog -> ((OpenQuestionPresenter) mCoreHandler).cancelDownloads());
    }

    @Override
    public void hideDownloading() {
        progressDialog.dismiss();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case 19:
                int status = (int) event.data;
                // The index from data2 becomes the presenter's current item, which is then
                // refreshed.
                int index = (int) event.data2;
                ((OpenQuestionPresenter) mCoreHandler).setCurrentIndex(index);
                ((OpenQuestionPresenter) mCoreHandler).refreshCurrent();
                break;
            // Type 25 only re-evaluates the buttons.
            case 25:
                ((OpenQuestionPresenter) mCoreHandler).refreshButtons();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera, gallery and crop request codes go to PictureSelectUtils, so the picker
        // can finish its step. Other codes are ignored here.
        switch (requestCode) {
            case PictureSelectUtils.REQUEST_CODE_CAMERA:
            case PictureSelectUtils.REQUEST_CODE_GALLERY:
            case PictureSelectUtils.REQUEST_CODE_CROP:
                PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the confirm dialog, and the page finishes only after OK.
        logoutDialog.show();
    }
}
