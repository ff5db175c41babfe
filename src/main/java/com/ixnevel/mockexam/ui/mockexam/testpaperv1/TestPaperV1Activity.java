/*
 * Runs one timed mock-exam paper on screen. startActivity packs the paper, start page, timing and
 * mode flags into the intent, and onCreate reads them back, builds a RecyclerView whose delegates
 * are keyed by entity class, and hands control to TPCorePresenter. The presenter then calls back
 * through the overridden draw/update methods to swap pages, run countdowns, show dialogs and
 * report upload progress. drawUIWaitTime and drawUIAnswerTime sleep on the calling thread and post
 * their UI work with runOnUiThread, so they only make sense when called from a background thread.
 * Answers are read back from the adapter's item list by index range for upload. Network changes
 * arrive through NetWorkReceiverManager, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.TPAnswersEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTips;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmpty;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDesc;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginal;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEdit;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraph;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelect;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitle;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.DateUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TestPaperV1Activity extends BaseActivity implements NetChangeInterface, ITPUIOptionView {
    private static final String TAG = TestPaperV1Activity.class.getSimpleName();

    /**
     * Intent extra keys shared by startActivity (writer) and onCreate (reader), so both must use
     * the same constant. Despite its name, EXTRA_TP_START_TIME carries the end-time string that is
     * shown as the deadline.
     */
    private static final String EXTRA_PUBLISH_ENTITY = "com.example.moldiest.ui.mocker.publish.publish";
    private static final String EXTRA_CURRENT_POS = "com.example.moldiest.ui.mocker.current_pos";
    private static final String EXTRA_TP_TOTAL_TIME = "com.example.moldiest.ui.mocker.tp_total_time";
    private static final String EXTRA_TP_START_TIME = "com.example.moldiest.ui.mocker.tp_start_time";
    private static final String EXTRA_TP_TASK_ID = "com.example.moldiest.ui.mocker.task_id";
    private static final String EXTRA_IS_H5 = "com.example.moldiest.ui.mocker.is_h5";
    private static final String EXTRA_RESULT_ID = "com.example.moldiest.ui.mocker.result_id";
    private static final String EXTRA_NAME = "com.example.moldiest.ui.mocker.exam.name";
    private static final String EXTRA_CREATE = "com.example.moldiest.ui.mocker.created";
    private RecyclerView mRvContent;
    //适配器
    private TPMockAdapter mAdapter;
    //线性布局管理器
    private WrapperLinerLayoutManager linearLayoutManager;
    //下一道题
    private Button mNext;
    //提示条
    private TextView mTapTitle;
    private ImageView mTapPicView;
    TextView mTvJumpAudio;
    private TextView mTapTimeView;
    private LinearLayout mTapLl;
    /**
     * Page counter used only by the debug previous/next buttons in testPaperBtn.
     */
    int index = 0;
    /**
     * Page the exam starts on; read from the intent with a default of 0 and passed to startExam.
     */
    private int mCurrentQuestionPosition = 0;
    /**
     * Forced to false in onCreate, so testPaperBtn leaves the debug buttons hidden.
     */
    private boolean mIsDebug;
    private RecordProgress mRecordProgressView;
    private View mRecordingIconLayout;
    /**
     * Chooses the H5 analytics events, the completion-dialog text and the navigation target after
     * submission.
     */
    private boolean mIsH5;
    /**
     * Exit confirmation used when the presenter still has evaluation tasks; mExciteDialog is the
     * plain exit confirmation. closeTPActivityDialog picks between them.
     */
    private CommonDialog mEvalQueueDialog;
    private CommonDialog mExciteDialog;
    private TextView mTvSkipAudio;
    TPCorePresenter mTpCorePresenter;
    private CommonDialog mNetExceptionDialog;
    /**
     * Network receiver manager; it stays null if onCreate returns early, which is why onDestroy
     * null-checks it.
     */
    private NetWorkReceiverManager instance;
    /**
     * Last known network type. onNetChangeListener compares against it, so only a real change
     * hides the upload tip.
     */
    private int netType;
    private TextView tvQueueSize;
    /**
     * Chooses the wording of the submit-failed dialog; it becomes false after the first retry from
     * that dialog.
     */
    private boolean isFirst = true;
    private String mTPResultEndTime;
    /**
     * Set by a click on the main thread and polled by the drawUIWaitTime loop on another thread;
     * volatile makes the write visible to that loop.
     */
    private volatile boolean jumpWait;
    /**
     * Duration in milliseconds of the upload-tip slide animation.
     */
    private int timeAnim = 500;
    private int totalQueue = 0;
    /**
     * Null until drawUIEvalQueueSubmitting first runs; each call there replaces it with a new
     * dialog, so updates and dismissals always target the latest one.
     */
    private CommonDialog mEvalQueueSubmittingDialog;

    /**
     * Packs every argument into an extra under the matching key. endTime goes under
     * EXTRA_TP_START_TIME, and publishEntity is later read with getParcelableExtra, so it must be
     * Parcelable.
     */
    public static void startActivity(
            Activity context,
            PublishEntity publishEntity,
            int currentPosition,
            long totalTime,
            String endTime,
            String taskId,
            boolean isH5,
            String resultId,
            String name,
            String create) {
        Intent jump = new Intent(context, TestPaperV1Activity.class);
        jump.putExtra(EXTRA_PUBLISH_ENTITY, publishEntity);
        jump.putExtra(EXTRA_CURRENT_POS, currentPosition);
        jump.putExtra(EXTRA_TP_TOTAL_TIME, totalTime);
        jump.putExtra(EXTRA_TP_START_TIME, endTime);
        jump.putExtra(EXTRA_TP_TASK_ID, taskId);
        jump.putExtra(EXTRA_IS_H5, isH5);
        jump.putExtra(EXTRA_RESULT_ID, resultId);
        jump.putExtra(EXTRA_NAME, name);
        jump.putExtra(EXTRA_CREATE, create);
        context.startActivity(jump);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while audio and countdowns run without touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_test_pager_v1);
        mIsDebug = false;
        PublishEntity publishEntity = (PublishEntity) getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
        // Without a paper there is nothing to build, so the activity shows a toast and finishes
        // before any views, the presenter or the receiver exist. onDestroy's null checks cover
        // this path.
        if (publishEntity == null) {
            ToastUtils.showCenterToast(R.string.txt_mock_exam_error_restart);
            finish();
            return;
        }
        mCurrentQuestionPosition = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
        long totalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
        mTPResultEndTime = getIntent().getStringExtra(EXTRA_TP_START_TIME);
        mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
        String resultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String create = getIntent().getStringExtra(EXTRA_CREATE);
        AnalyticsEventAgent.getInstance().EventMockExamStart();//埋点 进入模考页
        mNext = (Button) fIb(R.id.nextBt);
        SToolBar toolBar = (SToolBar) fIb(R.id.id_mock_exam_test_tool_bar);
        toolBar.setCenterTxt(R.string.txt_mock_exam_running);
        mRvContent = (RecyclerView) fIb(R.id.id_mock_exam_test_rv);
        mRecordingIconLayout = findViewById(R.id.ic_lv_tp_recording_icon);
        mRecordProgressView = (RecordProgress) findViewById(R.id.btn_record_play);
        // The toolbar's back arrow opens the same exit dialogs as the hardware back key.
        toolBar.setLeftClickListener(v -> closeTPActivityDialog());
        // Sets up mAdapter before the presenter is created and started, so it exists before any
        // callback can reach drawOnePaperOnView or getAnswerOfQuestion.
        initRvContent();
        //初始化试卷paper
        mTpCorePresenter = new TPCorePresenter(publishEntity, totalTime, resultId, name, create, this, this);
        mTpCorePresenter.startExam(mCurrentQuestionPosition);
        // Initial prompt on the tap bar; setTapTitleView posts it to the UI thread.
        setTapTitleView("请听提示...", R.drawable.ic_mock_play);
        // Does nothing unless mIsDebug is true.
        testPaperBtn();
        tvQueueSize = (TextView) fIb(R.id.id_queue_tv_size);
        // Non-cancelable exit dialog for when uploads are pending. The negative button logs the
        // exit and finishes; the positive button only dismisses.
        mEvalQueueDialog = DialogHelper.tipsFailedDialog(this).setCancelable(false).setNegativeTextRes(R.string.txt_mock_exam_mine_decided).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AnalyticsEventAgent.getInstance().EventMockExamExit();
                finish();
            }
        }).setPositiveTextRes(R.string.txt_mock_exam_continue).setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsEventAgent.getInstance().EventMockExamContinue();
                dialog.dismiss();
            }
        }).setMessage("有未上传成功答案，退出将丢失作答记录？").create();
        // Built after the presenter exists because the description queries isAuto. The
        // auto-collect clause is appended only in auto mode, after the end time from the intent.
        mExciteDialog = DialogHelper.tipsFailedDialog(this).setCancelable(false).setNegativeTextRes(R.string.txt_mock_exam_exit).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AnalyticsEventAgent.getInstance().EventMockExamExit();
                finish();
            }
        }).setPositiveTextRes(R.string.txt_mock_exam_continue).setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsEventAgent.getInstance().EventMockExamContinue();
                dialog.dismiss();
            }
        }).setMessage("退出作答吗？").setDescription("请在" + mTPResultEndTime + "前完成试卷" + (mTpCorePresenter.isAuto() ? "，时间到系统会自动收卷" : "")).create();
        // The skip-audio label asks the presenter to stop whatever audio is playing.
        mTvSkipAudio = (TextView) fIb(R.id.id_jump_audio_tv);
        mTvSkipAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTpCorePresenter.stopCurrentAudio();
            }
        });
        mTvJumpAudio = (TextView) fIb(R.id.tap_title_jump_audio);
        mTapLl = (LinearLayout) fIb(R.id.tapLl);
        // In auto mode the tap bar is shown and the Next button hidden; in manual mode Next is
        // shown and submits the current page through submitWithManual.
        mTapLl.setVisibility(mTpCorePresenter.isAuto() ? View.VISIBLE : View.GONE);
        mNext.setVisibility(mTpCorePresenter.isAuto() ? View.GONE : View.VISIBLE);
        mNext.setOnClickListener(v -> mTpCorePresenter.submitWithManual());
        // The receiver reports to onNetChangeListener. netType is seeded with the current state so
        // the first callback compares against a real value.
        instance = NetWorkReceiverManager.instance();
        instance.setNetChangeCallback(this);
        instance.registerReceiver(this);
        netType = XSNetUtils.getNetState();
    }

    /**
     * Repurposes the shared jump TextView as a skip-preparation button. The click only sets
     * jumpWait, which drawUIWaitTime checks once per loop pass, so a skip takes effect when the
     * current one-second sleep ends.
     */
    public void showJumpWait() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                mTvJumpAudio.setVisibility(View.VISIBLE);
                mTvJumpAudio.setText("跳过准备时间");
                mTvJumpAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpWait = true;
                    }
                });
            }
        });
    }

    /**
     * Hides the shared jump TextView whichever role it currently has.
     */
    public void hideJumpTv() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                mTvJumpAudio.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reuses the same TextView as a skip-prompt button. Its listener replaces the skip-preparation
     * one, so the view's role is whichever of showJumpWait or showJumpAudio ran last.
     */
    public void showJumpAudio() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                mTvJumpAudio.setVisibility(View.VISIBLE);
                mTvJumpAudio.setText("跳过提示");
                mTvJumpAudio.setOnClickListener(v -> mTpCorePresenter.stopCurrentAudio());
            }
        });
    }

    /**
     * Slides the tip up by animHeight pixels. GONE is set only when the animation ends, so the tip
     * stays visible while it moves.
     */
    private void hideEvalUploadTips(int duration, int animHeight) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -animHeight);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvQueueSize.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvQueueSize.startAnimation(translateAnimation);
    }

    /**
     * Picks the tip text from XSNetUtils.getNetState: 0, 1 and 2 append the wifi, 4g and no-net
     * strings to the uploading text, and any other value leaves the text empty. The tip then
     * slides down from -animHeight into place.
     */
    private void showEvalUploadTips(int duration, int animHeight) {
        String netState = "";
        switch (XSNetUtils.getNetState()) {
            case 0:
                netState = XSResourceUtil.getString(R.string.txt_mock_exam_uploading)
                        + XSResourceUtil.getString(R.string.txt_mock_exam_wifi);
                break;
            case 1:
                netState = XSResourceUtil.getString(R.string.txt_mock_exam_uploading)
                        + XSResourceUtil.getString(R.string.txt_mock_exam_4g);
                break;
            case 2:
                netState = XSResourceUtil.getString(R.string.txt_mock_exam_uploading)
                        + XSResourceUtil.getString(R.string.txt_mock_exam_no_net);
                break;
        }
        tvQueueSize.setText(netState);
        tvQueueSize.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -animHeight, 0);
        translateAnimation.setDuration(duration);
        tvQueueSize.startAnimation(translateAnimation);
    }

    @Override
    public void updateEvalQueueSize(int size, int cur, int totalPage) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (null != mEvalQueueSubmittingDialog && mEvalQueueSubmittingDialog.isShowing()) {
                if (cur <= totalPage) {
                    String tips = XSResourceUtil.getString(R.string.txt_mock_exam_eval_queue_process2, cur, totalPage);
                    mEvalQueueSubmittingDialog.setMessage(tips);
                    mEvalQueueSubmittingDialog.setDescription("请不要退出此页，耐心等待上传结果");
                    Log.e(TAG, "当前队列中的数量: " + size
                            + ", 当前页: " + cur
                            + ", 总页数: " + totalPage);
                }
            }

            // The slide distance is the height declared in the tip's layout params.
            int measuredHeight = tvQueueSize.getLayoutParams().height;
            if (0 == size) {
                hideEvalUploadTips(timeAnim, measuredHeight);
            } else {
                // Slides in only when the tip is not already visible, so repeated non-zero sizes
                // don't restart the animation.
                if (tvQueueSize.getVisibility() != View.VISIBLE) {
                    showEvalUploadTips(timeAnim, measuredHeight);
                }
            }
        });
    }

    @Override
    public void showSubmitMultipleFailed(int retry, int maxTime) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean isWifi = XSNetUtils.isWifiState();
            String msg = String.format("提交失败…%1$d/%2$d次，正在尝试重新提交\n" + (isWifi ? XSResourceUtil.getString(R.string.txt_mock_exam_wifi) : XSResourceUtil.getString(R.string.txt_mock_exam_4g)), retry, maxTime, isWifi ? "WI-FI" : "4G");
            mEvalQueueSubmittingDialog.setDescription(msg);
        });
    }

    @Override
    public void drawUIEvalQueueSubmitting(int currentPage, int totalPage) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            String tips = XSResourceUtil.getString(R.string.txt_mock_exam_eval_queue_process2, currentPage, totalPage);
            mEvalQueueSubmittingDialog = DialogHelper.uploadMockDialog(TestPaperV1Activity.this)
                    .setCancelable(false)
                    .setMessage(tips)
                    .setDescription("请不要退出此页，耐心等待上传结果")
                    .create();
            mEvalQueueSubmittingDialog.show();
        });
    }

    @Override
    public void hideUICanJumpAudio() {
        hideJumpTv();
    }

    @Override
    public void showUICanJumpAudio() {
        showJumpAudio();
    }

    @Override
    public void makeCanScrollable() {
        // These two callbacks only toggle nested scrolling on the list; the adapter contents are
        // untouched.
        mRvContent.setNestedScrollingEnabled(true);
    }

    @Override
    public void makeUnScrollable() {
        mRvContent.setNestedScrollingEnabled(false);
    }

    /**
     * Passes an empty time, which hides the time view.
     */
    private void setTapTitleView(final String text, final int picId) {
        setTapTitleView(text, "", picId);
    }

    /**
     * Looks the three views up lazily on first use and runs on the UI thread, so worker threads
     * can call it directly. An empty tapTime makes the time view INVISIBLE rather than GONE, so
     * the bar keeps its layout.
     */
    private void setTapTitleView(final String text, final String tapTime, final int picId) {
        runOnUiThread(() -> {
            if (mTapTitle == null) {
                mTapTitle = (TextView) findViewById(R.id.tap_title);
            }
            if (mTapTitle != null) {
                mTapTitle.setText(text);
            }

            if (mTapPicView == null) {
                mTapPicView = (ImageView) findViewById(R.id.tap_pic);
            }
            if (mTapPicView != null) {
                mTapPicView.setImageResource(picId);
            }
            if (mTapTimeView == null) {
                mTapTimeView = (TextView) findViewById(R.id.tap_time);
            }
            if (mTapTimeView != null) {
                if (TextUtils.isEmpty(tapTime)) {
                    mTapTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTapTimeView.setVisibility(View.VISIBLE);
                    mTapTimeView.setText(tapTime);
                }
            }
        });
    }

    /**
     * Maps each entity class to the delegate that renders it, so every item added to mAdapter must
     * be one of these eight classes. The item animator is removed so a full clear and addAll
     * redraw the page without animations.
     */
    private void initRvContent() {
        linearLayoutManager = new WrapperLinerLayoutManager(this);
        mRvContent.setLayoutManager(linearLayoutManager);
        mAdapter = new TPMockAdapter();
        mRvContent.setAdapter(mAdapter);
        mRvContent.setItemAnimator(null);
        HashMap<Class, ItemTypeDelegate> typeDelegateHashMap = new HashMap<>();
        typeDelegateHashMap.put(SSTypeTitleEntity.class, new SSTypeTitle());//标题
        typeDelegateHashMap.put(SSTypeDryTipsEntity.class, new SSTypeDryTips());
        typeDelegateHashMap.put(SSTypeQuestionSelectEntity.class, new SSTypeQuestionSelect());//选择题
        typeDelegateHashMap.put(SSTypeModuleDescEntity.class, new SSTypeModuleDesc());//说明文字
        typeDelegateHashMap.put(SSTypeQuestionParagraphEntity.class, new SSTypeQuestionParagraph());//段落文字
        typeDelegateHashMap.put(SSTypeOriginalEntity.class, new SSTypeOriginal());//原文文字
        typeDelegateHashMap.put(SSTypeQuestionEditEntity.class, new SSTypeQuestionEdit());//作答
        typeDelegateHashMap.put(SSTypeEmptyEntity.class, new SSTypeEmpty());//空部分
        mAdapter.addItemDelegate(typeDelegateHashMap);
    }

    /**
     * Only runs in debug mode. index follows the presenter's page and is clamped with a toast at
     * both ends; for example, with paperSize 5 and index 4, Next makes index 5, which equals the
     * size, so it resets to 4 and nextPaper is not called.
     */
    private void testPaperBtn() {
        if (mIsDebug) {
            View view = fIb(R.id.id_tp_exam_btn);
            view.setVisibility(View.VISIBLE);
            index = mCurrentQuestionPosition;
            Button nextClickBtn = (Button) fIb(R.id.next_click);
            nextClickBtn.setOnClickListener(v -> {
                int paperSize = mTpCorePresenter.getPaperSize();
                index += 1;
                if (index == paperSize) {
                    index = paperSize - 1;
                    ToastUtils.showCenterToast("别点了");
                } else {
                    mAdapter.clear();
                    mTpCorePresenter.nextPaper();
                }
            });
            Button preClickBtn = (Button) fIb(R.id.pre_click);
            preClickBtn.setOnClickListener(v -> {
                index -= 1;
                if (index == -1) {
                    index = 0;
                    ToastUtils.showCenterToast("别点了");
                } else {
                    mAdapter.clear();
                    mTpCorePresenter.prePaper();
                }
            });
        }
    }

    /**
     * deAttach stops the presenter, and drawUIAnswerTime's loop ends once isOnAttached turns
     * false. The open dialogs and the record progress are closed, and the receiver registered in
     * onCreate is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTpCorePresenter != null) {
            mTpCorePresenter.deAttach();
        }
        dismissEvalQueueSubmitDialog();
        if (mNetExceptionDialog != null) {
            mNetExceptionDialog.dismiss();
        }
        DialogUtils.closeLoadingDialog();
        if (mRecordProgressView != null && mRecordProgressView.getVisibility() == View.VISIBLE) {
            mRecordProgressView.cancel();
        }
        if (instance != null) {
            instance.unRegisterReceiver(this);
        }
    }

    @Override
    protected View initSkinView() {
        return null;
    }


    /**
     * 打开关闭试题Dialog
     */
    private void closeTPActivityDialog() {
        if (mTpCorePresenter.hasEvalTask()) {
            mEvalQueueDialog.show();
        } else {
            mExciteDialog.show();
        }
    }

    //按键触发
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "keyCode: " + keyCode);
        boolean finished = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_NOTIFICATION:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                closeTPActivityDialog();
                finished = true;
                break;
            default:
                finished = super.onKeyDown(keyCode, event);
                break;
        }
        return finished;
    }

    /**
     * Replaces the whole list with the new page and changes the button label to the submit text on
     * the last page.
     */
    @Override
    public void drawOnePaperOnView(ArrayList<Object> entity, boolean isLastPage) {
        runOnUiThread(() -> {
            mAdapter.clear();
            mAdapter.addAll(entity);
            mNext.setText(isLastPage ? "提交" : "下一题");
        });
    }


    @Override
    public void drawUIListenTips() {
        runOnUiThread(() -> {
            //听提示设置文本 图片
            setTapTitleView("请听提示...", R.drawable.ic_mock_play);
        });
    }

    @Override
    public void drawUIListenQuestion() {
        runOnUiThread(() -> {
            //听题设置文本 图片
            setTapTitleView("请听题", R.drawable.ic_mock_play);
        });
    }

    /**
     * Blocks the caller for about one second per tick and truncates time to whole seconds. For
     * example, 3.7 gives 3, which displays 2, 1 and 0, each followed by a one-second sleep.
     * jumpWait is cleared before the loop so a click from an earlier wait can't skip this one. An
     * interrupted sleep is ignored and the loop goes on.
     */
    @Override
    public void drawUIWaitTime(double time) {
        showJumpWait();
        jumpWait = false;
        int waitTime = (int) time;
        while (waitTime > 0 && !jumpWait) {
            waitTime -= 1;
            Log.e(TAG, "drawUIWaitTime: " + waitTime);
            final int tempWaitTime = waitTime;
            runOnUiThread(() -> {
                Log.e(TAG, "run: " + tempWaitTime);
                setTapTitleView("准备时间：", DateUtils.TPTime(tempWaitTime), R.drawable.ic_mock_time);
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        // Clears a skip request so it doesn't linger after the loop ends.
        if (jumpWait) {
            jumpWait = false;
        }
        hideJumpTv();
    }

    /**
     * Counts down from time, for example 10 showing 9 down to 0 once per second, and stops early
     * if the presenter detaches. On the first pass of a recording question it starts the record
     * progress for time*1000 ms. After the loop it cancels that progress and hides the icon.
     */
    @Override
    public void drawUIAnswerTime(final boolean isRecord, double time) {
        double remainder = time;
        while (remainder > 0 && mTpCorePresenter.isOnAttached()) {
            if (isRecord && remainder == time) {
                runOnUiThread(() -> {
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                    mRecordProgressView.setContinuedTime((long) (time * 1000));
                    mRecordProgressView.start();
                });
            }
            remainder -= 1;
            Log.e(TAG, "drawUIWaitTime: " + remainder);
            final double tempRemainder = remainder;
            runOnUiThread(() -> setTapTitleView(isRecord ? "录音时间" : "作答时间：",
                    DateUtils.TPTime(tempRemainder), R.drawable.ic_mock_time));
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }
        runOnUiThread(() -> {
            if (isRecord && mRecordProgressView != null) {
                mRecordProgressView.cancel();
                mRecordingIconLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * playTime is zero-based, so 1 is shown as the second playback.
     */
    @Override
    public void drawMoreThanZeroPlay(int playTime) {
        runOnUiThread(() -> setTapTitleView("请听题 第" + (playTime + 1) + "遍", R.drawable.ic_mock_play));
    }

    @Override
    public void drawUIPaperSubmitting() {
        runOnUiThread(() -> {
            if (mIsH5) {
                AnalyticsEventAgent.getInstance().EventMockExamH5Submit();
            } else {
                AnalyticsEventAgent.getInstance().EventMockExamSubmit();
            }
            setTapTitleView("试题提交中...", R.drawable.ic_mock_time);
            DialogUtils.showLoadingDialog(TestPaperV1Activity.this, "试题提交中...");
        });
    }

    @Override
    public void drawUIPaperSubmitCompleted() {
        runOnUiThread(() -> {
            closeDialog();
            dismissEvalQueueSubmitDialog();
        });
    }

    @Override
    public boolean isNetConnected() {
        return true;
    }

    @Override
    public String getNativeCachePath() {
        return StoragePaths.getCachePath(TestPaperV1Activity.this);
    }

    @Override
    public void drawUIPaperSubmitFailed(CountDownLatchWithTag countDownLatchWithTag, String tips, boolean b) {
        CountDownLatchWithTag countDownLatch;
        boolean isSelfCountDowner = false;
        if (countDownLatchWithTag == null) {
            isSelfCountDowner = true;
        }
        if (isSelfCountDowner) {
            countDownLatch = CountDownLatchWithTag.instance(1);
        } else {
            countDownLatch = countDownLatchWithTag;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DialogHelper.tipsFailedDialog((Context) TestPaperV1Activity.this).setCancelable(false).setNegativeTextRes(R.string.txt_mock_exam_exit).setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AnalyticsEventAgent.getInstance().EventMockExamExit();
                        countDownLatch.countDown();
                        finish();
                    }
                }).setPositiveTextRes(R.string.txt_mock_exam_repeat).setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AnalyticsEventAgent.getInstance().EventMockExamReContinue();
                        closeDialog();
                        countDownLatch.countDown();
                        mTpCorePresenter.reStartExam();
                        isFirst = false;
                    }
                }).setMessage(isFirst ? "网络不稳定，请切换网络再试" : "网络不稳定，请稍后再试").create().show();
            }
        };
        // On the main thread the dialog is shown directly and nothing waits, because awaiting
        // there would block the thread the dialog's buttons need.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUiThread(runnable);
            // Only the latch created here is awaited; a caller-supplied latch is left to its
            // owner.
            if (isSelfCountDowner) {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void drawUIAudioEvaluating() {
        runOnUiThread(() -> {
            setTapTitleView("评测中...", R.drawable.ic_mock_time);
            DialogUtils.showLoadingDialog(TestPaperV1Activity.this, "评测中...");
        });
    }

    @Override
    public void drawUIAudioEvaluateComplete() {
        runOnUiThread(() -> {
            if (mIsH5) {
                AnalyticsEventAgent.getInstance().EventMockExamH5Submit();
            } else {
                AnalyticsEventAgent.getInstance().EventMockExamSubmit();
            }
            closeDialog();
            testPaperCompleteDialog();

        });
    }

    /**
     * Closes a visible network-exception dialog first so the two don't stack. On confirm, the H5
     * path posts two event codes, opens the task record and removes AnswerHomeActivity; the other
     * path posts two codes and opens the records list with argument 1. finish() runs first, but
     * the rest of the listener still executes. The description has three variants: H5 auto, H5
     * manual and non-H5.
     */
    private void testPaperCompleteDialog() {
        if (mNetExceptionDialog != null && mNetExceptionDialog.isShowing()) {
            mNetExceptionDialog.dismiss();
        }
        DialogHelper.waitDialog(this)
                .setCancelable(false)
                .setPositiveTextRes(R.string.txt_mock_exam_confirm)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    if (mIsH5) {
                        AnalyticsEventAgent.getInstance().EventMockExamH5Submit();
                        finish();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
                        ARouterNavigator.getInstance().openTaskRecord();
                        ActivityManager.getInstance().removeTargetActivity(AnswerHomeActivity.class);
                    } else {
                        AnalyticsEventAgent.getInstance().EventMockExamSubmit();
                        finish();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50105));
                        MockExamRecordsActivity.startActivity(this, 1);
                    }
                })
                .setMessage("提交成功，评分需要几分钟时间，")
                .setDescription(mIsH5 ? mTpCorePresenter.isAuto() ? "前往“已完成作业”查看结果" : "前往“作业记录”查看结果" : "前往模考记录查看结果")
                .create()
                .show();
    }

    @Override
    public void drawUICompletePaper() {
        runOnUiThread(() -> {
            //完成试卷
            setTapTitleView("完成试卷", R.drawable.ic_mock_time);
            testPaperCompleteDialog();
        });
    }

    @Override
    public Map<String, String> getAnswerOfQuestion(int start, int end) {
        List<TPAnswersEntity> answersList = new ArrayList<>();
        List<Object> data = mAdapter.getAllData();
        for (int i = start; i <= end; i++) {
            Object object = data.get(i);
            if (object instanceof SSTypeEmptyEntity) {
                object = ((SSTypeEmptyEntity) object).tag;
            }
            TPAnswersEntity tpAnswersEntity = formatAnswerEntity(object);
            if (tpAnswersEntity != null && !TextUtils.isEmpty(tpAnswersEntity.problemId)) {
                answersList.add(tpAnswersEntity);
            }
        }
        Map<String, String> answerMap = new TreeMap<>();
        int size = answersList.size();
        for (int i = 0; i < size; i++) {
            TPAnswersEntity item = answersList.get(i);
            String problemId = item.problemId;
            if (!TextUtils.isEmpty(problemId)) {
                answerMap.put("answers[" + i + "][result]", item.result);
                answerMap.put("answers[" + i + "][problem_id]", problemId);
            }

        }
        return answerMap;
    }

    /**
     * Returns null for items that aren't questions, which the caller skips. For a select item the
     * first selected option's answer wins, and result stays unset when none is selected. Edit
     * items convert their numeric id to a string, and paragraph items submit an empty result.
     */
    private TPAnswersEntity formatAnswerEntity(Object object) {
        TPAnswersEntity entity = new TPAnswersEntity();
        if (object instanceof SSTypeQuestionSelectEntity) {
            SSTypeQuestionSelectEntity selectEntity = (SSTypeQuestionSelectEntity) object;
            ChoiceEntity choiceEntity = selectEntity.mChoiceEntities;
            String problemId = choiceEntity.id;
            List<ChoiceItemEntity> options = choiceEntity.choiceItems;
            entity.problemId = problemId;
            int count = options.size();
            for (int j = 0; j < count; j++) {
                ChoiceItemEntity itemEntity = options.get(j);
                if (itemEntity.isSelect) {
                    entity.result = itemEntity.answer;
                    break;
                }
            }
            return entity;
        }
        if (object instanceof SSTypeQuestionEditEntity) {
            SSTypeQuestionEditEntity editEntity = (SSTypeQuestionEditEntity) object;
            entity.problemId = String.valueOf(editEntity.id);
            entity.result = editEntity.answer;
            return entity;
        }
        if (object instanceof SSTypeQuestionParagraphEntity) {
            SSTypeQuestionParagraphEntity ppEntity = (SSTypeQuestionParagraphEntity) object;
            entity.problemId = ppEntity.problemId;
            entity.result = "";
            return entity;
        }
        return null;
    }

    @Override
    public void disableEdit(int start, int end) {
        boolean hasUpdate = false;
        List<Object> data = mAdapter.getAllData();
        for (int i = start; i <= end; i++) {
            Object object = data.get(i);
            if (object instanceof SSTypeQuestionEditEntity) {
                ((SSTypeQuestionEditEntity) object).enable = false;
                hasUpdate = true;
            }
        }
        if (hasUpdate) {
            mAdapter.notifyItemRangeChanged(start, end - start + 1);
        }
    }

    @Override
    public void drawUICurrentReading(int preIndex, int currentIndex) {
        Log.e(TAG, "drawUICurrentReading() called with: preIndex = [" + preIndex + "], currentIndex = [" + currentIndex + "]");
    }

    @Override
    public void drawUINoUserInfo(CountDownLatchWithTag countDownLatchWithTag, String message) {
        runOnUiThread(() -> {
            DialogHelper.waitDialog(TestPaperV1Activity.this)
                    .setMessage(message)
                    .setPositiveTextRes(R.string.txt_mock_exam_confirm)
                    .setPositiveListener((dialog, which) -> {
                        dialog.dismiss();
                        mTpCorePresenter.ensureUserInfoExist(countDownLatchWithTag);
                    }).create().show();
        });
    }

    @Override
    public void drawUIGettingPrepareInfo() {
        runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperV1Activity.this, "正在获取准备信息"));
    }

    @Override
    public void drawUIGettingPrepareOver() {
        runOnUiThread(() -> closeDialog());
    }

    @Override
    public void drawUINetException() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissEvalQueueSubmitDialog();
            mNetExceptionDialog = DialogHelper.noNetDialog(TestPaperV1Activity.this)
                    .setDescription("您的答题记录已保存到本机\n当网络环境改善后将在后台自动提交")
                    .setMessage("网络异常，提交失败")
                    .setNegativeListener((DialogInterface.OnClickListener) null)
                    .setCancelable(false)
                    .setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton("回到首页", (dialog, which) -> {
                        Log.e(TAG, "回到首页");
                        dialog.dismiss();
                        backToHomeAndRefreshHomeData();
                    }).create();
            mNetExceptionDialog.show();
        });
    }

    /**
     * Safe to call before the dialog was ever created or after it closed.
     */
    private void dismissEvalQueueSubmitDialog() {
        if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
            mEvalQueueSubmittingDialog.dismiss();
        }
    }

    /**
     * Posts event code 50113 with the presenter's task id, then finishes.
     */
    private void backToHomeAndRefreshHomeData() {
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50113, mTpCorePresenter.getTaskId()));
        finish();
    }

    //关闭试卷加载弹窗
    public void closeDialog() {
        if (canOptionUI()) {
            DialogUtils.closeLoadingDialog();
        }
    }


    @Override
    public void onNetChangeListener(int netType) {
        LogUtils.debug("net change, type: " + netType);
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (netType != this.netType) {
                this.netType = netType;
                tvQueueSize.setVisibility(View.GONE);
            }
        });
    }
}
