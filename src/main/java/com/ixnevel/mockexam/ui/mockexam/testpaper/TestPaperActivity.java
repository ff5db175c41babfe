/*
 * Runs a timed mock exam that steps through a list of test-paper entries one question at a time.
 * tpViewController picks a controller by category, and each controller builds an RxJava pipeline.
 * Its blocking io-thread steps play audio, count down preparation and answer times and record
 * speech for the evaluation engine, then a main-thread step submits the answers. Recording steps
 * hold mThreadLock and wait until onResult notifies it. A separate thread counts down the exam's
 * total time and is paused during evaluation and submission. startSwitch advances the position,
 * preloads the next question's audio and ends with a completion dialog.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;

import com.engine.AudioEndInfo;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.TPAnswersEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.utils.DateUtils;
import com.ixnevel.mockexam.utils.SSoundUtils;
import com.ixnevel.mockexam.utils.TPUrlsUtils;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.app.UserInfoManager;
import com.xs.BaseSingEngine;
import com.xs.utils.NetWorkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 模考
 *
 */
public class TestPaperActivity extends BaseActivity implements
        XSSoundEngineHelper.XSSoundCallBack, IEngineEndCallback, IEngineResultCallback,
        TPViewController.TPViewControllerCallback {

    //SDK录音调用类
    private XSSoundEngineHelper mEngineManager;

    public static final String TAG = "TestPaperActivity";

    //模考实体类
    private PublishEntity mPublishEntity;
    //最终试卷
    private List<TestPaperEntity> mFinalTestPaperLists;
    //题目分类type
    private int mCategory;

    /**
     * Counts mTpCurrentTime down once per second. startTotalTimeThread creates and starts it, and
     * closeTotalTimeThread lets its loop end.
     */
    private Thread mTotalTimeThread;
    //总计时锁
    private final Object mTPTotalTimeLock = new Object();
    /**
     * While true, the total-time thread blocks on mTPTotalTimeLock before its next one-second
     * tick. stopTotalTimeThread sets it under that lock, and notifyTotalTimeThread clears it and
     * wakes the thread.
     */
    private volatile boolean isStopTotalTimeThread = false;

    //创建试卷界面
    private TPViewController mCreateTPView;

    //toolbar
    private SToolBar mSToolBar;

    private ImageView mBackView;

    //提交，下一题 按钮
    private Button mNextClick;

    /**
     * Ids from the latest evaluation result, filled by onResult and sent with every submission.
     * resetCurrentEvalParams empties all three before each question and before each result is
     * parsed, so a result that lacks a field sends an empty value rather than the previous
     * question's value.
     */
    private String mCurrentRequestId;
    private String mCurrentRecordId;
    private String mCurrentConnectId;
    /**
     * Read once from EXTRA_RESULT_ID and passed unchanged to every startTestTask request.
     */
    private String mResultId;

    //H5入口
    private boolean mIsH5;

    //录音圆形进度
    private RecordProgress mRecordProgressView;

    //承载布局
    private FrameLayout mCoreLayout;

    //录音图标
    private View mRecordingIconLayout;

    /**
     * Looked up lazily the first time setTapTitleView runs on the UI thread, then reused.
     */
    private TextView mTapTitle;
    private ImageView mTapPicView;
    private TextView mTapTimeView;

    //提交试卷答案实体类
    private List<TPAnswersEntity> mSubmitAnswerList;

    //互斥
    private final Object mThreadLock = new Object();

    //SDK录音是否成功解析
    private boolean mSSoundSDKFailureFlag = true;

    /**
     * Player for prompt and question audio. audioRecorderPlay assigns it only for paths containing
     * "mp3"; closeRecorder releases it and sets it back to null.
     */
    private IJKAudioRecorder mAudioRecorder;

    /**
     * Holds the running question's pipeline. A disposed CompositeDisposable disposes anything
     * added to it afterwards, so the next-question click and both retry dialogs assign a fresh
     * instance before starting a question again.
     */
    CompositeDisposable mCompositeDisposable;

    /**
     * Prefixed by getAudioFilePath to every non-empty audio path taken from an entity.
     */
    public static final String CAIDOU_URL = "http://data.media-host.example";

    //当前页面生命周期
    private boolean mIsActivity = true;

    //录音加载弹窗
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // what 0 shows the evaluating dialog and any other value closes it. startEvaluatingNew
            // posts these from its io thread. The handler is built while the activity is
            // constructed on the main thread, so the dialog is only touched there.
            if (message.what == 0) {
                DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测");
            } else {
                DialogUtils.closeLoadingDialog();
            }
            return true;
        }
    });

    //退出试卷，弹窗
    private CommonDialog mXsDialog;

    //下载失败，弹窗
    private CommonDialog mXsDialogDownFailed;

    //试卷完成，弹窗
    private CommonDialog mXsDialogComplete;

    //提交试卷失败，重做试卷。
    private CommonDialog mRedoXsDialog;

    //SDK特殊异常弹框
    private CommonDialog mFailXsDialog;

    /**
     * paper_id from the most recent evaluation result. Single-recording questions submit it as
     * their problem id.
     */
    private String mCurrentPaperId = "";

    //采集试卷id
    private List<String> paperIds = new ArrayList<>();

    //默认试卷题目角标
    private int mCurrentQuestionPostion = 0;

    //当前计时器
    private long mCurrentTime = 0;

    //考试总时间
    private long mTPTotalTime = 0;

    //下一题音频预下载是否成功
    final boolean[] isFilePreloadSuccess = {true};

    //考试结束时间
    private String mTPResultEndTime;

    //一个活动页面的启动方法
    public static void startActivity(Activity activity, PublishEntity publishEntity,
            int currentPos, long totalTime,
            String startTime, String taskId, boolean isH5, String resultId) {
        // EXTRA_FINAL_PAPER_LIST is never put here, because onCreate takes the question list from
        // AnswerHomeActivity's static field. That field must therefore be filled before this is
        // called.
        Intent intent = new Intent(activity, TestPaperActivity.class);
        intent.putExtra(EXTRA_PUBLISH_ENTITY, publishEntity);
        intent.putExtra(EXTRA_CURRENT_POS, currentPos);
        intent.putExtra(EXTRA_TP_TOTAL_TIME, totalTime);
        intent.putExtra(EXTRA_TP_START_TIME, startTime);
        intent.putExtra(EXTRA_TP_TASK_ID, taskId);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        activity.startActivity(intent);
    }

    //模考发布
    public final static String EXTRA_PUBLISH_ENTITY = "com.example.moldtest.ui.mockexam.publish.publish";
    //试卷集合
    public final static String EXTRA_FINAL_PAPER_LIST = "com.example.moldtest.ui.mockexam.final_paper";
    //试卷当前postion
    public final static String EXTRA_CURRENT_POS = "com.example.moldtest.ui.mockexam.current_pos";
    //任务id
    public final static String EXTRA_TP_TASK_ID = "com.example.moldtest.ui.mockexam.task_id";
    //结果id
    public final static String EXTRA_RESULT_ID = "com.example.moldtest.ui.mockexam.result_id";
    //总时长
    public final static String EXTRA_TP_TOTAL_TIME = "com.example.moldtest.ui.mockexam.tp_total_time";
    //开始时间
    public final static String EXTRA_TP_START_TIME = "com.example.moldtest.ui.mockexam.tp_start_time";
    //是否H5入口
    public final static String EXTRA_IS_H5 = "com.example.moldtest.ui.mockexam.is_h5";

    /**
     * Blocks the caller for about sec milliseconds: each pass sleeps 10 ms and takes 10 off the
     * count, and the method returns once the count is not positive. For example, 2500 gives 250
     * passes. minute starts at sec / 1000 and drops by one whenever the count falls below its
     * thousand: it is 2 at 2500, 1 from 1990 and 0 from 990. Nothing is returned.
     */
    private static void threadTimer(
            int sec) {
        final int[] total = {sec};
        int[] minute = {total[0] / 1000};
        while (true) {
            if (!(total[0] > 0)) {
                return;
            }
            if (total[0] < minute[0] * 1000) {
                minute[0]--;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            total[0] -= 10;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultColor(this);
        // Keeps the display awake for the whole timed exam, since questions play and record
        // without touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_test_pager);
        AnalyticsEventAgent.getInstance().EventMockExamStart();
        mPublishEntity = getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
        mFinalTestPaperLists = getIntent().getParcelableArrayListExtra(EXTRA_FINAL_PAPER_LIST);
        mCurrentQuestionPostion = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
        mTPTotalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
        // The value under EXTRA_TP_START_TIME is shown in the exit dialog as the time by which the
        // paper must be submitted.
        mTPResultEndTime = getIntent().getStringExtra(EXTRA_TP_START_TIME);
        mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
        mResultId = getIntent().getStringExtra(EXTRA_RESULT_ID);

        // Replaces the list read from the intent with AnswerHomeActivity's static list.
        // startSwitch, submitTestPagerInfo and the view controller all index into this list with
        // mCurrentQuestionPostion.
        mFinalTestPaperLists = AnswerHomeActivity.mFinalTestPaperLists;

        mCoreLayout = findViewById(R.id.core_layout);
        mNextClick = findViewById(R.id.next_click);
        mRecordingIconLayout = findViewById(R.id.recording_icon);
        mRecordProgressView = findViewById(R.id.btn_record_play);
        //初始化试卷
        mCreateTPView = new TPViewController(this, mCoreLayout, mFinalTestPaperLists);
        //录音调用初始化
        mEngineManager = XSSoundEngineHelper.newInstance();
        mEngineManager.setEvalLimitNum(5);
        mCompositeDisposable = new CompositeDisposable();
        mSToolBar = (SToolBar) fIb(R.id.id_mock_exam_test_tool_bar);
        mSToolBar.setCenterTxt(R.string.txt_mock_exam_running);
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                closeTPActivityDialog();
            }
        });
        // The initial prompt label, shown before the first pipeline updates it.
        setTapTitleView("请听提示...", R.drawable.ic_mock_play);
        setListener();
        mRecordingIconLayout.setVisibility(View.GONE);
        // Shows the question at the starting position without advancing. This runs before
        // startTotalTimeThread, so mTpCurrentTime is still 0 and mCurrentTime takes the full
        // mTPTotalTime.
        startSwitch(true, false);
        // Sets mTpCurrentTime to mTPTotalTime and starts the one-second countdown.
        startTotalTimeThread();
        //关闭dialog
        mXsDialog = DialogHelper.tipsFailedDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(R.string.txt_mock_exam_exit)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // Exiting finishes the activity. onDestroy then disposes the pipeline,
                        // wakes any waiting recording step and stops the timer.
                        AnalyticsEventAgent.getInstance().EventMockExamExit();
                        di.dismiss();
                        finish();
                    }
                })
                .setPositiveTextRes(R.string.txt_mock_exam_continue)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        AnalyticsEventAgent.getInstance().EventMockExamContinue();
                        di.dismiss();
                    }
                })
                .setMessage("退出作答吗？")
                .setDescription("请在" + mTPResultEndTime + "前提交试卷，时间到系统会自动收卷")
                .create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only onDestroy clears this flag. The io-thread steps check it so they stop playing,
        // counting and recording once the screen is gone.
        mIsActivity = true;
    }

    private void setListener() {
        // Stops the running question and moves on through startSwitch, which finishes the paper
        // past the last question.
        mNextClick.setOnClickListener(v -> {
            // Stops the current question's blocking steps before the next one is built, so two
            // pipelines never play audio at once.
            mCompositeDisposable.dispose();
            mCompositeDisposable = new CompositeDisposable();
            startSwitch();
        });
        // Registers this activity for the view controller's per-question callback
        // (tpViewController) and for the engine's recording and result callbacks.
        mCreateTPView.setTPViewControllerCallback(this);
        mEngineManager.setSoundCallBack(this);
    }

    //单选题
    public void controllerChoice(TestPaperEntity testPaperEntity, View view) {
        // stitleType 31 is a single question with one ListeningChoiceView whose view id is the
        // entity id. Any other value treats the entry as a group whose children each have their
        // own view.
        if (testPaperEntity.stitleType == 31) {
            // Each doOnNext blocks the io thread for its audio or countdown, so the steps run
            // strictly in order. The final step runs on the main thread because it reads the
            // choice views.
            mCompositeDisposable.add(Observable.just(31)
                    .observeOn(Schedulers.io())
                    .doOnNext(s -> playDescribe(testPaperEntity, view))
                    .doOnNext(s -> playWaitTime(testPaperEntity))
                    .doOnNext(s -> choicePlayCore31And21(testPaperEntity, testPaperEntity, view))
                    .doOnNext(s -> playAnswerTime("作答时间", testPaperEntity))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> choiceSubmitQuestion21(testPaperEntity, view)));
        } else {
            // In a group, the shared wait time, question audio and answer time come from the first
            // child's description. With no children, a newly constructed entity is used instead.
            List<TestPaperEntity> paperEntities = testPaperEntity.child;
            TestPaperEntity smallQuestion = (paperEntities != null && paperEntities.size() >= 1)
                    ? paperEntities.get(0).description
                    : new TestPaperEntity();
            mCompositeDisposable.add(Observable.just(21)
                    .observeOn(Schedulers.io())
                    .doOnNext(s -> playDescribe(testPaperEntity, view))
                    .doOnNext(s -> choicePlayCore21Describe(testPaperEntity, view))
                    .doOnNext(s -> playWaitTime(smallQuestion))
                    .doOnNext(s -> choicePlayCore31And21(testPaperEntity, smallQuestion, view))
                    .doOnNext(s -> playQuestionFor106(testPaperEntity, view))
                    .doOnNext(s -> playAnswerTime("作答时间", smallQuestion))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> choiceSubmitQuestion31(testPaperEntity, view)));
        }
    }

    /**
     * Plays each child in order through playQuestion106New. A null or empty child list does
     * nothing.
     */
    private void playQuestionFor106(TestPaperEntity testPaperEntity, View view) {
        List<TestPaperEntity> paperEntities = testPaperEntity.child;
        boolean isPracticeArrange = paperEntities != null && paperEntities.size() > 0;
        if (isPracticeArrange) {
            for (int k = 0; k < paperEntities.size(); k++) {
                TestPaperEntity smallQuestionPEntity = paperEntities.get(k);
                playQuestion106New(smallQuestionPEntity, view);
            }
        }
    }

    /**
     * Skips a child whose resolved audio path is empty. Otherwise it highlights the child, counts
     * down the wait, plays the audio playnumber times, counts down the answer time and dims the
     * child.
     */
    private void playQuestion106New(TestPaperEntity testPaperEntity, View view) {
        if (testPaperEntity != null) {
            TestPaperEntity paperEntity = testPaperEntity;
            FileDownloadEntity fileDownloadEntity = getAudioFilePath(paperEntity);
            //条件一致，播放语音
            if (!TextUtils.isEmpty(fileDownloadEntity.filePath)) {
                keyDisplayTitleBlack(view, testPaperEntity);
                //准备时间
                int waitTime = (int) testPaperEntity.waitTime;
                // The int cast drops fractions, so a waitTime of 2.5 gives two one-second ticks
                // that show TPTime(1) and then TPTime(0).
                while (true) {
                    if (!(waitTime > 0)) {
                        break;
                    }
                    waitTime--;
                    setTapTitleView("准备时间：", DateUtils.TPTime(waitTime), R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                playQuestions(testPaperEntity);
                //作答时间
                int answerTime = (int) testPaperEntity.answerTime;
                while (true) {
                    if (!(answerTime > 0)) {
                        break;
                    }
                    answerTime--;
                    setTapTitleView("答题时间：", DateUtils.TPTime(answerTime), R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                keyDisplayTitleGray(view, testPaperEntity);
            }
        }
    }

    private void choicePlayCore31And21(TestPaperEntity testPaperEntity, TestPaperEntity smallTestPaperEntity,
            View view) {
        // Colors target the parent's own view for type 31 or every child's view otherwise. The
        // audio comes from smallTestPaperEntity, so a null small entity skips both the highlight
        // and the playback.
        if (smallTestPaperEntity != null) {
            updateChoiceViewColor(testPaperEntity, view, R.color.color_000000);
            playQuestions(smallTestPaperEntity);
            updateChoiceViewColor(testPaperEntity, view, R.color.color_000000_60);
        }
    }

    private void updateChoiceViewColor(TestPaperEntity testPaperEntity, View view, int color) {
        // Runs on the UI thread because the caller is an io thread. Integer.parseInt throws on an
        // id that is not numeric.
        runOnUiThread(() -> {
            if (testPaperEntity.stitleType == 31) {
                updateViewColor(view, Integer.parseInt(testPaperEntity.id), color);
            } else {
                List<TestPaperEntity> paperEntities = testPaperEntity.child;
                boolean isPracticeArrange = paperEntities != null && paperEntities.size() > 0;
                if (isPracticeArrange) {
                    for (int k = 0; k < paperEntities.size(); k++) {
                        TestPaperEntity smallQuestionPEntity = paperEntities.get(k);
                        updateViewColor(view, Integer.parseInt(smallQuestionPEntity.id), color);
                    }
                }
            }
        });
    }

    private void choicePlayCore21Describe(TestPaperEntity testPaperEntity, View view) {
        // Highlights the group's small-content text while the group entity's own audio plays for
        // its playtime, then dims it.
        setTapTitleView("请听提示...", R.drawable.ic_mock_play);
        updateViewColor(view, R.id.paper_content_small,
                R.color.color_000000);
        //播放说明
        playAudioAndThreadSleep(testPaperEntity);
        updateViewColor(view, R.id.paper_content_small,
                R.color.color_000000_60);
    }

    private void choiceSubmitQuestion21(TestPaperEntity testPaperEntity, View view) {
        // The question's choice view must exist, because its selected item is read without a null
        // check. A missing or empty answer is sent as an empty string.
        ListeningChoiceView choiceView = view.findViewById(Integer.parseInt(testPaperEntity.id));
        List<TPAnswersEntity> submitAnswerLists = new ArrayList<>();
        TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
        submitAnswerLists.add(tpAnswersEntity);
        String answer = choiceView.getCurrentItemEntity().answer;
        String makeAnswer = TextUtils.isEmpty(answer) ? "" : answer;
        tpAnswersEntity.result = makeAnswer;
        tpAnswersEntity.problemId = testPaperEntity.id;
        mSubmitAnswerList = submitAnswerLists;
        submitTestPagerInfo(testPaperEntity.category);
    }

    /**
     * Adds one entry per child, so answer indexes follow the child order. If a child's view is not
     * found, its entry is added with neither result nor problem id set. An empty child list
     * submits nothing and does not advance.
     */
    private void choiceSubmitQuestion31(TestPaperEntity testPaperE, View view) {
        List<TestPaperEntity> paperEntities = testPaperE.child;
        boolean isPracticeArrange = paperEntities != null && paperEntities.size() > 0;
        if (isPracticeArrange) {
            List<TPAnswersEntity> submitAnswerLists = new ArrayList<>();
            for (int k = 0; k < paperEntities.size(); k++) {
                TestPaperEntity tpE = paperEntities.get(k);
                TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
                ListeningChoiceView choiceView = view.findViewById(Integer.parseInt(tpE.id));
                if (choiceView != null) {
                    String answer = choiceView.getCurrentItemEntity().answer;
                    String makeAnswer = TextUtils.isEmpty(answer) ? "" : answer;
                    tpAnswersEntity.result = makeAnswer;
                    tpAnswersEntity.problemId = tpE.id;
                }
                submitAnswerLists.add(tpAnswersEntity);
            }
            mSubmitAnswerList = submitAnswerLists;
            submitTestPagerInfo(testPaperE.category);
        }
    }

    private void choiceSubmitQuestion173(TestPaperEntity testPaperE, View view) {
        // Only children of stitleType 5 are submitted, each with its own typed answer field. For
        // child types 2, 5, 6, 5 the result is two entries, indexed 0 and 1.
        List<TestPaperEntity> paperEntities = testPaperE.questionFor173;
        // With no children nothing is submitted, so the flow does not advance to the next
        // question.
        if (paperEntities != null && paperEntities.size() > 0) {
            List<TPAnswersEntity> submitAnswerLists = new ArrayList<>();
            for (int k = 0; k < paperEntities.size(); k++) {
                TestPaperEntity tpE = paperEntities.get(k);
                if (tpE.stitleType == 5) {
                    TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
                    String answer = tpE.answer;
                    String makeAnswer = TextUtils.isEmpty(answer) ? "" : answer;
                    tpAnswersEntity.result = makeAnswer;
                    tpAnswersEntity.problemId = tpE.id;
                    submitAnswerLists.add(tpAnswersEntity);
                }
            }
            mSubmitAnswerList = submitAnswerLists;
            submitTestPagerInfo(testPaperE.category);
        }
    }

    //朗读短文
    public void controllerReadAloud(TestPaperEntity testPaperEntity, View view) {
        // Order: section description, prompt children, the passage audio, preparation countdown,
        // then recording and evaluation. The submission runs only after evaluation has notified
        // the waiting step.
        mCompositeDisposable.add(Observable.just(31)
                .observeOn(Schedulers.io())
                .doOnNext(s -> playDescribe(testPaperEntity, view))
                .doOnNext(s -> {
                    // Only the first prompt child's view is highlighted, and it stays highlighted
                    // while every prompt child's audio plays in turn.
                    List<TestPaperEntity> paperEntities = testPaperEntity.promptChilds;
                    boolean isPracticeArrange = paperEntities != null && paperEntities.size() > 0;
                    if (isPracticeArrange) {
                        updateViewColor(view, Integer.parseInt(paperEntities.get(0).id),
                                R.color.color_000000);
                        for (int k = 0; k < paperEntities.size(); k++) {
                            TestPaperEntity smallQuestionPEntity = paperEntities.get(k);
                            //播放资源路径
                            playAudioAndThreadSleep(smallQuestionPEntity);
                        }
                        updateViewColor(view, Integer.parseInt(paperEntities.get(0).id),
                                R.color.color_000000_60);
                    }
                })
                .doOnNext(s -> {
                    // The passage is highlighted while its audio plays under the listen prompt. It
                    // is highlighted again before recording because playWaitTime does not touch
                    // colors.
                    updateViewColor(view, Integer.parseInt(testPaperEntity.id),
                            R.color.color_000000);
                    setTapTitleView("请听题", R.drawable.ic_mock_play);
                    //播放资源路径
                    playAudioAndThreadSleep(testPaperEntity);
                })
                .doOnNext(s -> playWaitTime(testPaperEntity))
                .doOnNext(s -> {
                    updateViewColor(view, Integer.parseInt(testPaperEntity.id),
                            R.color.color_000000);
                    readAloudPlayCore(testPaperEntity);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Runs after readAloudPlayCore returns, by which time onResult has set
                    // mCurrentPaperId.
                    readAloudSubmitQuestion(testPaperEntity);
                }));
    }

    private void readAloudPlayCore(TestPaperEntity testPaperEntity) {
        // The start cue plays, and the thread sleeps for its fixed delay, before the lock is
        // taken, so the cue is not recorded.
        playStartRecord();
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.VISIBLE));
        // wait() needs this monitor held. onResult and onDestroy must take the same lock to wake
        // the step.
        synchronized (mThreadLock) {
            runOnUiThread(() -> {
                // The engine is started on the UI thread with an en.pred config built from the
                // entity and the publish entity.
                JSONObject jsonObject = SSoundUtils.ssoundEnPredScore(testPaperEntity.id,
                        testPaperEntity, mPublishEntity);
                mEngineManager.startRecordForConfig(jsonObject);
            });
            // Recording lasts answerTime seconds, and the ring progress is started with the same
            // duration.
            playAnswerTime("录音时间", testPaperEntity);

            runOnUiThread(() -> startProgressTimer(1));
            // Recording is stopped on the UI thread before the stop cue plays, so the cue is not
            // captured.
            runOnUiThread(() -> stopRecord());
            playStopRecord();

            // True unless an engine failure dialog has run. In that case the loading dialog and
            // timer pause are skipped, because the failure path has already closed the dialog and
            // ended the pipeline.
            if (mSSoundSDKFailureFlag) {
                runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测"));
                stopTotalTimeThread();
            }
            // Releases mThreadLock until onResult or onDestroy notifies. onResult also closes the
            // dialog and resumes the timer.
            theadWait();
        }
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
    }

    private void readAloudSubmitQuestion(TestPaperEntity testPaperE) {
        List<TPAnswersEntity> answersEntityList = new ArrayList<>();
        TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
        // The answer carries only the evaluated paper's id. The result is left empty.
        tpAnswersEntity.problemId = mCurrentPaperId;
        tpAnswersEntity.result = "";
        answersEntityList.add(tpAnswersEntity);
        mSubmitAnswerList = answersEntityList;
        submitTestPagerInfo(testPaperE.category);
    }

    //播放大题描述
    private void playDescribeNew(TestPaperEntity testPaperEntity, View view) {
        // Does nothing once the activity is destroyed or when isPlayer is false. Otherwise it
        // plays up to three section audios in order, each skipped when null.
        if (mIsActivity) {
            TestPaperEntity p1 = testPaperEntity.bigQuestion;
            TestPaperEntity p2 = testPaperEntity.bigQuestionDes;
            TestPaperEntity p3 = testPaperEntity.bigQuestionDes2;
            boolean autoPlayMusic = testPaperEntity.isPlayer;
            if (autoPlayMusic) {
                updateViewColor(view, R.id.paper_title, R.color.color_000000);
                updateViewColor(view, R.id.paper_content, R.color.color_000000);
                setTapTitleView("请听提示...", R.drawable.ic_mock_play);
                // Entries with categoryFlag 1600 skip the bigQuestion audio but still play both
                // descriptions.
                if (testPaperEntity.categoryFlag != 1600) {
                    //音频播放
                    playAudioAndThreadSleep(p1);
                }
                playAudioAndThreadSleep(p2);
                playAudioAndThreadSleep(p3);
                updateViewColor(view, R.id.paper_title, R.color.color_000000_60);
                updateViewColor(view, R.id.paper_content, R.color.color_000000_60);
            }
        }
    }

    //情景反应
    public void controllerScene(TestPaperEntity testPaperEntity, View view) {
        Log.w("devtag", "controllerScene: " + testPaperEntity);
        // categoryFlag 0 runs the full sequence: section audio, description list and its summed
        // wait, the question, then recording.
        if (testPaperEntity.categoryFlag == 0) {
            mCompositeDisposable.add(Observable.just(161)
                    .observeOn(Schedulers.io())
                    .doOnNext(s -> playDescribeNew(testPaperEntity, view))
                    .doOnNext(s -> playQuestion161(testPaperEntity, view))
                    .doOnNext(s -> playSmallQuestion161(testPaperEntity, view))
                    .doOnNext(s -> playAudio161(testPaperEntity, view))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> submitQuestion161(testPaperEntity)));
        } else if (testPaperEntity.categoryFlag == 1) {
            // Without questionDesFor161, the entry only plays its section audio, and
            // startSwitch(false, false) then advances with nothing submitted.
            if (testPaperEntity.questionDesFor161 == null) {
                mCompositeDisposable.add(Observable.just(161)
                        .observeOn(Schedulers.io())
                        .doOnNext(s -> playDescribeNew(testPaperEntity, view))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> startSwitch(false, false)));
            } else {
                // A flag-1 entry with descriptions skips the section audio and starts at the
                // description list.
                mCompositeDisposable.add(Observable.just(161)
                        .observeOn(Schedulers.io())
                        .doOnNext(s -> playQuestion161(testPaperEntity, view))
                        .doOnNext(s -> playSmallQuestion161(testPaperEntity, view))
                        .doOnNext(s -> playAudio161(testPaperEntity, view))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> submitQuestion161(testPaperEntity)));
            }
        } else if (testPaperEntity.categoryFlag == 161010) {
            // 161010 entries play a description with its wait, then the dialogue audio, before the
            // question and recording.
            mCompositeDisposable.add(Observable.just(161)
                    .observeOn(Schedulers.io())
                    .doOnNext(s -> playDescribeNew(testPaperEntity, view))
                    .doOnNext(s -> playDescription161(testPaperEntity, view))
                    .doOnNext(s -> playHideQes161(testPaperEntity, view))
                    .doOnNext(s -> playSmallQuestion161(testPaperEntity, view))
                    .doOnNext(s -> playAudio161(testPaperEntity, view))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> submitQuestion161(testPaperEntity)));
        } else {
            // Any other flag is handled as the stitleType-driven list in controller173.
            controller173(testPaperEntity, view);
        }
    }

    private void playHideQes161(TestPaperEntity testPaperEntity, View view) {
        // Plays dialogueFor171 playnumber times. A null dialogue plays nothing.
        TestPaperEntity paperEntity = testPaperEntity.dialogueFor171;
        playQuestions(paperEntity);
    }

    private void playDescription161(TestPaperEntity testPaperEntity, View view) {
        TestPaperEntity paperEntity = testPaperEntity.description;
        // Highlights the description, plays it playnumber times, counts down its whole-second wait
        // and dims it. A null description skips everything.
        if (paperEntity != null) {
            keyDisplayTitleBlack(view, paperEntity);
            playQuestions(paperEntity);
            //准备时间
            int waitTime = (int) paperEntity.waitTime;
            while (true) {
                if (!(waitTime > 0)) {
                    break;
                }
                waitTime--;
                setTapTitleView("准备时间：", DateUtils.TPTime(waitTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            keyDisplayTitleGray(view, paperEntity);
        }
    }

    private void playDescriptionCell(TestPaperEntity testPaperEntity, View view, String msg) {
        // Plays the audio once for its playtime, then counts down the wait and the answer time.
        // With waitTime 3 and answerTime 5 the thread is held about 8 seconds after the audio.
        if (testPaperEntity != null) {
            keyDisplayTitleBlack(view, testPaperEntity);
            setTapTitleView(msg, R.drawable.ic_mock_play);
            //播放资源路径
            playAudioAndThreadSleep(testPaperEntity);
            //准备时间
            int waitTime = (int) testPaperEntity.waitTime;
            while (true) {
                if (!(waitTime > 0)) {
                    break;
                }
                waitTime--;
                setTapTitleView("准备时间：", DateUtils.TPTime(waitTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            //作答时间
            int answerTime = (int) testPaperEntity.answerTime;
            while (true) {
                if (!(answerTime > 0)) {
                    break;
                }
                answerTime--;
                setTapTitleView("答题时间：", DateUtils.TPTime(answerTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            keyDisplayTitleGray(view, testPaperEntity);
        }
    }

    private void playDescriptionCellNoAnswerTime(TestPaperEntity testPaperEntity, View view,
            String msg) {
        // Unlike playDescriptionCell, this leaves the entity highlighted and counts no answer
        // time. startEvaluatingNew dims it after evaluation.
        if (testPaperEntity != null) {
            keyDisplayTitleBlack(view, testPaperEntity);
            setTapTitleView(msg, R.drawable.ic_mock_play);
            //播放资源路径
            playAudioAndThreadSleep(testPaperEntity);
            //准备时间
            int waitTime = (int) testPaperEntity.waitTime;
            while (true) {
                if (!(waitTime > 0)) {
                    break;
                }
                waitTime--;
                setTapTitleView("准备时间：", DateUtils.TPTime(waitTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private void playQuestion161(TestPaperEntity testPaperEntity, View view) {
        if (mIsActivity) {
            boolean autoPlayMusic = testPaperEntity.isPlayer;
            if (autoPlayMusic) {
                // Plays every description with its own highlight, then runs one countdown for the
                // sum of their waits. For waits 2 and 3 the countdown is 5 seconds.
                List<TestPaperEntity> paperEntities = testPaperEntity.questionDesFor161;
                boolean isPracticeArrange = paperEntities != null && paperEntities.size() > 0;
                if (isPracticeArrange) {
                    int waitTimeTotal = 0;
                    for (int k = 0; k < paperEntities.size(); k++) {
                        TestPaperEntity smallQuestionPEntity = paperEntities.get(k);
                        updateViewColor(view,
                                Integer.parseInt(smallQuestionPEntity.id), R.color.color_000000);
                        playAudioAndThreadSleep(smallQuestionPEntity);
                        updateViewColor(view,
                                Integer.parseInt(smallQuestionPEntity.id), R.color.color_000000_60);
                        // Compound assignment to an int truncates each partial sum.
                        waitTimeTotal += smallQuestionPEntity.waitTime;
                    }
                    //准备时间
                    int waitTime = waitTimeTotal;
                    while (true) {
                        if (!(waitTime > 0)) {
                            break;
                        }
                        waitTime--;
                        setTapTitleView("准备时间：", DateUtils.TPTime(waitTime), R.drawable.ic_mock_time);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }

    private void playSmallQuestion161(TestPaperEntity testPaperEntity, View view) {
        if (mIsActivity) {
            // The highlighted view id is the entity id plus one. For id 120 the view with id 121
            // is colored.
            updateViewColor(view, Integer.parseInt(testPaperEntity.id) + 1,
                    R.color.color_000000);
            double waitTime = testPaperEntity.waitTime;
            // A double countdown keeps going while anything remains above zero, so 2.5 gives three
            // ticks.
            while (waitTime > 0) {
                waitTime--;
                setTapTitleView("准备时间：", DateUtils.TPTime(waitTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            playQuestions(testPaperEntity);
        }
    }

    private void playAudio161(TestPaperEntity testPaperEntity, View view) {
        if (mIsActivity) {
            // Here the start cue plays inside the lock. Recording uses an en.pqan config, and the
            // icon is shown together with the engine start.
            synchronized (mThreadLock) {
                playStartRecord();
                runOnUiThread(() -> {
                    JSONObject jsonObject = SSoundUtils.ssoundEnPqanScore(testPaperEntity.id,
                            testPaperEntity, mPublishEntity);
                    mEngineManager.startRecordForConfig(jsonObject);
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                });
                double doubleAnswer = testPaperEntity.answerTime;
                //初始化圆形进度条
                playRecordPlayView(doubleAnswer);
                while (doubleAnswer > 0) {
                    doubleAnswer--;
                    setTapTitleView("录音时间：", DateUtils.TPTime(doubleAnswer),
                            R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                // Hides the icon, stops the engine and plays the stop cue, in that order, before
                // waiting for the result.
                runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
                runOnUiThread(() -> startProgressTimer(2));
                runOnUiThread(() -> stopRecord());
                playStopRecord();

                if (mSSoundSDKFailureFlag) {
                    runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测"));
                    stopTotalTimeThread();
                }
                theadWait();
            }
        }
    }

    private void submitQuestion161(TestPaperEntity testPaperEntity) {
        // Skipped once destroyed, so no request is sent after the screen closes.
        if (mIsActivity) {
            List<TPAnswersEntity> answersEntityList = new ArrayList<>();
            TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
            tpAnswersEntity.problemId = mCurrentPaperId;
            tpAnswersEntity.result = "";
            answersEntityList.add(tpAnswersEntity);
            mSubmitAnswerList = answersEntityList;
            submitTestPagerInfo(testPaperEntity.category);
        }
    }

    //看图说话
    public void controllerOral(TestPaperEntity testPaperEntity, View view) {
        // Same shape as controllerReadAloud but without the passage audio: section description,
        // prompt children, wait, then picture-description recording.
        mCompositeDisposable.add(Observable.just(31)
                .observeOn(Schedulers.io())
                .doOnNext(s -> playDescribe(testPaperEntity, view))
                .doOnNext(s -> {
                    List<TestPaperEntity> paperEntities = testPaperEntity.promptChilds;
                    boolean isPracticeArrange = paperEntities != null && paperEntities.size() > 0;
                    if (isPracticeArrange) {
                        updateViewColor(view, Integer.parseInt(paperEntities.get(0).id),
                                R.color.color_000000);
                        for (int k = 0; k < paperEntities.size(); k++) {
                            TestPaperEntity smallQuestionPEntity = paperEntities.get(k);
                            playAudioAndThreadSleep(smallQuestionPEntity);
                        }
                        updateViewColor(view, Integer.parseInt(paperEntities.get(0).id),
                                R.color.color_000000_60);
                    }
                })
                .doOnNext(s -> playWaitTime(testPaperEntity))
                .doOnNext(s -> oralPlayCore(testPaperEntity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> oralSubmitQuestion(testPaperEntity)));
    }

    private void oralPlayCore(TestPaperEntity testPaperEntity) {
        // The start cue plays before the lock is taken. Recording uses an en.pict config.
        playStartRecord();
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.VISIBLE));
        synchronized (mThreadLock) {
            runOnUiThread(() -> {
                JSONObject jsonObject = SSoundUtils.ssoundEnPictScore(testPaperEntity.id,
                        testPaperEntity, mPublishEntity);
                mEngineManager.startRecordForConfig(jsonObject);
            });
            playAnswerTime("录音时间", testPaperEntity);
            runOnUiThread(() -> startProgressTimer(3));
            runOnUiThread(() -> stopRecord());
            playStopRecord();

            if (mSSoundSDKFailureFlag) {
                runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测"));
                stopTotalTimeThread();
            }
            theadWait();
        }

        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
    }

    private void oralSubmitQuestion(TestPaperEntity testPaperEntity) {
        List<TPAnswersEntity> answersEntityList = new ArrayList<>();
        TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
        tpAnswersEntity.problemId = mCurrentPaperId;
        tpAnswersEntity.result = "";
        answersEntityList.add(tpAnswersEntity);
        mSubmitAnswerList = answersEntityList;
        submitTestPagerInfo(testPaperEntity.category);
    }

    private void setTapTitleView(String title, int res) {
        // An empty time hides the time label.
        setTapTitleView(title, "", res);
    }

    private void setTapTitleView(String title, String time, int res) {
        runOnUiThread(() -> {
            // Views are looked up on the UI thread on first use. INVISIBLE keeps the time label's
            // layout space, so the title does not shift.
            if (mTapTitle == null) mTapTitle = findViewById(R.id.tap_title);
            if (mTapTitle != null) mTapTitle.setText(title);
            if (mTapPicView == null) mTapPicView = findViewById(R.id.tap_pic);
            if (mTapPicView != null) mTapPicView.setImageResource(res);
            if (mTapTimeView == null) mTapTimeView = findViewById(R.id.tap_time);
            if (mTapTimeView != null) {
                if (TextUtils.isEmpty(time)) {
                    mTapTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTapTimeView.setVisibility(View.VISIBLE);
                    mTapTimeView.setText(time);
                }
            }
        });
    }

    //描述类
    private void playDescribe(TestPaperEntity testPaperEntity, View view) {
        // The description must be non-null. Its sectionStr audio plays first, then the
        // description's own audio.
        TestPaperEntity p = testPaperEntity.description;
        playDescribeUI(view, testPaperEntity, p.sectionStr, p);
    }

    private void playRecordPlayView(double continuedTime) {
        // Seconds are converted to milliseconds for the ring: an answerTime of 30 becomes 30000.
        if (mIsActivity) {
            runOnUiThread(() -> {
                mRecordProgressView.setContinuedTime((long) (continuedTime * 1000));
                mRecordProgressView.start();
            });
        }
    }

    private void playDescribeUI(View view, TestPaperEntity firstEntity, TestPaperEntity descEntity,
            TestPaperEntity diaEntity) {
        if (mIsActivity) {
            // Entries with isPlayer false play nothing and change no colors.
            boolean autoPlayMusic = firstEntity.isPlayer;
            if (autoPlayMusic) {
                updateViewColor(view, R.id.paper_title, R.color.color_000000);
                updateViewColor(view, R.id.paper_content, R.color.color_000000);
                setTapTitleView("请听提示...", R.drawable.ic_mock_play);
                //音频播放
                playAudioAndThreadSleep(descEntity);
                playAudioAndThreadSleep(diaEntity);
                updateViewColor(view, R.id.paper_title, R.color.color_000000_60);
                updateViewColor(view, R.id.paper_content, R.color.color_000000_60);
            }
        }
    }

    private void playDescribeList(TestPaperEntity testPaperEntity, View view) {
        // For each description with isPlayer set, it highlights the description, counts down its
        // wait first and only then plays it playnumber times.
        List<TestPaperEntity> paperEntities = testPaperEntity.questionDesFor161;
        if (paperEntities != null) {
            for (int i = 0; i < paperEntities.size(); i++) {
                TestPaperEntity testPaperEntity2 = paperEntities.get(i);
                boolean autoPlayMusic = testPaperEntity2.isPlayer;
                if (autoPlayMusic) {
                    keyDisplayTitleBlack(view, testPaperEntity2);
                    setTapTitleView("请听提示...", R.drawable.ic_mock_play);
                    //准备时间
                    int waitTime = (int) testPaperEntity2.waitTime;
                    while (true) {
                        if (!(waitTime > 0)) {
                            break;
                        }
                        waitTime--;
                        setTapTitleView("准备时间：", DateUtils.TPTime(waitTime),
                                R.drawable.ic_mock_time);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                    playQuestions(testPaperEntity2);
                    keyDisplayTitleGray(view, testPaperEntity2);
                }
            }
        }
    }

    //准备时间
    private void playWaitTime(TestPaperEntity testPaperEntity) {
        // Null-safe, unlike playAnswerTime. With a double wait, fractions round up to whole ticks,
        // so 2.5 holds the thread three seconds.
        if (mIsActivity && testPaperEntity != null) {
            double waitTime = testPaperEntity.waitTime;
            while (waitTime > 0) {
                waitTime--;
                setTapTitleView("准备时间：", DateUtils.TPTime(waitTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }
    }

    //作答时间
    private void playAnswerTime(String message, TestPaperEntity testPaperEntity) {
        // The entity must be non-null. For answerTime 10 the label shows 9 down to 0 over about 10
        // seconds while the ring runs.
        double doubleAnswer = testPaperEntity.answerTime;
        //初始化圆形进度条
        playRecordPlayView(doubleAnswer);

        while (doubleAnswer > 0) {
            doubleAnswer--;
            setTapTitleView(message + "：", DateUtils.TPTime(doubleAnswer),
                    R.drawable.ic_mock_time);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void tpViewController(TestPaperEntity testPaperEntity, View view) {
        Log.w(TAG, "tpViewController: " + testPaperEntity);
        // Cleared for each question so customSubmit sends only the ids evaluated for this entry.
        paperIds.clear();
        // Kept for the submit-failure dialog, which resends directly for category 106 and replays
        // the question otherwise.
        mCategory = testPaperEntity.category;
        switch (mCategory) {
            //单选题
            case 106:
                controllerChoice(testPaperEntity, view);
                break;
            //看图说话
            case 162:
                controllerOral(testPaperEntity, view);
                break;
            //朗读
            case 160:
                // Flags 1607691 and 1600 are laid out as stitleType lists and go through
                // controller173.
                if (testPaperEntity.categoryFlag == 1607691) {
                    controller173(testPaperEntity, view);
                } else if (testPaperEntity.categoryFlag == 1600) {
                    controller173(testPaperEntity, view);
                } else {
                    controllerReadAloud(testPaperEntity, view);
                }
                break;
            //完形填空
            case 173:
                controller173(testPaperEntity, view);
                break;
            //情景反应
            case 161:
                controllerScene(testPaperEntity, view);
                break;
            //听音回答
            case 171:
                // Flags 171020 and 171755 also use the list form in controller173.
                if (testPaperEntity.categoryFlag == 171020) {
                    controller173(testPaperEntity, view);
                } else if (testPaperEntity.categoryFlag == 171755) {
                    controller173(testPaperEntity, view);
                } else {
                    controller171(testPaperEntity, view);
                }
                break;
            //短文复述
            case 174:
                // Entries with addViewFlag set, or flag 174769, use the list form. Others go to
                // controller174, which may still fall back to controller173.
                if (testPaperEntity.addViewFlag) {
                    controller173(testPaperEntity, view);
                } else if (testPaperEntity.categoryFlag == 174769) {
                    controller173(testPaperEntity, view);
                } else {
                    controller174(testPaperEntity, view);
                }
                break;
            // No pipeline starts for other categories, so only the next button moves on.
            default:
                break;
        }
    }

    //完形填空
    private void controller173(TestPaperEntity testPaperEntity, View view) {
        // Tapping the question area hides the soft keyboard used for typed answers.
        view.setOnClickListener(v -> {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                    0);
        });

        // The category is emitted so the final step can choose how to submit.
        mCompositeDisposable.add(Observable.just(testPaperEntity.category)
                .observeOn(Schedulers.io())
                .doOnNext(s -> playDescribeNew(testPaperEntity, view))
                .doOnNext(s -> {
                    // questionFor173 must be non-null, because its size is read without a check.
                    List<TestPaperEntity> paperEntities = testPaperEntity.questionFor173;
                    for (int k = 0; k < paperEntities.size(); k++) {
                        TestPaperEntity smallQuestionPEntity = paperEntities.get(k);
                        int stitleType = smallQuestionPEntity.stitleType;
                        // Types 2, 3 and 21 play a prompt cell with its wait and answer times.
                        // Type 5 records and evaluates. Type 6 plays a cell if it has a picture,
                        // or else the text-question sequence.
                        switch (stitleType) {
                            case 2:
                                playDescriptionCell(smallQuestionPEntity, view, "请听提示...");
                                break;
                            case 3:
                                playDescriptionCell(smallQuestionPEntity, view, "请听提示...");
                                break;
                            //评测
                            case 5:
                                // The child's own category picks the engine config. A category-160
                                // child chooses by categoryFlag, and a type-5 child in any other
                                // category is skipped.
                                if (smallQuestionPEntity.category == 174) {
                                    startEvaluatingNew(view, smallQuestionPEntity,
                                            smallQuestionPEntity.id, k == (paperEntities.size() - 1),
                                            "en.retell.score");
                                } else if (smallQuestionPEntity.category == 161) {
                                    startEvaluatingNew(view, smallQuestionPEntity,
                                            smallQuestionPEntity.id, k == (paperEntities.size() - 1),
                                            "en.pqan.score");
                                } else if (smallQuestionPEntity.category == 171) {
                                    startEvaluatingNew(view, smallQuestionPEntity,
                                            smallQuestionPEntity.id, k == (paperEntities.size() - 1),
                                            "en.pche.score");
                                } else if (smallQuestionPEntity.category == 160) {
                                    if (smallQuestionPEntity.categoryFlag
                                            == 1607691) {
                                        startEvaluatingNew(view, smallQuestionPEntity,
                                                smallQuestionPEntity.id,
                                                k == (paperEntities.size() - 1),
                                                "en.longword.score");
                                    } else if (smallQuestionPEntity.categoryFlag
                                            == 1607692) {
                                        startEvaluatingNew(view, smallQuestionPEntity, smallQuestionPEntity.id,
                                                k == (paperEntities.size() - 1),
                                                "en.longalpha.score");
                                    } else {
                                        startEvaluatingNew(view, smallQuestionPEntity,
                                                smallQuestionPEntity.id, k == (paperEntities.size() - 1),
                                                "en.pred.score");
                                    }
                                }
                                break;
                            case 6:
                                //图片
                                if (!TextUtils.isEmpty(smallQuestionPEntity.pic)) {
                                    playDescriptionCell(smallQuestionPEntity, view, "请听提示...");
                                } else {
                                    playQuestinosNew(smallQuestionPEntity);
                                }
                                break;
                            case 21:
                                playDescriptionCell(smallQuestionPEntity, view, "请听提示...");
                                break;
                            default:
                                break;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(type -> {
                    // Skips submitting if the container was disposed while the steps ran, for
                    // example by an engine failure.
                    if (!mCompositeDisposable.isDisposed()) {
                        // Category 173 submits the typed answers. Every other category submits the
                        // paper ids collected by onResult.
                        if (type == 173) {
                            choiceSubmitQuestion173(testPaperEntity, view);
                        } else {
                            customSubmit(testPaperEntity);
                        }
                    }
                }));
    }

    //单独播放题目信息
    private void playQuestions(TestPaperEntity testPaperEntity) {
        if (mIsActivity && testPaperEntity != null) {
            int playnumber = testPaperEntity.playnumber;
            // A playnumber of 0 plays nothing. Above 1, the label counts the passes, for example
            // the second of three.
            for (int k = 0; k < playnumber; k++) {
                if (playnumber > 1) {
                    setTapTitleView("请听题 第" + (k + 1) + "遍", R.drawable.ic_mock_play);
                } else {
                    setTapTitleView("请听题", R.drawable.ic_mock_play);
                }
                playAudioAndThreadSleep(testPaperEntity);
            }
        }
    }

    private void startEvaluating(View view, TestPaperEntity testPaperEntity, String testPaperEntityId,
            String type) {
        // Treats the recording as the question's last, so a successful submission advances.
        startEvaluating(view, testPaperEntity, testPaperEntityId, true, type);
    }

    //录音评测后提交本题
    private void startEvaluating(View view, TestPaperEntity testPaperEntity, String testPaperEntityId,
            boolean isLast, String type) {
        if (mIsActivity) {
            synchronized (mThreadLock) {
                playStartRecord();
                runOnUiThread(() -> {
                    // An unrecognised type starts the engine with an empty config.
                    JSONObject jsonObject = new JSONObject();
                    switch (type) {
                        case "en.pred.score":
                            jsonObject = SSoundUtils.ssoundEnPredScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.pche.score":
                            jsonObject = SSoundUtils.ssoundEnPcheScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.retell.score":
                            jsonObject = SSoundUtils.ssoundEeRetellScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.pqan.score":
                            jsonObject = SSoundUtils.ssoundEnPqanScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.pict.score":
                            jsonObject = SSoundUtils.ssoundEnPictScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        default:
                            break;
                    }
                    mEngineManager.startRecordForConfig(jsonObject);
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                });
                // The countdown is the recording window. The engine is stopped only after it ends.
                double doubleAnswer = testPaperEntity.answerTime;
                //初始化圆形进度条
                playRecordPlayView(doubleAnswer);
                while (doubleAnswer > 0) {
                    doubleAnswer--;
                    setTapTitleView("录音时间：", DateUtils.TPTime(doubleAnswer),
                            R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
                runOnUiThread(() -> startProgressTimer(2));
                runOnUiThread(() -> stopRecord());
                playStopRecord();

                // Pauses the exam timer and shows the loading dialog while the result is pending,
                // unless a failure dialog has run.
                if (mSSoundSDKFailureFlag) {
                    runOnUiThread(() -> DialogUtils.showLoadingDialog(TestPaperActivity.this, "开始评测"));
                    stopTotalTimeThread();
                }
                theadWait();
                // Ends without submitting when the wait ended by interrupt.
                if (Thread.currentThread().isInterrupted()) return;
                // Each recording is submitted at once. When isLast is false, a successful
                // submission neither resumes the timer nor advances, so the next question's steps
                // keep running.
                runOnUiThread(() -> {
                    if (mIsActivity) {
                        List<TPAnswersEntity> answersEntityList = new ArrayList<>();
                        TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
                        tpAnswersEntity.problemId = mCurrentPaperId;
                        tpAnswersEntity.result = "";
                        answersEntityList.add(tpAnswersEntity);
                        mSubmitAnswerList = answersEntityList;
                        submitTestPagerInfo(testPaperEntity.category, isLast);
                        keyDisplayTitleGray(view, testPaperEntity);
                    }
                });
            }
        }
    }

    private void startEvaluatingNew(View view, TestPaperEntity testPaperEntity, String testPaperEntityId,
            boolean isLast, String type) {
        if (mIsActivity) {
            synchronized (mThreadLock) {
                // The prompt audio and wait run inside the lock, so the cue, recording and wait
                // cannot overlap another evaluation.
                playDescriptionCellNoAnswerTime(testPaperEntity, view, "请听题...");
                playStartRecord();
                runOnUiThread(() -> {
                    JSONObject jsonObject = new JSONObject();
                    switch (type) {
                        case "en.pred.score":
                            jsonObject = SSoundUtils.ssoundEnPredScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.pche.score":
                            jsonObject = SSoundUtils.ssoundEnPcheScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.retell.score":
                            jsonObject = SSoundUtils.ssoundEeRetellScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.pqan.score":
                            jsonObject = SSoundUtils.ssoundEnPqanScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.pict.score":
                            jsonObject = SSoundUtils.ssoundEnPictScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        // Both long-word types build their config with ssoundEnWordScore.
                        case "en.longword.score":
                            jsonObject = SSoundUtils.ssoundEnWordScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        case "en.longalpha.score":
                            jsonObject = SSoundUtils.ssoundEnWordScore(testPaperEntityId,
                                    testPaperEntity, mPublishEntity);
                            break;
                        default:
                            break;
                    }
                    mEngineManager.startRecordForConfig(jsonObject);
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                });
                double doubleAnswer = testPaperEntity.answerTime;
                //初始化圆形进度条
                playRecordPlayView(doubleAnswer);
                while (doubleAnswer > 0) {
                    doubleAnswer--;
                    setTapTitleView("录音时间：", DateUtils.TPTime(doubleAnswer),
                            R.drawable.ic_mock_time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
                runOnUiThread(() -> startProgressTimer(2));
                runOnUiThread(() -> stopRecord());
                playStopRecord();

                // The timer is paused before the loading dialog is posted. The dialog is closed by
                // the handler after the wait, whether onResult or onDestroy woke the thread.
                if (mSSoundSDKFailureFlag) {
                    stopTotalTimeThread();
                    handler.sendEmptyMessage(0);
                }
                theadWait();
                handler.sendEmptyMessage(1);
                // Nothing is submitted here. The paper id reaches paperIds through onResult, and
                // customSubmit sends all of them at the end.
                if (mIsActivity) {
                    runOnUiThread(() -> keyDisplayTitleGray(view, testPaperEntity));
                }
            }
        }
    }

    //自定义提交
    private void customSubmit(TestPaperEntity testPaperEntity) {
        List<TPAnswersEntity> answersEntityList = new ArrayList<>();
        // One answer per collected id, in evaluation order: ids a and b become answers 0 and 1.
        // With no ids the request carries no answers.
        for (int j = 0; j < paperIds.size(); j++) {
            TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
            tpAnswersEntity.problemId = paperIds.get(j);
            tpAnswersEntity.result = "";
            answersEntityList.add(tpAnswersEntity);
        }
        mSubmitAnswerList = answersEntityList;
        // Always marked last, so success can finish the paper or advance.
        submitTestPagerInfo(testPaperEntity.category, true);
    }

    //听音回答
    private void controller171(TestPaperEntity testPaperEntity, View view) {
        mCompositeDisposable.add(Observable.just(171)
                .observeOn(Schedulers.io())
                .doOnNext(s -> playDescribeNew(testPaperEntity, view))
                .doOnNext(s -> {
                    // Returns early once destroyed. The pipeline still completes, but its
                    // subscriber does nothing.
                    if (!mIsActivity) return;
                    runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ic_mock_play));
                    keyDisplayTitleBlack(view, testPaperEntity);
                    //单独播放问题信息 听力文件
                    playAudioFile(testPaperEntity);
                    // Plays the entry's own audio, then its preparation countdown, before the
                    // dialogue.
                    playWaitTime(testPaperEntity);
                    //播放提示
                    runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ic_mock_play));
                    //单独播放说明信息 听力文件
                    TestPaperEntity paperEntities = testPaperEntity.dialogueFor171;
                    playQuestions(paperEntities);

                    keyDisplayTitleGray(view, testPaperEntity);

                    // questionFor171 must be non-null. Each question is highlighted, played and
                    // then evaluated.
                    List<TestPaperEntity> smallPaperEntities = testPaperEntity.questionFor171;
                    int positionSmall = 0;
                    for (int k = 0; k < smallPaperEntities.size(); k++) {
                        // Counts from one, so with three questions isLast is false, false and then
                        // true, and only the third submission advances.
                        positionSmall++;
                        TestPaperEntity smallQuestionPEntity = smallPaperEntities.get(k);
                        keyDisplayTitleBlack(view, smallQuestionPEntity);
                        //播放问题
                        playQuestions(smallQuestionPEntity);
                        //是否是最后一句问题表示
                        boolean isLast = positionSmall == smallPaperEntities.size();
                        startEvaluating(view, smallQuestionPEntity, smallQuestionPEntity.id, isLast,
                                "en.pche.score");
                        // Stops the loop when the wait for a result was interrupted.
                        if (Thread.currentThread().isInterrupted()) return;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                }));
    }

    private void controller171_020(TestPaperEntity testPaperEntity, View view) {
        // Same as controller171 but plays the description list first, and its loop does not stop
        // on interrupt.
        mCompositeDisposable.add(Observable.just(171)
                .observeOn(Schedulers.io())
                .doOnNext(s -> playDescribeNew(testPaperEntity, view))
                .doOnNext(s -> playDescribeList(testPaperEntity, view))
                .doOnNext(s -> {
                    if (!mIsActivity) return;
                    runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ic_mock_play));
                    keyDisplayTitleBlack(view, testPaperEntity);
                    //单独播放问题信息 听力文件
                    playAudioFile(testPaperEntity);
                    playWaitTime(testPaperEntity);
                    //播放提示
                    runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ic_mock_play));
                    //单独播放说明信息 听力文件
                    TestPaperEntity paperEntities = testPaperEntity.dialogueFor171;
                    playQuestions(paperEntities);

                    keyDisplayTitleGray(view, testPaperEntity);

                    List<TestPaperEntity> smallPaperEntities = testPaperEntity.questionFor171;
                    int positionSmall = 0;
                    for (int k = 0; k < smallPaperEntities.size(); k++) {
                        positionSmall++;
                        TestPaperEntity smallQuestionPEntity = smallPaperEntities.get(k);
                        keyDisplayTitleBlack(view, smallQuestionPEntity);
                        //播放问题
                        playQuestions(smallQuestionPEntity);
                        //是否是最后一句问题表示
                        boolean isLast = positionSmall == smallPaperEntities.size();
                        startEvaluating(view, smallQuestionPEntity, smallQuestionPEntity.id, isLast,
                                "en.pche.score");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                }));
    }

    //短文复述
    private void controller174(TestPaperEntity testPaperEntity, View view) {
        // A pageFlag of 0 or less is laid out as an stitleType list.
        if (testPaperEntity.pageFlag <= 0) {
            controller173(testPaperEntity, view);
        } else {
            mCompositeDisposable.add(Observable.just(174)
                    .observeOn(Schedulers.io())
                    .doOnNext(s -> playDescribeNew(testPaperEntity, view))
                    .doOnNext(s -> {
                        runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ic_mock_play));
                        if (testPaperEntity.pageFlag > 0) {
                            // The recording is evaluated against questionFor174's settings but
                            // submitted under the parent entity's id.
                            TestPaperEntity questionFor174 = testPaperEntity.questionFor174;
                            keyDisplayTitleBlack(view, testPaperEntity);
                            //播放音频文件
                            playAudioFile(testPaperEntity);
                            keyDisplayTitleGray(view, testPaperEntity);
                            keyDisplayTitleBlack(view, questionFor174);
                            //准备时间
                            playWaitTime(testPaperEntity);
                            //SDK评测
                            startEvaluating(view, questionFor174, testPaperEntity.id, "en.pqan.score");
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                    }));
        }
    }

    private void startSwitch() {
        startSwitch(false, false);
    }

    //下一题
    final void startSwitch(boolean firstItem, boolean downFlag) {
        // Clears the previous evaluation's ids and hides the recording icon before anything else.
        resetCurrentEvalParams();
        mRecordingIconLayout.setVisibility(View.GONE);
        // A failed preload of this next question is only noticed here, and it blocks the move with
        // the download-failure dialog.
        if (isFilePreloadSuccess[0]) {
            if (!firstItem) {
                // firstItem shows the current position as it is. Every other call moves forward by
                // one.
                mCurrentQuestionPostion++;
            }
            Log.w(TAG,
                    "跳转逻辑 size: " + mFinalTestPaperLists.size() + "  current size: " + mCurrentQuestionPostion);
            // With 5 questions, position 5 is past the last index 4, so the paper is finished.
            boolean overflow = mCurrentQuestionPostion > mFinalTestPaperLists.size() - 1;
            if (overflow) {
                setTapTitleView("完成试卷", R.drawable.ic_mock_time);
                testPaperCompleteDialog();
            } else {
                mCreateTPView.createBaseViewForType(mCurrentQuestionPostion);
                // downFlag restores the timer to the time remaining when this question first
                // opened. If a question opened at 1200 and failed at 1100, redo moves the position
                // back and forward again, and the timer returns to 1200.
                if (downFlag) {
                    synchronized (mTPTotalTimeLock) {
                        mTpCurrentTime = mCurrentTime;
                    }
                } else {
                    // Before the timer thread starts mTpCurrentTime is 0, so the first question
                    // records the full mTPTotalTime.
                    mCurrentTime = mTpCurrentTime == 0 ? mTPTotalTime : mTpCurrentTime;
                }
                //声音文件预下载
                int nextPostion = mCurrentQuestionPostion + 1;
                // Only the next question is preloaded. Nothing is preloaded for the last one.
                if (nextPostion < mFinalTestPaperLists.size()) {
                    Log.w(TAG, "预下载 postion: " + nextPostion);
                    fileDownloadTask(nextPostion, false);
                }
            }
        } else {
            fileDownloadFailDialog();
        }
    }

    final void resetCurrentEvalParams() {
        mCurrentRequestId = "";
        mCurrentRecordId = "";
        mCurrentConnectId = "";
    }

    //文件下载
    private void fileDownloadTask(int position, boolean initiative) {
        // Reset before each download so a previous failure does not block the next question.
        isFilePreloadSuccess[0] = true;
        TPUrlsUtils.downCurrentRecordFile(this, mFinalTestPaperLists, position, new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int code, String result, FileDownloadEntity fileDownloadEntity) {
                Log.w(TAG, "downloadFilesFailed code: " + code + "  message: " + result);
                // Recorded here and acted on by the next startSwitch or, for a retry, by
                // downloadCompleted.
                isFilePreloadSuccess[0] = false;
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {
                Log.w(TAG, "downloadFilesSuccess: " + fileDownloadEntity);
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> lists) {
                Log.w(TAG, "downloadCompleted: " + lists);
                if (isFilePreloadSuccess[0]) {
                    // A retry from the failure dialog moves to the question that failed to load,
                    // with downFlag restoring the saved time. Background preloads never switch.
                    if (initiative) {
                        startSwitch(false, true);
                    }
                } else {
                    if (initiative) {
                        //题目预下载失败
                        fileDownloadFailDialog();
                    }
                }
            }
        });
    }

    //退出页面dialog
    private void closeTPActivityDialog() {
        // Does not show a second copy while the dialog is already open.
        if (canOptionUI() && !mXsDialog.isShowing()) {
            mXsDialog.show();
        }
    }

    //文件下载失败弹窗
    private void fileDownloadFailDialog() {
        mXsDialogDownFailed = DialogHelper.tipsFailedDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(R.string.txt_mock_exam_exit)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        finish();
                    }
                })
                .setPositiveTextRes(R.string.txt_mock_exam_repeat_download)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        // Retries the question after the current one and switches to it once the
                        // retry succeeds.
                        fileDownloadTask(mCurrentQuestionPostion + 1, true);
                    }
                })
                .setMessage("下一题的音频下载失败，是否要重新下载")
                .create();

        if (canOptionUI()) {
            mXsDialogDownFailed.show();
        }
    }

    //完成试卷
    private void testPaperCompleteDialog() {
        mXsDialogComplete = DialogHelper.waitDialog(this)
                .setCancelable(false)
                .setPositiveTextRes(R.string.txt_mock_exam_confirm)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        // Both paths finish the screen and post two events. The H5 path opens the
                        // task record, and the other opens the mock exam records.
                        if (mIsH5) {
                            finish();
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
                            ARouterNavigator.getInstance().openTaskRecord();
                        } else {
                            finish();
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50105));
                            MockExamRecordsActivity.startActivity(TestPaperActivity.this, 1);
                        }
                    }
                })
                .setMessage("提交成功，评分需要几分钟时间")
                .setDescription(mIsH5 ? "前往作业记录查看结果" : "前往模考记录查看结果")
                .create();

        if (canOptionUI()) {
            mXsDialogComplete.show();
        }
    }

    //提交试卷失败
    final void submitTPinfoFailureDialog(String message, boolean flag) {
        // Closes any loading dialog first, so it does not sit over the retry prompt.
        DialogUtils.closeLoadingDialog();
        mRedoXsDialog = DialogHelper.tipsFailedDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(R.string.txt_mock_exam_exit)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        finish();
                    }
                })
                .setPositiveTextRes(R.string.txt_mock_exam_repeat)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        mCompositeDisposable.dispose();
                        mCompositeDisposable = new CompositeDisposable(); // the old pipeline is stopped before the replay
                        // Resumes the exam timer, which submission paused.
                        notifyTotalTimeThread();
                        DialogUtils.closeLoadingDialog();
                        switch (mCategory) {
                            case 106:
                                // Category 106 resends the stored answer list without replaying
                                // the question.
                                submitTestPagerInfo(106);
                                break;
                            default:
                                mSSoundSDKFailureFlag = true;
                                // Moving back one and then calling startSwitch(false, true)
                                // rebuilds the same question with its opening time restored.
                                mCurrentQuestionPostion--;
                                startSwitch(false, true);
                                break;
                        }
                    }
                })
                .setMessage("提交试卷失败，请重新作答！")
                .create();

        if (canOptionUI()) {
            mRedoXsDialog.show();
        }
    }

    //SDK异常
    private void ssoundFailureDialog(int code) {
        // Clearing the flag makes pending recording steps skip the loading dialog and timer pause.
        mSSoundSDKFailureFlag = false;
        cancelProgressTimer(1);
        DialogUtils.closeLoadingDialog();
        mFailXsDialog = DialogHelper.tipsFailedDialog(this)
                .setCancelable(false)
                .setNegativeTextRes(R.string.txt_mock_exam_exit)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        finish();
                    }
                })
                .setPositiveTextRes(R.string.txt_mock_exam_repeat)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        // The disposed container is replaced before the question is replayed.
                        mCompositeDisposable = new CompositeDisposable();
                        mSSoundSDKFailureFlag = true;
                        mCurrentQuestionPostion--;
                        startSwitch(false, true);
                        notifyTotalTimeThread();
                    }
                })
                .setMessage("评测失败，请重新作答！")
                .create();

        if (canOptionUI()) {
            mFailXsDialog.show();
        }
    }

    //获取资源文件
    private FileDownloadEntity getAudioFilePath(TestPaperEntity playEntity) {
        // Prefers soundEng, then soundEngPieces, then engPiecesUrl. A null entity returns a new
        // entity with no download info set.
        FileDownloadEntity downloadNewEntity = new FileDownloadEntity();
        String engPieces = "";
        if (playEntity != null) {
            if (!TextUtils.isEmpty(playEntity.soundEng)) {
                engPieces = playEntity.soundEng;
            } else if (!TextUtils.isEmpty(playEntity.soundEngPieces)) {
                engPieces = playEntity.soundEngPieces;
            } else {
                engPieces = playEntity.engPiecesUrl;
            }
            // An empty or missing path stays empty, and callers check filePath to skip playback.
            engPieces = TextUtils.isEmpty(engPieces) ? "" : CAIDOU_URL + engPieces;
            downloadNewEntity.setFileDownloadInfo("", engPieces, StoragePaths.getDownloadDir(TestPaperActivity.this));
        }
        return downloadNewEntity;
    }

    /**
     * Must be called while holding mThreadLock, which Object.wait releases until onResult
     * notifies. An interrupt ends the wait early and stays set on the thread, so the caller can
     * stop.
     */
    private void theadWait() {
        try {
            mThreadLock.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    private void closeRecorder() {
        // Stops playback, unregisters callbacks and releases the player. The field is then
        // cleared, so repeat calls do nothing.
        if (mAudioRecorder != null) {
            mAudioRecorder.onPlay(false, "");
            mAudioRecorder.unregist();
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    private void pauseRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.pausePlaying();
        }
    }

    //录音播放器
    private void audioRecorderPlay(String filePath) {
        audioRecorderPlay(filePath, null);
    }

    //录音播放器
    private void audioRecorderPlay(String filePath, AudioStateCallback completeCallback) {
        Log.w(TAG, "audioRecorderPlay filePath：" + filePath);
        // The current playback is paused first, even when the new path is not played.
        pauseRecorder();
        // Nothing plays after onDestroy.
        if (!(mIsActivity)) return;
        // Only paths containing "mp3" are played. Others return silently.
        if (filePath.contains("mp3")) {
            mAudioRecorder = IJKAudioRecorder.getInstance();
            mAudioRecorder.regist(new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    Log.w(TAG, "audioPlayComplete 音频播放成功：" + filePath);
                    if (completeCallback != null) {
                        completeCallback.audioPlayComplete();
                    }
                }

                @Override
                public void audioPlayError() {
                    // Errors are reported to the caller as completion, so a flow waiting on the
                    // callback still moves on.
                    Log.w(TAG, "audioPlayError 音频播放失败：" + filePath);
                    if (completeCallback != null) {
                        completeCallback.audioPlayComplete();
                    }
                }

                @Override
                public void audioUrlDuration(long duration) {
                    Log.w(TAG, "audioUrlDuration 获得音频长度：" + duration + "  filePath: " + filePath);
                }
            });
            mAudioRecorder.onPlay(true, filePath);
        }
    }

    //提交试卷信息
    private void submitTestPagerInfo(int category) {
        // Single-answer questions are always submitted as the question's last recording.
        submitTestPagerInfo(category, true);
    }

    //提交试卷信息
    private void submitTestPagerInfo(int category, boolean lastRecord) {
        // Offline, the pipeline is disposed and the redo dialog is shown without sending anything.
        if (!NetWorkUtil.getInstance().isConnected(this)) {
            mCompositeDisposable.dispose();
            DialogUtils.closeLoadingDialog();
            submitTPinfoFailureDialog(TAG, true);
        } else {
            if (mIsH5) {
                AnalyticsEventAgent.getInstance().EventMockExamH5Submit();
            } else {
                AnalyticsEventAgent.getInstance().EventMockExamSubmit();
            }
            setTapTitleView("试题提交中...", R.drawable.ic_mock_time);
            //1：提交答案
            DialogUtils.showLoadingDialog(this, "试题提交中...");
            //停止计时
            stopTotalTimeThread();
            // The pipeline is not awaited. The timer stays paused until success with lastRecord,
            // or the retry dialog, resumes it.
            String accessToken = AppHolder.getInstance().getAccessToken();
            String taskId = mPublishEntity.taskId;
            // Sends the remaining exam seconds as counted by the timer thread.
            String currentTime = String.valueOf(mTpCurrentTime);
            String completeFlag;
            // "1" marks the submission of the paper's last question. With 5 questions, only
            // position 4 sends "1".
            boolean flag = mCurrentQuestionPostion == mFinalTestPaperLists.size() - 1;
            if (flag) {
                completeFlag = "1";
            } else {
                completeFlag = "-1";
            }
            // Flattens the answers into form fields indexed by position.
            Map<String, String> hashMap = parseHttpPost(mSubmitAnswerList);
            Log.w(TAG, "startTestPager 分段提交\nanswers: " + hashMap + "\ntaskId: " + taskId + "\ntime: "
                    + currentTime + "\ncompleted: " + completeFlag);

            RetrofitRequestManager<String> rsManager = new RetrofitRequestManager<>(this);
            rsManager.setSourceObservable(MoldTestRSManager.getInstance()
                    .startTestTask(accessToken, taskId, currentTime, completeFlag, mCurrentRequestId,
                            mCurrentRecordId, mCurrentConnectId, mResultId, hashMap));
            rsManager.setObserverCallback(new ObserverCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    DialogUtils.closeLoadingDialog();
                    // Submissions that are not the last leave the timer paused and the flow where
                    // it is.
                    if (lastRecord) {
                        notifyTotalTimeThread();
                        //2：完成试卷
                        if (!mSSoundSDKFailureFlag) {
                            // After an engine failure, categories 171, 174 and 161 get their flag
                            // reset. Nothing else happens either way.
                            if (category == 171 || category == 174
                                    || category == 161) {
                                mSSoundSDKFailureFlag = true;
                            }
                            return;
                        }
                        //SDK全部评测完之后再弹窗
                        if ((category == 171 || category == 174
                                || category == 161)
                                && mIsActivity) {
                            // For categories 171, 174 and 161 a successful final submission shows
                            // the completion dialog instead of moving on.
                            setTapTitleView("模考完成", "", R.drawable.ic_mock_time);
                            testPaperCompleteDialog();
                        } else {
                            // All other categories advance. Past the last question, startSwitch
                            // shows the completion dialog.
                            if (mIsActivity) startSwitch();
                        }
                    }
                }

                @Override
                public void onFailure(String code, String message, boolean isNetError) {
                    DialogUtils.closeLoadingDialog();
                    // The redo dialog also resumes the timer if the user chooses to try again.
                    submitTPinfoFailureDialog(TAG, true);
                }
            });
            rsManager.subscribe();
        }
    }

    private Map<String, String> parseHttpPost(List<TPAnswersEntity> tpPaperEntities) {
        Map<String, String> map;
        // Each answer i adds "answers[i][result]" and "answers[i][problem_id]", so two answers
        // give four entries. The TreeMap sorts keys as text, but the index is in each key. Null or
        // empty input gives an empty map.
        if (tpPaperEntities != null && tpPaperEntities.size() > 0) {
            map = new TreeMap<String, String>();
            for (int i = 0; i < tpPaperEntities.size(); i++) {
                TPAnswersEntity tpPaperEntity = tpPaperEntities.get(i);
                map.put("answers[" + i + "][result]", tpPaperEntity.result);
                map.put("answers[" + i + "][problem_id]", tpPaperEntity.problemId);
            }
        } else {
            map = new TreeMap<String, String>();
        }
        return map;
    }

    public void stopRecord() {
        if (mEngineManager != null) {
            mEngineManager.stopRecord();
        }
    }

    public void deleteRecordEngineManager() {
        if (mEngineManager != null) {
            mEngineManager.deleteEngine();
        }
    }

    public void cancelRecordEngineManager() {
        if (mEngineManager != null) {
            mEngineManager.cancelRecord();
        }
    }

    @Override
    public void onEnd(int reason, String message) {
        cancelProgressTimer(2);
        Log.w(TAG, "onEnd: " + reason + " msg: " + message);
        runOnUiThread(() -> {
            // A zero reason does nothing. Any other reason ends the question's pipeline and shows
            // the engine failure dialog.
            if (reason != 0) {
                mCompositeDisposable.dispose();
                DialogUtils.closeLoadingDialog();
                if (reason != 0) {
                    ssoundFailureDialog(reason);
                }
                Log.w(TAG, "onEnd 评测失败：" + reason + "  msg: " + message);
            }
        });
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        // May run off the main thread. The loading dialog is closed and the timer resumed before
        // the waiting step is woken.
        cancelProgressTimer(3);
        Log.w(TAG, "onResult 评测成功：" + jsonObject);
        DialogUtils.closeLoadingDialog();
        notifyTotalTimeThread();
        // Cleared first, so fields missing from this result are sent empty.
        resetCurrentEvalParams();
        JSONObject paramsObject = jsonObject.optJSONObject("params");
        if (paramsObject != null) {
            JSONObject requestJson = paramsObject.optJSONObject("request");
            if (requestJson != null) {
                String paperId = requestJson.optString("paper_id");
                if (!TextUtils.isEmpty(paperId)) {
                    // Non-empty ids become the single-answer problem id and are also collected for
                    // customSubmit.
                    mCurrentPaperId = paperId;
                    paperIds.add(paperId);
                }
                mCurrentRequestId = requestJson.optString("request_id");
            }
            JSONObject appJson = paramsObject.optJSONObject("app");
            if (appJson != null) mCurrentConnectId = appJson.optString("connect_id");
        }
        // optString returns an empty string when recordId is absent.
        mCurrentRecordId = jsonObject.optString("recordId");

        // Wakes the recording step blocked in theadWait. The step then carries on, usually to the
        // submission.
        synchronized (mThreadLock) {
            mThreadLock.notify();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only nonzero error codes trigger a log upload.
        if (code != 0) uploadSDKLogToES(String.valueOf(code), message);
    }

    @Override
    public void onUpdateVolume(int volume) {
    }

    //评测结束返回信息结束
    @Override
    public void onEnd(AudioEndInfo audioEndInfo) {

        cancelProgressTimer(2);
        // Same handling as the int overload, reading the code and message from the end info.
        int reason = audioEndInfo.getCode();
        String message = audioEndInfo.getMessage();
        Log.w(TAG, "onEnd: " + reason + " msg: " + message);
        runOnUiThread(() -> {
            if (reason != 0) {
                mCompositeDisposable.dispose();
                DialogUtils.closeLoadingDialog();
                if (reason != 0) {
                    ssoundFailureDialog(reason);
                }
                Log.w(TAG, "onEnd 评测失败：" + reason + "  msg: " + message);
            }
        });
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int size) {
    }

    //上传SDK日志
    private void uploadSDKLogToES(String errCode, String errMessage) {
        // Uploads the engine's log with the app key and user id. The callback forwards the upload
        // message together with the original error code and message.
        BaseSingEngine.uploadLog(this, AppHolder.getInstance().getAppKey(), UserInfoManager.getInstance()
                .getUserId(), new BaseSingEngine.UploadLogListener() {
            @Override
            public void uploadLogCallback(int code, String message) {
                LogUtils.debug("upload sdk crash, code: " + code);
                UploadESLogUtil.uploadToES(message, errCode, errMessage);
            }
        });
    }

    private void playStartRecord() {
        // Clears the title and hides the time label, because null counts as empty.
        setTapTitleView("", null, R.drawable.ic_mock_time);
        // The calling thread sleeps a fixed 3134 ms after starting the start cue.
        startRecord("startrecord.mp3", 3134);
    }

    private void playStopRecord() {
        // The stop cue is followed by a fixed 1180 ms sleep.
        startRecord("stoprecord.mp3", 1180);
    }


    final void dingStopRecord() {
        startDingRecord("ding.mp3", 914);
    }

    //播放提示音
    private void startDingRecord(String mp3Name, int mSleepTime) {
        // Playback is started from the calling thread, and that thread then sleeps for the given
        // milliseconds.
        audioRecorderPlay(StoragePaths.getDownloadDir(this) + mp3Name);
        try {
            Thread.sleep(mSleepTime);
        } catch (Exception e) {
        }
    }

    //播放提示音
    private void startRecord(String mp3Name, int mSleepTime) {
        audioRecorderPlay(StoragePaths.getDownloadDir(this) + mp3Name);
        try {
            Thread.sleep(mSleepTime);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "keyCode: " + keyCode);
        boolean flag;
        switch (keyCode) {
            // Back, home and notification keys open the exit dialog and are consumed. Other keys
            // go to the default handling.
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
                //拦截返回键
                closeTPActivityDialog();
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    //总计时
    private volatile boolean isTimer = true;
    /**
     * Remaining exam time in seconds. Changed under mTPTotalTimeLock and volatile so the submit
     * path reads the current value.
     */
    private volatile long mTpCurrentTime = 0L;

    /**
     * The countdown starts from the full mTPTotalTime.
     */
    private void startTotalTimeThread() {
        //定时器
        mTpCurrentTime = mTPTotalTime;
        mTotalTimeThread = new Thread() {
            //线程
            @Override
            public void run() {
                while (true) {
                    // The loop ends only when closeTotalTimeThread clears isTimer.
                    if (isTimer) {
                        //暂停时等待唤醒
                        synchronized (mTPTotalTimeLock) {
                            // The pause is checked only before the one-second sleep, so pausing
                            // mid-second still removes that second.
                            while (isStopTotalTimeThread) {
                                try {
                                    mTPTotalTimeLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        synchronized (mTPTotalTimeLock) {
                            // Clamped at zero: from 1800 the count reads 1795 after five ticks and
                            // never goes below 0.
                            mTpCurrentTime -= 1;
                            if (mTpCurrentTime <= 0) {
                                mTpCurrentTime = 0L;
                                //时间到了
                            }
                        }
                        Log.w(TAG, "mTime: " + mTpCurrentTime);
                    } else {
                        return;
                    }
                }
            }
        };
        mTotalTimeThread.start();
    }

    private void stopTotalTimeThread() {
        // Takes effect at the thread's next check, so at most one more second is taken off.
        synchronized (mTPTotalTimeLock) {
            isStopTotalTimeThread = true;
        }
    }

    final void notifyTotalTimeThread() {
        // Clears the pause and wakes the thread if it is waiting.
        synchronized (mTPTotalTimeLock) {
            isStopTotalTimeThread = false;
            mTPTotalTimeLock.notify();
        }
    }

    private void closeTotalTimeThread() {
        // The flag is cleared before waking the thread, so a paused thread finishes its current
        // tick and then sees it and exits.
        isTimer = false;
        //唤醒计时线程以便退出
        notifyTotalTimeThread();
    }

    private Timer mUpdateProgressTimer;
    private ProgressTimerTask mProgressTimerTask;

    private void startProgressTimer(int timeOutType) {
    }

    public void cancelProgressTimer(int timeOutType) {
    }

    /**
     * 自定义定时器任务
     */
    class ProgressTimerTask extends TimerTask {
        private ProgressTimerTask() {
        }

        @Override
        public void run() {
            runOnUiThread(() -> {
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so io-thread steps stop before the recorder and engine are released.
        mIsActivity = false;
        closeRecorder();
        // Disposing the pipeline stops any steps still queued for this question.
        if (mCompositeDisposable != null) mCompositeDisposable.dispose();
        synchronized (mThreadLock) { // a step still waiting for an evaluation ends with the screen
            mThreadLock.notifyAll();
        }
        //关闭线程
        closeTotalTimeThread();
        //释放评测引擎
        deleteRecordEngineManager();
        //圆形进度条
        if (mRecordProgressView != null) mRecordProgressView.cancel();
        DialogUtils.closeLoadingDialog();
        // Posted on every destroy, whether the exam finished or not.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50106));
        closeDialog();
    }

    private void closeDialog() {
        // Dismisses every dialog that was created, so none outlives the activity.
        if (mXsDialog != null) {
            mXsDialog.dismiss();
        }
        if (mXsDialogDownFailed != null) {
            mXsDialogDownFailed.dismiss();
        }
        if (mXsDialogComplete != null) {
            mXsDialogComplete.dismiss();
        }
        if (mRedoXsDialog != null) {
            mRedoXsDialog.dismiss();
        }
        if (mFailXsDialog != null) {
            mFailXsDialog.dismiss();
        }
    }

    private void keyDisplayTitle(View view, TestPaperEntity testPaperEntity, int color) {
        // Skipped once destroyed or for a null entity. The view id is the entity id parsed as an
        // int.
        if (mIsActivity && testPaperEntity != null) {
            updateViewColor(view, Integer.parseInt(testPaperEntity.id), color);
        }
    }

    private void keyDisplayTitleBlack(View view, TestPaperEntity testPaperEntity) {
        keyDisplayTitle(view, testPaperEntity, R.color.color_000000_100);
    }

    private void keyDisplayTitleGray(View view, TestPaperEntity testPaperEntity) {
        keyDisplayTitle(view, testPaperEntity, R.color.color_000000_60);
    }

    public void threadSleep(double sleep) {
        try {
            // Seconds to milliseconds, truncated: 2.5 sleeps 2500 ms.
            Thread.sleep((long) (sleep * 1000));
        } catch (Exception e) {
        }
    }

    //播放音频并停止线程时间
    private void playAudioAndThreadSleep(TestPaperEntity testPaperEntity) {
        if (testPaperEntity != null) {
            FileDownloadEntity downloadNewEntity = getAudioFilePath(testPaperEntity);
            // Entities without a resolvable audio path neither play nor wait.
            boolean checkAll = !TextUtils.isEmpty(downloadNewEntity.filePath);
            if (checkAll) {
                // Playback starts on the UI thread, but the io thread waits for the entity's
                // playtime rather than a completion callback.
                runOnUiThread(() -> {
                    audioRecorderPlay(downloadNewEntity.filePath);
                });
                threadSleep(testPaperEntity.playtime);
            }
        }
    }

    private void updateViewColor(View view, int viewId, int color) {
        runOnUiThread(() -> {
            // Only TextView and ListeningChoiceView children are recolored. Missing or other views
            // are ignored.
            View tempView = view.findViewById(viewId);
            if (tempView != null) {
                if (tempView instanceof TextView) {
                    ((TextView) tempView).setTextColor(
                            ContextCompat.getColor(this, color));
                } else if (tempView instanceof ListeningChoiceView) {
                    ((ListeningChoiceView) tempView).setChoiceTextColor(
                            ContextCompat.getColor(this, color));
                }
            }
        });
    }

    //播放文件
    private void playAudioFile(TestPaperEntity testPaperEntity) {
        // Skipped once the activity is destroyed.
        if (mIsActivity) {
            playAudioAndThreadSleep(testPaperEntity);
        }
    }

    //播放文字题型
    private void playQuestinosNew(TestPaperEntity smallQuestionPEntity) {
        if (mIsActivity && smallQuestionPEntity != null) {
            //准备时间
            int waitTime = (int) smallQuestionPEntity.waitTime;
            while (true) {
                if (!(waitTime > 0)) {
                    break;
                }
                waitTime--;
                setTapTitleView("准备时间：", DateUtils.TPTime(waitTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            int playnumber = smallQuestionPEntity.playnumber;
            for (int k = 0; k < playnumber; k++) {
                if (playnumber > 1) {
                    setTapTitleView("请听题 第" + (k + 1) + "遍", R.drawable.ic_mock_play);
                } else {
                    setTapTitleView("请听题", R.drawable.ic_mock_play);
                }
                playAudioAndThreadSleep(smallQuestionPEntity);
            }
        }
    }
}
