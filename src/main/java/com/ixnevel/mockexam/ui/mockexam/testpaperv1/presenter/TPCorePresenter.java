/*
 * Runs a mock-exam answer session: it lays out one sheet of pages at a time, and in automatic mode
 * it walks each page's steps of waiting, playing audio, answering and recording on an io thread.
 * It then submits answers for each answered range. Recording results come back through onResult
 * and onEnd, which fill the current ids and release the shared latch that notifyAnswerTime waits
 * on. If a direct submit fails, or other work is still pending, the work goes into the EvalHelper
 * queue, whose callbacks drive progress and the final completion. Every UI call is guarded by
 * isAttached, so once deAttach clears the view, pending steps stop drawing.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.SSoundUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.app.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The io-thread steps here block on latches and on audio playback. Those blocking waits keep the
 * steps of a page in order, so callers must not run the exam flow on the main thread.
 */
public class TPCorePresenter implements EvalHelper.OnQueueComplete, IEngineEndCallback, IEngineResultCallback {
    public static final String TAG = TPCorePresenter.class.getSimpleName();
    private ITPUIOptionView mUiOption;
    private int mCurrentPaper = 0;
    /**
     * True when the paper detail's process_control is "0". Only then does doStartExamRx drive
     * pages on its own; otherwise only the sheet layout is drawn.
     */
    private final boolean isAuto;
    private CompositeDisposable mCompositeDisposable;
    private final String mTaskId;
    /**
     * Sheets of pages, taken from AnswerHomeActivity's static list when the presenter is built;
     * mCurrentPaper indexes into it.
     */
    private List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> mPaperPageList;
    private final int mPaperSize;
    private final TestPaperV1Entity.DataBean.PaperDetailDataBean mPaperDetailData;
    private final TPEngineManager mTpEngineManager;
    /**
     * Shared by the recording flow and the engine callbacks. notifyAnswerTime replaces it before
     * each recording, and onResult or onEnd set its code and count it down.
     */
    private CountDownLatchWithTag mCountDownLatch;
    /**
     * The three ids are filled only by onResult and cleared by resetRequestId. Empty ids after
     * recording mean no evaluation result arrived, so the audio is queued for evaluation instead
     * of being submitted directly.
     */
    private String mCurrentRequestId = "";
    private String mCurrentConnectId = "";
    private String mCurrentRecordId = "";
    private final EvalHelper mEvalHelper;
    private final String mResultId;
    private final String mExamName;
    private final String mCreate;
    private final int mSmallQuestionSize;
    private ExecutorService mExecutorService;
    /**
     * Display items built for the current sheet by drawViewOnPaper; isChooseAnswer reads it to see
     * if any choice was picked.
     */
    private ArrayList<Object> lists;
    /**
     * 重提限制
     */
    private static final int RE_UPLOAD_NUM = 3;
    /**
     * Remaining exam time in seconds, starting at totalTime. The interval timer lowers it, and
     * every submit sends it as the answer time.
     */
    private long mCurrentTime;
    private Disposable mCountDownDisposable;

    /**
     * 构造函数
     *
     * @param stual
     * @param mUiOption
     */
    public TPCorePresenter(PublishEntity stual, long totalTime, String resultId, String examName, String create, ITPUIOptionView mUiOption, TestPaperV1Activity activity) {
        this.mUiOption = mUiOption;
        // The static sheet list and detail data must already be set before construction;
        // mPaperDetailData is dereferenced on the next line.
        this.mPaperPageList = AnswerHomeActivity.sPaperPageList;
        this.mPaperDetailData = AnswerHomeActivity.sPaperDetailData;
        isAuto = TextUtils.equals(mPaperDetailData.getProcess_control(), "0");
        this.mPaperSize = mPaperPageList.size();
        // Counts pages of type "3" over all sheets. getSubmitCurrentPaper and the queue-progress
        // display use this count as the total.
        this.mSmallQuestionSize = getSmallQuestionSize();
        mCompositeDisposable = new CompositeDisposable();
        mExecutorService = Executors.newSingleThreadExecutor();
        this.mCurrentTime = totalTime;
        this.mResultId = resultId;
        this.mExamName = examName;
        this.mCreate = create;
        this.mTaskId = stual.taskId;
        mTpEngineManager = new TPEngineManager(activity);
        mTpEngineManager.initSingEnge();
        mTpEngineManager.setIEngineEndCallback(this);
        mTpEngineManager.setIEngineResultCallback(this);

        //每秒递减剩余时间
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(aLong -> {
                    // interval starts at 0, so the first tick fires at once. A totalTime of 1800
                    // therefore reads 1799 immediately, then drops one per second and is held at 0
                    // once it reaches zero or goes below it.
                    mCurrentTime -= 1;
                    Log.e("TAG_TP", "interval :" + mCurrentTime + "  " + aLong + " at n");
                    if (mCurrentTime <= 0) {
                        mCurrentTime = 0;
                    }
                });
        mCountDownDisposable = disposable;
        // Makes a first latch so that engine callbacks arriving before any recording still have a
        // latch to update.
        initCountDownLatch();
        mEvalHelper = EvalHelper.instance();
        // Registers this presenter for queue size, upload retry count and completion events from
        // the shared EvalHelper instance.
        mEvalHelper.setOnQueueComplete(this);
    }

    public String getTaskId() {
        return mTaskId;
    }

    public boolean isAuto() {
        return isAuto;
    }

    /**
     * Only pages whose stitle_type is "3" are counted; for example, two sheets with 3 and 4 such
     * pages give 7.
     */
    private int getSmallQuestionSize() {
        int ssmallSize = 0;
        for (List<TestPaperV1Entity.DataBean.PaperPageListBean> paperPageListBeans : mPaperPageList) {
            for (TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean : paperPageListBeans) {
                String type = paperPageListBean.getStitle_type();
                if (TextUtils.equals(type, "3")) {
                    ssmallSize += 1;
                }
            }
        }
        return ssmallSize;
    }


    /**
     * The latch starts with a count of 1, so one onResult or onEnd call releases a waiting await.
     */
    private void initCountDownLatch() {
        mCountDownLatch = CountDownLatchWithTag.instance(1);
    }

    /**
     * 生成一张试卷的显示数据
     *
     * @param paperIndex
     */
    private void drawViewOnPaper(int paperIndex) {
        // Builds the sheet's display items synchronously on the calling thread, so lists is
        // complete before doStartExamRx starts playing the same sheet.
        final List<TestPaperV1Entity.DataBean.PaperPageListBean> paperPageListBeans = mPaperPageList.get(paperIndex);
        lists = new ArrayList<>();
        Observable.fromIterable(paperPageListBeans)
                .flatMap(new Function<TestPaperV1Entity.DataBean.PaperPageListBean, ObservableSource<TestPaperV1Entity.DataBean.PaperPageListBean>>() {
                    @Override
                    public ObservableSource<TestPaperV1Entity.DataBean.PaperPageListBean> apply(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) throws Exception {
                        return Observable.just(paperPageListBean);
                    }
                })
                .filter(new Predicate<TestPaperV1Entity.DataBean.PaperPageListBean>() {
                    @Override
                    public boolean test(TestPaperV1Entity.DataBean.PaperPageListBean s) throws Exception {
                        return true;
                    }
                }).map(new Function<TestPaperV1Entity.DataBean.PaperPageListBean, Object>() {
            @Override
            public Object apply(TestPaperV1Entity.DataBean.PaperPageListBean s) throws Exception {
                // Each page is converted to its view item by PagerVersionHelper.ssTypeFormat,
                // according to its stitle_type and the auto flag.
                return PagerVersionHelper.ssTypeFormat(TPCorePresenter.this, isAuto(), s.getStitle_type(), s);
            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object s) {
                lists.add(s);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // The sheet is drawn only after every page has converted; if a conversion throws,
                // onError receives the error and nothing is drawn.
                notifyUIDrawPaper(lists);
            }
        });
    }

    private void notifyUIDrawPaper(ArrayList<Object> lists) {
        if (isAttached()) {
            // The second argument tells the view if this is the last sheet; for example, with 3
            // sheets it is true only at index 2.
            mUiOption.drawOnePaperOnView(lists, mCurrentPaper == mPaperSize - 1 ? true : false);

        }
    }

    /**
     * 是否是当前所有卷子的最后一个
     *
     * @param paperPageListBean
     * @return
     */
    private boolean isLastPaper(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        // True only on the last sheet when no later page on it has answer time, meaning this
        // page's submit ends the test and is sent with isTestOver "1".
        return (mCurrentPaper == mPaperSize - 1) && hasMoreQuestion(paperPageListBean) == 0;
    }

    private boolean isPageLastQuestion(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        return hasMoreQuestion(paperPageListBean) == 0;
    }

    /**
     * 开始下一张试卷
     */
    public void nextPaper() {
        // The index is raised before startExam checks it, so leaving the last sheet makes the
        // index equal mPaperSize and goes to the no-more-data branch.
        mCurrentPaper++;
        pausePlayer();
        // Disposing the old composite ends the running page stream, and the playback loops stop on
        // their isDisposed checks. A fresh composite is needed because a disposed one would
        // dispose anything added later.
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        resetRequestId();
        startExam();
    }

    /**
     * 开始上一张试卷
     */
    public void prePaper() {
        mCurrentPaper--;
        pausePlayer();
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        resetRequestId();
        startExam();
    }

    /**
     * Jumps straight to a given sheet; the range check in startExam handles an out-of-range index.
     */
    public void startExam(int currentPaper) {
        mCurrentPaper = currentPaper;
        startExam();
    }

    /**
     * 重新开始
     */
    public void reStartExam() {
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        resetRequestId();
        startExam();
    }

    private void startExam() {
        // An empty paper list goes one way; an index below 0 or at or past the sheet count goes to
        // notifyUINoMorePaperData. Only a valid index draws the sheet and starts its steps.
        if (mPaperSize == 0) {
            notifyUINoPaperData();
        } else if (mCurrentPaper < 0 || mCurrentPaper >= mPaperSize) {
            notifyUINoMorePaperData();
        } else {
            drawViewOnPaper(mCurrentPaper);
            doStartExamRx(mCurrentPaper);
        }
    }

    private void doStartExamRx(int paperIndex) {
        //自动流程
        if (isAuto()) {
            // Moving to an io thread lets the page steps block on audio playback, recording
            // latches and submit waits without holding up the caller.
            Disposable disposable = Observable.just(paperIndex).observeOn(Schedulers.io())
                    .flatMap(new Function<Integer, ObservableSource<TestPaperV1Entity.DataBean.PaperPageListBean>>() {
                        @Override
                        public ObservableSource<TestPaperV1Entity.DataBean.PaperPageListBean> apply(Integer nextInt) throws Exception {
                            return Observable.fromIterable(mPaperPageList.get(nextInt));
                        }
                    })
                    .groupBy(new Function<TestPaperV1Entity.DataBean.PaperPageListBean, Boolean>() {
                        @Override
                        public Boolean apply(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) throws Exception {
                            Log.e(TAG, "accept:apply ");
                            // Pages are split by whether they carry an order_time list. A listed
                            // page runs its steps in that order; an unlisted page picks one action
                            // from its time fields.
                            return isListNotEmpty(paperPageListBean.getOrder_time());
                        }
                    })
                    .flatMap(new Function<GroupedObservable<Boolean, TestPaperV1Entity.DataBean.PaperPageListBean>, ObservableSource<TestPaperV1Entity.DataBean.PaperPageListBean>>() {
                        @Override
                        public ObservableSource<TestPaperV1Entity.DataBean.PaperPageListBean> apply(GroupedObservable<Boolean, TestPaperV1Entity.DataBean.PaperPageListBean> booleanPaperPageListBeanGroupedObservable) throws Exception {
                            // Both groups feed the same subscriber, and upstream emits one page at
                            // a time on the io thread. A page's blocking steps therefore finish
                            // before the next page is handled.
                            boolean key = booleanPaperPageListBeanGroupedObservable.getKey();
                            if (key) {
                                return booleanPaperPageListBeanGroupedObservable.doOnNext(new Consumer<TestPaperV1Entity.DataBean.PaperPageListBean>() {
                                    @Override
                                    public void accept(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) throws Exception {
                                        if (isAttached()) {
                                            notifyUICurrentIndex(paperPageListBean);
                                            List<String> orderTimes = paperPageListBean.getOrder_time();
                                            String type = paperPageListBean.getStitle_type();
                                            // Steps run in the order the list gives, for example
                                            // wait_time, play_time, answer_time. Once the
                                            // composite is disposed, the remaining steps are
                                            // skipped.
                                            for (String orderTime : orderTimes) {
                                                Log.e(TAG, "accept: " + orderTimes);
                                                if (!mCompositeDisposable.isDisposed()) {
                                                    // Blank time or count strings parse as 0. A
                                                    // non-numeric string throws inside this consumer,
                                                    // which ends the stream through the error handler.
                                                    switch (orderTime) {
                                                        case "wait_time"://等待时间
                                                            double waitTime = formatDoubleSafe(paperPageListBean.getWait_time());
                                                            notifyUIWaitTime(waitTime);
                                                            break;
                                                        case "play_time"://播放次数
                                                            int canPlayCount = formatIntSafe(paperPageListBean.getPlaynumber());
                                                            String audioUrl = paperPageListBean.getAudio_url();
                                                            if (isQuestion(paperPageListBean)) {
                                                                notifyUIListenQuestion();
                                                            } else {
                                                                notifyUIListenTips();

                                                            }
                                                            // With more than one play allowed, the play number
                                                            // is shown from the first play: a count of 2 shows
                                                            // numbers 0 and 1. With a single play, no number is
                                                            // shown.
                                                            boolean isFirst = canPlayCount > 1;
                                                            for (int i = 0; i < canPlayCount; i++) { //播多次
                                                                if (mCompositeDisposable.isDisposed()) { //已取消
                                                                    break;
                                                                }

                                                                if (isMoreThanZero(i) || isFirst) {
                                                                    notifyUINumPlayAudio(i);
                                                                }
                                                                // While audio of a jumpable type plays, the skip
                                                                // control is shown, and it is hidden again after
                                                                // doPlayAudioWithUrl returns.
                                                                boolean canJump = PagerVersionHelper.canJump(type);
                                                                if (canJump)
                                                                    notifyUICanJumpAudio();
                                                                // This blocks until the clip completes or errors, so
                                                                // the plays happen one after another and the next
                                                                // step waits for them.
                                                                doPlayAudioWithUrl(audioUrl);
                                                                if (canJump)
                                                                    notifyUIHideJumpAudio();
                                                            }
                                                            break;
                                                        case "answer_time"://答题时间
                                                            double answerTime = formatDoubleSafe(paperPageListBean.getAnswer_time());
                                                            boolean isAudio = isAudio(paperPageListBean.getIs_audio());
                                                            notifyAnswerTime(isAudio, answerTime, paperPageListBean);
                                                            break;
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                            // Pages without order_time take the first matching case: playtime > 0
                            // plays the audio, else wait_time > 0 waits, else answer_time > 0
                            // answers, else playnumber > 0 plays.
                            return booleanPaperPageListBeanGroupedObservable.doOnNext(new Consumer<TestPaperV1Entity.DataBean.PaperPageListBean>() {
                                @Override
                                public void accept(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) throws Exception {
                                    if (isAttached()) {
                                        notifyUICurrentIndex(paperPageListBean);
                                        Double playTime = formatDoubleSafe(paperPageListBean.getPlaytime());
                                        String type = paperPageListBean.getStitle_type();
                                        // playtime only decides if this branch plays; the number
                                        // of plays comes from playnumber.
                                        if (isMoreThanZero(playTime)) {//需要播放
                                            int playcount = formatIntSafe(paperPageListBean.getPlaynumber());
                                            String audioUrl = paperPageListBean.getAudio_url();
                                            boolean isFirst = playcount > 1;
                                            for (int i = 0; i < playcount; i++) { //播多次
                                                if (mCompositeDisposable.isDisposed()) { //已取消
                                                    break;
                                                }
                                                if (isQuestion(paperPageListBean)) {
                                                    notifyUIListenQuestion();
                                                } else {
                                                    notifyUIListenTips();
                                                }
                                                if (isMoreThanZero(i) || isFirst) {
                                                    notifyUINumPlayAudio(i);
                                                }
                                                boolean canJump = PagerVersionHelper.canJump(type);
                                                if (canJump)
                                                    notifyUICanJumpAudio();
                                                doPlayAudioWithUrl(audioUrl);
                                                if (canJump)
                                                    notifyUIHideJumpAudio();
                                            }
                                        } else {
                                            double waitTime = formatDoubleSafe(paperPageListBean.getWait_time());
                                            if (isMoreThanZero(waitTime)) {
                                                notifyUIWaitTime(waitTime);
                                            } else {
                                                double answerTime = formatDoubleSafe(paperPageListBean.getAnswer_time());
                                                if (isMoreThanZero(answerTime)) {
                                                    boolean isAudio = isAudio(paperPageListBean.getIs_audio());
                                                    notifyAnswerTime(isAudio, answerTime, paperPageListBean);
                                                } else {
                                                    // Fallback when playtime, wait_time and answer_time
                                                    // are all zero or blank but playnumber is positive.
                                                    int canPlayCount = formatIntSafe(paperPageListBean.getPlaynumber());
                                                    String url = paperPageListBean.getAudio_url();
                                                    if (isMoreThanZero(canPlayCount)) {
                                                        for (int i = 0; i < canPlayCount; i++) { //可以播放多次
                                                            if (mCompositeDisposable.isDisposed()) { //已取消
                                                                break;
                                                            }
                                                            if (isQuestion(paperPageListBean)) {
                                                                notifyUIListenQuestion();
                                                            } else {
                                                                notifyUIListenTips();
                                                            }
                                                            // Unlike the other play loops, only plays after the
                                                            // first show their number: a count of 3 shows 1 and
                                                            // 2.
                                                            if (isMoreThanZero(i)) {
                                                                notifyUINumPlayAudio(i);
                                                            }
                                                            boolean canJump = PagerVersionHelper.canJump(type);
                                                            if (canJump)
                                                                notifyUICanJumpAudio();
                                                            doPlayAudioWithUrl(url);
                                                            if (canJump)
                                                                notifyUIHideJumpAudio();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .subscribe(new Consumer<TestPaperV1Entity.DataBean.PaperPageListBean>() {
                        @Override
                        public void accept(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors are logged and shown, and nothing later on the page runs
                            // after one.
                            Log.e(TAG, "accept: Throwable");
                            if (isAttached()) {
                                mUiOption.drawUIPaperSubmitFailed(null, "未获取评测到结果", false);
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
            // Added to the current composite, so nextPaper, prePaper, reStartExam or deAttach can
            // cancel this sheet's stream.
            mCompositeDisposable.add(disposable);
        }
    }

    private void notifyUIHideJumpAudio() {
        if (isAttached()) {
            mUiOption.hideUICanJumpAudio();
        }
    }

    private void notifyUICanJumpAudio() {
        if (isAttached()) {
            mUiOption.showUICanJumpAudio();
        }
    }

    private void notifyUICurrentIndex(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> displayList = getFilterDisplayList();
        // The position is the page's index in the current sheet. Position 0 maps to question 0 and
        // sub 0; position 3 maps to question 2 and sub 3, because the question index is one behind
        // the sub index after the first page.
        final int position = displayList.indexOf(paperPageListBean);
        if (position != -1 && isAttached()) {
            int currentQuestion = position == 0 ? 0 : position - 1;
            int currentSub = position;
            mUiOption.drawUICurrentReading(currentQuestion, currentSub);
        }
    }

    /**
     * 判断是什么题目
     *
     * @param paperPageListBean
     * @return
     */
    private boolean isCurrentQuestion(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        return TextUtils.equals(paperPageListBean.getStitle_type(), "3");
    }

    private void doSubmitQuestionsWithPaper(final boolean isAudio, final TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        if (isAttached()) {
            List<TestPaperV1Entity.DataBean.PaperPageListBean> displayList = getFilterDisplayList();
            // firstQ and lastQ give the answer range read from the view. lastQ is the next page
            // with answer time, or the sheet's last index.
            int firstQ = displayList.indexOf(paperPageListBean);
            if (firstQ != -1) {
                int lastQ = getNextQuestionIndex(paperPageListBean);
                // A type "3" page is submitted alone, so both bounds become its own index.
                if (isCurrentQuestion(paperPageListBean)) {
                    if (firstQ >= displayList.size()) {
                        lastQ = firstQ;
                        firstQ = firstQ - 1;
                    } else {
                        lastQ = firstQ;
                    }
                }
                // Non-audio answers are read from the start of the sheet. For example, page 2 with
                // the next answer page at 4 gives the range 2 to 4 for audio, and 0 to 4
                // otherwise.
                if (!isAudio) //不是语音的时候
                    firstQ = 0;
                final int currentQuestion = firstQ;
                final int currentSub = lastQ;
                final Map<String, String> combineMap = mUiOption.getAnswerOfQuestion(currentQuestion, currentSub);
                mUiOption.drawUIPaperSubmitting();
                //请求提交
                final String isTestOver = isLastPaper(paperPageListBean) ? "1" : "-1";
                // The remaining seconds at the moment of submit are sent as text, for example
                // "1795".
                final String answerTime = String.valueOf(mCurrentTime);//模拟倒计时结束后提交时间
                final String request_id = mCurrentRequestId;
                final String record_id = mCurrentRecordId;
                final String connect_id = mCurrentConnectId;
                Log.e(TAG, "doSubmitQuestionsWithPaper: requestId " + request_id + "  recordId " + record_id + "  connectionId  " + connect_id + " TaskId" + mTaskId + " " + combineMap.toString());
                Observable<BaseEntity<String>> startTestResult = MoldTestRSManager.getInstance().startTestTask(AppHolder.getInstance().getAccessToken(),
                        mTaskId, answerTime, isTestOver, request_id, record_id, connect_id, mResultId, combineMap);
                //等待提交结束
                CountDownLatchWithTag countDown = new CountDownLatchWithTag(1);
                // Whichever callback runs, it counts the latch down, and the await below blocks
                // the calling thread until then. The page stream therefore does not move on during
                // a submit.
                startTestResult.subscribe(new Consumer<BaseEntity<String>>() {
                    @Override
                    public void accept(BaseEntity<String> baseEntity) throws Exception {
                        if (isAttached()) {
                            boolean shouldNext = false;
                            // hasMoreQuestion returns 0 when no later page on this sheet has
                            // answer time; in that case the sheet is done and the next one starts.
                            int isMore = hasMoreQuestion(paperPageListBean);
                            if (isMore == -1 || isMore == 0) {
                                shouldNext = true;
                            }
                            mUiOption.disableEdit(currentQuestion, currentSub);
                            // On the last sheet's final answer, the test completes at once if
                            // nothing is queued for evaluation. Otherwise the view shows queue
                            // progress, and completion comes later through onComplete or
                            // onUploadNumChange.
                            if (!isLastPaper(paperPageListBean)) {
                                if (shouldNext) nextPaper();
                                mUiOption.drawUIPaperSubmitCompleted();
                            } else {
                                //如果是最后一套卷子，那么就更新评测
                                if (mEvalHelper.isEmptyQueue()) {
                                    notifySubmitComplete();
                                } else {
                                    notifyEvalQueueSubmitting();
                                    LogUtils.error("评测队列,当前状态：评测队列不为空，等待评测完毕后 提交");
                                }
                            }
                            resetRequestId();
                        }
                        countDown.countDown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a failed submit the same answers are queued as a submit task with the
                        // current ids, so EvalHelper can send them later. The flow then carries on
                        // as if the submit had succeeded.
                        Log.e(TAG, "doSubmitQuestionsWithPaper: " + throwable.getMessage());
                        if (isAttached()) {
                            boolean shouldNext = false;
                            int isMore = hasMoreQuestion(paperPageListBean);
                            if (isMore == -1 || isMore == 0) {
                                shouldNext = true;
                            }
                            mUiOption.disableEdit(currentQuestion, currentSub);
                            boolean isLastQuestion = isLastPaper(paperPageListBean);
                            //还要提交队列
                            EvalHelper.EvalParamsEntity entity = EvalHelper.EvalParamsEntity.createSubmitTask(combineMap,
                                    answerTime, isTestOver, mTaskId, mResultId, mCurrentRequestId, mCurrentConnectId, mCurrentRecordId);
                            entity.setLastQuestion(isLastQuestion);
                            // Queuing happens before the isEmptyQueue check below, so on the last
                            // question that check sees this task and reports queue progress
                            // instead of completion.
                            mEvalHelper.addEvalRunnable(entity);

                            if (!isLastQuestion) {
                                if (shouldNext) nextPaper();
                                mUiOption.drawUIPaperSubmitCompleted();
                            } else {
                                //如果是最后一套卷子，那么就更新评测
                                if (mEvalHelper.isEmptyQueue()) {
                                    notifySubmitComplete();
                                } else {
                                    notifyEvalQueueSubmitting();
                                    LogUtils.error("评测队列,当前状态：评测队列不为空，等待评测完毕后 提交");
                                }
                            }
                            resetRequestId();
                        }
                        countDown.countDown();
                    }
                });
                // An interrupt ends the wait early, and the method returns without waiting for the
                // submit result.
                try {
                    countDown.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "doSubmitQuestionsWithPaper: over");
            }
        }
    }

    /**
     * Called before each recording, after each submit and when changing sheets, so ids from one
     * answer are not sent with another.
     */
    private void resetRequestId() {
        mCurrentRequestId = "";
        mCurrentRecordId = "";
        mCurrentConnectId = "";
    }

    private void playStartAudio() {
        playAudio("startrecord.mp3");
    }

    private void playStopAudio() {
        playAudio("stoprecord.mp3");
    }

    /**
     * The clip name is appended to the view's cache path; this plays the local prompt tones start,
     * stop and ding, and blocks like any other playback.
     */
    private void playAudio(String audioName) {
        String path = getNativeCachePath() + audioName;
        if (!TextUtils.isEmpty(path)) {
            doPlayAudioWithUrl(path);
        }
    }

    /**
     * Returns an empty path once detached, leaving only the bare file name.
     */
    private String getNativeCachePath() {
        return isAttached() ? mUiOption.getNativeCachePath() : "";
    }

    private void playDingAudio() {
        playAudio("ding.mp3");
    }

    /**
     * 判断是否是一个提问
     *
     * @param paperPageListBean
     * @return
     */
    private boolean isQuestion(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        // Types "7" and "3" count as questions and show the listen-question prompt; every other
        // type shows listen tips.
        return TextUtils.equals(paperPageListBean.getStitle_type(), "7") || TextUtils.equals(paperPageListBean.getStitle_type(), "3");
    }

    /**
     * Reads mCurrentPaper at call time, so after nextPaper every index lookup refers to the new
     * sheet.
     */
    private List<TestPaperV1Entity.DataBean.PaperPageListBean> getFilterDisplayList() {
        return mPaperPageList.get(mCurrentPaper);
    }

    private int getNextQuestionIndex(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> displayList = getFilterDisplayList();
        // The search starts after this page. If the page is not on the sheet, indexOf gives -1 and
        // the search starts at 0.
        final int shouldBegin = displayList.indexOf(paperPageListBean) + 1;
        int count = displayList.size();
        if (shouldBegin < count) {
            for (int i = shouldBegin; i < count; i++) {
                paperPageListBean = displayList.get(i);
                List<String> list = paperPageListBean.getOrder_time();
                if (isListNotEmpty(list)) {
                    for (String s : list) {
                        if (TextUtils.equals(s, "answer_time")) { // 检查是否包含回答时间
                            // A page qualifies if its order_time lists answer_time, or, when it
                            // has no list, if its answer_time is above zero. The first qualifying
                            // index is returned.
                            return i == -1 ? count - 1 : i;
                        }
                    }
                } else {
                    double answerTime = formatDoubleSafe(paperPageListBean.getAnswer_time());
                    if (isMoreThanZero(answerTime)) {
                        return i == -1 ? count - 1 : i;
                    }
                }
            }
        }
        // When no later page qualifies, the result is the sheet's last index, count - 1; for 6
        // pages that is 5.
        return -1 == -1 ? count - 1 : -1;
    }

    /**
     * 取得的是一个小题
     *
     * @param paperPageListBean
     * @return
     */
    private int hasMoreQuestion(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        boolean hasMore = false;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> displayList = getFilterDisplayList();
        // Uses the same qualifying rule as getNextQuestionIndex, but returns 1 if any later page
        // qualifies and 0 otherwise.
        final int shouldBegin = displayList.indexOf(paperPageListBean) + 1;
        int count = displayList.size();
        if (shouldBegin < count) {
            for (int i = shouldBegin; i < count; i++) {
                paperPageListBean = displayList.get(i);
                List<String> list = paperPageListBean.getOrder_time();
                if (isListNotEmpty(list)) {
                    for (String s : list) {
                        if (TextUtils.equals(s, "answer_time")) { // 检查是否包含回答时间
                            hasMore = true;
                            return hasMore ? 1 : 0;
                        }
                    }
                } else {
                    double answerTime = formatDoubleSafe(paperPageListBean.getAnswer_time());
                    if (isMoreThanZero(answerTime)) {
                        hasMore = true;
                        return hasMore ? 1 : 0;
                    }
                }
            }
        }
        return hasMore ? 1 : 0;
    }

    public void notifyAudioEvaluating() {
        if (isAttached()) {
            mUiOption.drawUIAudioEvaluating();
        }
    }

    public void notifyAudioEvaluateComplete() {
        if (isAttached()) {
            mUiOption.drawUIAudioEvaluateComplete();
        }
    }

    public boolean isOnAttached() {
        return isAttached();
    }

    /**
     * Runs on the page-stream thread and blocks through the whole answer step: start tone,
     * recording, the view's answer countdown, stop tone, waiting for evaluation, then submit or
     * queue.
     */
    private void notifyAnswerTime(boolean isAudio, double answerTime, TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        if (isAttached()) {
            // For a recording, the ids are cleared and a fresh latch is made before recording
            // starts, so the wait below can only be released by this recording's result.
            if (isAudio) {
                playStartAudio();
                resetRequestId();
                initCountDownLatch();
                if (!doStartRecordAudio(paperPageListBean)) { //开启录音失败
                    // When the id is missing it is fetched (blocking) and recording is tried once
                    // more. If the retry also fails, the step ends with an error.
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getStudentId())) {
                        ensureUserInfoExist(null);
                        if (!doStartRecordAudio(paperPageListBean)) {
                            AnalyticsEventAgent.getInstance().EventLabelUnKnow();
                            if (isAttached()) {
                                mUiOption.drawUIPaperSubmitFailed(null, "未获取评测到结果", false);
                            }
                            return;
                        }
                    } else {
                        AnalyticsEventAgent.getInstance().EventLabelUnKnow();
                        mUiOption.drawUIPaperSubmitFailed(null, "未获取评测到结果", false);
                        return;
                    }
                }
            }
            if (!isAttached()) return;
            // The answer time is rounded up for display; 12.3 seconds becomes 13. Recording is
            // stopped once this call returns.
            mUiOption.drawUIAnswerTime(isAudio, Math.ceil(answerTime));
            if (!isAttached()) return;
            //答题时间内
            if (isAudio) {
                // Stops the engine; the stop tone then plays and blocks until it finishes.
                doStopRecordAudio();
                playStopAudio();
                //等待录音文件回来，在进行页面的提交
                if (mCountDownLatch.code == -1) {
                    if (!isAttached()) {
                        return;
                    }
                    notifyAudioEvaluating();
                    try {
                        mCountDownLatch.await(6, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!isAttached()) {
                        return;
                    }
                    notifyAudioEvaluateComplete();
                }
                //检查mCurrentRequestId,mCurrentRecordId,mCurrentConnectId
                if (TextUtils.isEmpty(mCurrentRequestId) || TextUtils.isEmpty(mCurrentRecordId) || TextUtils.isEmpty(mCurrentConnectId)) {
                    // No evaluation ids arrived, so the recording file, request params and answers
                    // are queued as an evaluation task for EvalHelper instead of being submitted
                    // now.
                    if (!isAttached()) return;
                    JSONObject mRequestParams = getEvalParams(paperPageListBean);
                    List<TestPaperV1Entity.DataBean.PaperPageListBean> displayList = getFilterDisplayList();
                    final int firstQ = displayList.indexOf(paperPageListBean);
                    if (firstQ != -1) {
                        final int lastQ = getNextQuestionIndex(paperPageListBean);
                        int currentQuestion;
                        int currentSub;
                        if (isCurrentQuestion(paperPageListBean)) {
                            if (firstQ >= displayList.size()) {
                                currentSub = firstQ;
                                currentQuestion = firstQ - 1;
                            } else {
                                currentSub = firstQ;
                                currentQuestion = firstQ;
                            }
                        } else {
                            currentSub = lastQ;
                            currentQuestion = firstQ;
                        }
                        final Map<String, String> map = mUiOption.getAnswerOfQuestion(currentQuestion, currentSub);
                        final String isTestOver = isLastPaper(paperPageListBean) ? "1" : "-1";
                        final String submitAnswerTime = String.valueOf(mCurrentTime);//模拟倒计时结束后提交时间
                        // The queued task uses the engine's last audio path, which is the file
                        // written by the recording just stopped.
                        final String audioPath = mTpEngineManager.getLastAudioPath();
                        boolean isLastQuestion = isLastPaper(paperPageListBean);
                        EvalHelper.EvalParamsEntity entity = EvalHelper.EvalParamsEntity.create(mRequestParams, audioPath, map,
                                submitAnswerTime, isTestOver, mTaskId, mResultId);
                        entity.setLastQuestion(isLastQuestion);
                        // When this is not the final question, the next sheet starts only if no
                        // later answer page remains here. Otherwise, completion waits on the queue
                        // just as in the submit callbacks.
                        mEvalHelper.addEvalRunnable(entity);
                        if (!isLastQuestion) {
                            int isMore = hasMoreQuestion(paperPageListBean);
                            boolean shouldNext = false;
                            if (isMore == -1 || isMore == 0) {
                                shouldNext = true;
                            }
                            if (shouldNext)
                                nextPaper();
                        } else {
                            if (mEvalHelper.isEmptyQueue()) {
                                notifySubmitComplete();
                            } else {
                                notifyEvalQueueSubmitting();
                            }
                        }
                    }
                } else {
                    // The ids are present, so the answers go through the normal submit path, with
                    // isAudio true so the range keeps its real start.
                    submitWithQueueCompat(true, paperPageListBean);
                }
            } else {
                // A non-audio page submits only when no later page on the sheet has answer time;
                // the whole sheet is then sent in one submit, after a ding.
                boolean isLastQuestion = isPageLastQuestion(paperPageListBean);
                if (isLastQuestion) {
                    playDingAudio();
                    submitWithQueueCompat(false, paperPageListBean);
                }
            }
        }
    }


    /**
     * Keeps submits in order behind pending evaluations. With an empty queue it submits at once
     * and blocks; otherwise it adds a submit task after the queued ones and moves on.
     */
    private void submitWithQueueCompat(final boolean isAudio, final TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        if (!isAttached()) return;
        if (mEvalHelper.isEmptyQueue()) {
            doSubmitQuestionsWithPaper(isAudio, paperPageListBean);
        } else {
            boolean isLastQuestion = isLastPaper(paperPageListBean);
            List<TestPaperV1Entity.DataBean.PaperPageListBean> displayList = getFilterDisplayList();
            final int firstQ = displayList.indexOf(paperPageListBean);
            if (firstQ != -1) {
                // The range is worked out as in doSubmitQuestionsWithPaper: a type "3" page uses
                // its own index, other pages run to the next answer page, and non-audio ranges
                // start at 0.
                int tempLQ = getNextQuestionIndex(paperPageListBean);
                int currentQuestion;
                int currentSub;
                if (isCurrentQuestion(paperPageListBean)) {
                    if (firstQ >= displayList.size()) {
                        currentQuestion = firstQ - 1;
                        currentSub = firstQ;
                    } else {
                        currentQuestion = firstQ;
                        currentSub = firstQ;
                    }
                } else {
                    currentQuestion = firstQ;
                    currentSub = tempLQ;
                }
                if (!isAudio) //不是语音的时候
                    currentQuestion = 0;
                if (!isAttached()) return;
                final Map<String, String> combineMap = mUiOption.getAnswerOfQuestion(currentQuestion, currentSub);
                //请求提交
                final String isTestOver = isLastPaper(paperPageListBean) ? "1" : "-1";
                final String answerTime = String.valueOf(mCurrentTime);//模拟倒计时结束后提交时间

                //还要提交队列
                EvalHelper.EvalParamsEntity entity = EvalHelper.EvalParamsEntity.createSubmitTask(combineMap,
                        answerTime, isTestOver, mTaskId, mResultId, mCurrentRequestId, mCurrentConnectId, mCurrentRecordId);
                entity.setLastQuestion(isLastQuestion);
                // The task carries the current ids; on this path they may be empty, for example
                // after a non-audio page.
                mEvalHelper.addEvalRunnable(entity);
                if (!isLastQuestion) {
                    boolean shouldNext = false;
                    int isMore = hasMoreQuestion(paperPageListBean);
                    if (isMore == -1 || isMore == 0) {
                        shouldNext = true;
                    }
                    if (shouldNext) {
                        nextPaper();
                    }

                } else {
                    //如果是最后一套卷子，那么就更新评测
                    if (mEvalHelper.isEmptyQueue()) {
                        notifySubmitComplete();
                    } else {
                        notifyEvalQueueSubmitting();
                    }
                }
            }

        }
    }

    /**
     * Manual submit for the current sheet: it needs at least one selected choice, stops playback,
     * then submits from the single-thread executor. The blocking submit therefore stays off the
     * caller's thread.
     */
    public void submitWithManual() {
        //检查选择题是否选择了选择题
        boolean hasChoice = isChooseAnswer();
        if (!hasChoice) {
            ToastUtils.showCenterToast("请先选择答案");
        } else {
            stopCurrentAudio();
            //获取最后一个对象
            mExecutorService.execute(() -> {
                // The sheet's last page is passed as the anchor, so isTestOver and the next-sheet
                // decision are judged from the end of the sheet.
                List<TestPaperV1Entity.DataBean.PaperPageListBean> beanList = getFilterDisplayList();
                TestPaperV1Entity.DataBean.PaperPageListBean lastPaper = beanList.get(beanList.size() - 1);
                submitWithQueueCompat(false, lastPaper);
            });
        }
    }

    /**
     * Scans only the select-type items built by drawViewOnPaper; one selected item on any of them
     * is enough. With no items built yet, the result is false.
     */
    private boolean isChooseAnswer() {
        if (lists != null) {
            for (Object list : lists) {
                if (list instanceof SSTypeQuestionSelectEntity) {
                    SSTypeQuestionSelectEntity entity = (SSTypeQuestionSelectEntity) list;
                    List<ChoiceItemEntity> choiceItemEntities = entity.mChoiceEntities.choiceItems;
                    for (ChoiceItemEntity item : choiceItemEntities) {
                        if (item.isSelect) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 所有都完成了
     * 交卷完毕的状态
     */
    public void notifySubmitComplete() {
        if (isAttached()) {
            mUiOption.drawUIPaperSubmitCompleted();
            mUiOption.drawUICompletePaper();
        }
    }

    /**
     * 评测队列进行的标志
     */
    public void notifyEvalQueueSubmitting() {
        if (isAttached()) {
            // Sets the upload retry limit to RE_UPLOAD_NUM before showing progress.
            // onUploadNumChange uses the same limit to decide when to save the data and stop.
            mEvalHelper.setUploadLimitNum(RE_UPLOAD_NUM);
            mUiOption.drawUIEvalQueueSubmitting(getSubmitCurrentPaper(), mSmallQuestionSize);
        }
    }

    /**
     * Fetches the student id from the user-info request. With a null latch it makes its own and
     * blocks until the id is stored; with a given latch the caller owns the wait.
     */
    public void ensureUserInfoExist(final CountDownLatchWithTag countDownLatch) {
        //开启网络请求:获取准考证号
        Map<String, String> map = new HashMap<>();
        String acccessToken = AppHolder.getInstance().getAccessToken();
        map.put("access-token", acccessToken);
        // needCountDown is true only when no latch was passed in, and only then does this method
        // block.
        boolean needCountDown = countDownLatch == null;
        final CountDownLatchWithTag latchWithTag = needCountDown ? CountDownLatchWithTag.instance(1) : countDownLatch;
        mUiOption.drawUIGettingPrepareInfo();
        MoldTestRSManager.getInstance().requestUserInfo(map)
                .subscribe(new Observer<BaseEntity<UserInfoSettingEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> entity) {
                        if (isAttached()) {
                            mUiOption.drawUIGettingPrepareOver();
                            UserInfoSettingEntity setting = entity.data;
                            // A non-empty id is stored, set as the latch tag and released. A null
                            // setting or an empty id hands the latch to drawUINoUserInfo, and
                            // nothing here counts it down on that path.
                            if (setting != null) {
                                String studentId = setting.studentId;
                                if (!TextUtils.isEmpty(studentId)) {
                                    UserInfoManager.getInstance().setStudentId(studentId);
                                    latchWithTag.tag = studentId;
                                    latchWithTag.countDown();
                                } else
                                    mUiOption.drawUINoUserInfo(latchWithTag, "获取准备信息失败");
                            } else {
                                mUiOption.drawUINoUserInfo(latchWithTag, "获取准备信息失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request error the latch also goes to drawUINoUserInfo, so a waiting
                        // caller stays blocked until it is released there.
                        if (isAttached()) {
                            mUiOption.drawUIGettingPrepareOver();
                            mUiOption.drawUINoUserInfo(latchWithTag, "获取准备信息失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        if (needCountDown) {
            try {
                latchWithTag.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void doStopRecordAudio() {
        mTpEngineManager.stopRecord();
    }

    /**
     * Finds the first type "3" page from this page onward and builds the evaluation request JSON
     * for it with SSoundUtils.
     */
    private JSONObject getEvalParams(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> displayList = getFilterDisplayList();
        final int firstQ = displayList.indexOf(paperPageListBean);
        int count = displayList.size();
        TestPaperV1Entity.DataBean.PaperPageListBean targetPaperPageListBean = null;
        for (int i = firstQ; i < count; i++) {
            paperPageListBean = displayList.get(i);
            String type = paperPageListBean.getStitle_type();
            if (TextUtils.equals(type, "3")) {
                targetPaperPageListBean = paperPageListBean;
                break;
            }

        }
        Log.e(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + targetPaperPageListBean.getId());
        return SSoundUtils.galneRexRequestParams1(mTaskId, mPaperDetailData.getId(), targetPaperPageListBean);
    }

    /**
     * Looks for the same target page as getEvalParams. It returns false, without recording, when
     * none exists from this page on or when the stored student id is empty.
     */
    private boolean doStartRecordAudio(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> displayList = getFilterDisplayList();
        final int firstQ = displayList.indexOf(paperPageListBean);
        int count = displayList.size();
        TestPaperV1Entity.DataBean.PaperPageListBean targetPaperPageListBean = null;
        for (int i = firstQ; i < count; i++) {
            paperPageListBean = displayList.get(i);
            String type = paperPageListBean.getStitle_type();
            if (TextUtils.equals(type, "3")) {
                targetPaperPageListBean = paperPageListBean;
                break;
            }
        }
        if (targetPaperPageListBean == null) {
            return false;
        }
        Log.e(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + targetPaperPageListBean.getId());
        JSONObject signSoundRequest = SSoundUtils.galneRexRequestParams1(mTaskId, mPaperDetailData.getId(), targetPaperPageListBean);
        // The student id is checked after the request is built and before recording starts;
        // notifyAnswerTime treats false as a cue to fetch the id and retry once.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getStudentId())) {
            return false;
        }
        mTpEngineManager.startRecordForConfig(signSoundRequest);
        return true;
    }


    private void notifyUIWaitTime(double waitTime) {
        if (isAttached())
            mUiOption.drawUIWaitTime(Math.ceil(waitTime));
    }

    private void notifyUIListenTips() {
        if (isAttached())
            mUiOption.drawUIListenTips();
    }

    private void notifyUIListenQuestion() {
        if (isAttached())
            mUiOption.drawUIListenQuestion();
    }

    /***
     * 判断集合是否不为空
     * @param list
     * @return
     */
    private boolean isListNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Blank or null strings parse as 0, for example "" gives 0.0. Non-numeric text still throws
     * NumberFormatException.
     */
    private double formatDoubleSafe(String content) {
        //避免转换是string 为空的情况,like Integer.parseInt(null) 会崩溃
        return Double.parseDouble(TextUtils.isEmpty(content) ? "0" : content);
    }

    private int formatIntSafe(String content) {
        return Integer.parseInt(TextUtils.isEmpty(content) ? "0" : content);
    }

    private boolean isMoreThanZero(double dp) {
        return dp > 0;
    }

    private boolean isEqualsOneZero(int dp) {
        return dp == 1;
    }

    /**
     * Only the value 1 enables recording; 0 and any other value mean a non-audio answer.
     */
    private boolean isAudio(int audio) {
        //1为可录音
        return isEqualsOneZero(audio);
    }

    private void notifyUINumPlayAudio(int currentPlayCount) {
        if (isAttached()) {
            mUiOption.drawMoreThanZeroPlay(currentPlayCount);
        }
    }

    /**
     * Ends the current clip through stopWithEndCallBack, so a playback blocked in
     * doPlayAudioWithUrl gets its completion callback and can return.
     */
    public void stopCurrentAudio() {
        if (ijkAudioRecorder != null && ijkAudioRecorder.isPlaying()) {
            ijkAudioRecorder.stopWithEndCallBack();
        }
    }

    //判断当前音频是否在播放
    public boolean isPlaying() {
        return ijkAudioRecorder != null && ijkAudioRecorder.isPlaying();
    }

    private IJKAudioRecorder ijkAudioRecorder;

    public void doPlayAudioByUrlWithNoScroll(String audioUrl, final AudioStateCallback audioStateCallback) {
        LogUtils.error("doPlayAudioByUrlWithNoScroll: " + audioUrl);
        if (!TextUtils.isEmpty(audioUrl)) {
            try {
                // A cached copy is preferred: the last path segment names the file in the app
                // storage directory, so "a/b/q1.mp3" is looked up as that directory plus "q1.mp3".
                // Any failure keeps the original URL.
                String[] urlDatas = audioUrl.split("/");
                String fileName = urlDatas[urlDatas.length - 1];
                String localPath = StoragePaths.getDirPath(AppHolder.getInstance().getContext()) + fileName;
                if (FileUtil.isExisted(localPath)) {
                    audioUrl = localPath;
                }
            } catch (Exception e) {
            }
            LogUtils.error("doPlayAudioByUrlWithNoScroll play: " + audioUrl);
            // Plays without blocking and reports to the caller's callback, which replaces any
            // callback registered before on the shared recorder.
            ijkAudioRecorder = IJKAudioRecorder.getInstance();
            ijkAudioRecorder.regist(audioStateCallback);
            ijkAudioRecorder.onPlay(true, audioUrl);
        }

    }

    /**
     * Blocking playback used by the page steps and prompt tones. An empty URL returns at once
     * without playing.
     */
    private void doPlayAudioWithUrl(String url) {
        LogUtils.error("doPlayAudioWithUrl: " + url);
        if (!TextUtils.isEmpty(url)) {
            try {
                // Uses the same cached-file lookup as doPlayAudioByUrlWithNoScroll.
                String[] urlDatas = url.split("/");
                String fileName = urlDatas[urlDatas.length - 1];
                String localPath = StoragePaths.getDirPath(AppHolder.getInstance().getContext()) + fileName;
                if (FileUtil.isExisted(localPath)) {
                    url = localPath;
                }
            } catch (Exception e) {

            }
            LogUtils.error("doPlayAudioWithUrl play: " + url);

            // Completion and error both release this latch, so a failed clip does not stall the
            // page stream.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            ijkAudioRecorder = IJKAudioRecorder.getInstance();
            ijkAudioRecorder.regist(new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    countDownLatch.countDown();
                    Log.w("TAG", "audioPlayComplete: " + Thread.currentThread().getName());
                }

                @Override
                public void audioPlayError() {
                    countDownLatch.countDown();
                }

                @Override
                public void audioUrlDuration(long duration) {

                }
            });
            // Registering the callback before starting playback keeps an early completion from
            // being missed.
            ijkAudioRecorder.onPlay(true, url);
            //等待播放结束
            try {
                // Waits with no timeout; the callback is unregistered only after a normal release,
                // not after an interrupt.
                countDownLatch.await();
                ijkAudioRecorder.unregist();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            Log.w("TAG", "audioPlayComplete: sleep    ");

        }
    }

    private void notifyUINoMorePaperData() {

    }

    private void notifyUINoPaperData() {

    }

    public int getPaperSize() {
        return mPaperPageList.size();
    }

    /**
     * Attachment means only that the view reference is non-null; deAttach clears it, which
     * silences every later UI call and ends most pending steps.
     */
    private boolean isAttached() {
        return mUiOption != null;
    }

    //取消评测的时候
    private void cancelRecordEngineManager() {
        if (mTpEngineManager != null) {
            mTpEngineManager.cancelRecord();
        }
    }

    /**
     * Teardown order: the view is cleared first, so background steps stop drawing; then playback
     * pauses, both streams and the timer are disposed, the executor stops taking work, and the
     * engine is deleted.
     */
    public void deAttach() {
        mUiOption = null;
        pausePlayer();
        mCompositeDisposable.dispose();
        mCountDownDisposable.dispose();
        mExecutorService.shutdown();
        deleteRecordEngineManager();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50106));
        // The evaluation queue is kept only when leaving from the last sheet; with 3 sheets, index
        // 2 keeps it and any other index destroys it.
        if (mCurrentPaper + 1 != mPaperSize) { //没有答完时销毁评测队列
            mEvalHelper.destroy();
        }
    }

    private void deleteRecordEngineManager() {
        if (mTpEngineManager != null) {
            mTpEngineManager.deleteEngine();
        }
    }

    /**
     * Stops telling the last started clip's callback; the player itself is left alone.
     */
    public void release() {
        if (ijkAudioRecorder != null) {
            ijkAudioRecorder.unregist();
        }
    }

    private void pausePlayer() {
        if (ijkAudioRecorder != null) {
            ijkAudioRecorder.pausePlaying();
        }
    }

    /**
     * Only non-zero codes are handled. The code and message go onto the latch before it is
     * released, so the waiting answer step sees a code other than -1.
     */
    @Override
    public void onEnd(int type, String data) {
        if (type != 0) {
            Log.e(TAG, "onEnd() called with: code = [" + type + "], msg = [" + data + "]");
            if (isAttached()) {
                mCountDownLatch.code = type;
                mCountDownLatch.tag = data;
                mCountDownLatch.countDown();
            }
        }
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        Log.w(TAG, "onResult 评测成功：" + jsonObject);
        if (isAttached()) {
            resetRequestId();
            // The ids come from params.request.request_id, params.app.connect_id and the top-level
            // recordId. A missing part leaves its id empty, and the answer step then queues the
            // recording instead of submitting.
            JSONObject params = jsonObject.optJSONObject("params");
            if (params != null) {
                JSONObject request = params.optJSONObject("request");
                if (request != null) {
                    mCurrentRequestId = request.optString("request_id");
                }

                JSONObject app = params.optJSONObject("app");
                if (app != null) {
                    mCurrentConnectId = app.optString("connect_id");
                }
            }
            mCurrentRecordId = jsonObject.optString("recordId");
            // Code 0 marks success; the count-down releases the 6-second wait in notifyAnswerTime.
            mCountDownLatch.code = 0;
            mCountDownLatch.countDown();
        }
    }

    @Override
    public void onQueueSizeChange(int num) {
        notifyEvalQueueSize(num);
    }

    /**
     * Retry counts of 1 and 2 show a failure count; reaching RE_UPLOAD_NUM saves any pending tasks
     * for later upload and shows a network error, or completes when nothing is pending.
     */
    @Override
    public void onUploadNumChange(int num) {
        //不同num时，不同提示
        if (num >= 1 && num < RE_UPLOAD_NUM) {
            notifySubmitMultipleFailed(num);
        } else if (num >= RE_UPLOAD_NUM) {
            //保存文件
            List<EvalHelper.EvalParamsEntity> dataObject = mEvalHelper.getEvalCollection();
            // Pending tasks are saved under the task, exam, result and create values so that
            // MockReUploadHelper can upload them again.
            if (dataObject != null && !dataObject.isEmpty()) {
                MockReUploadHelper.getInstance(AppHolder.getInstance().getContext())
                        .saveMockData(mTaskId, mExamName, mResultId, mCreate, dataObject);
                notifyShowNetException();
            } else {
                notifySubmitComplete();
            }
        }
    }

    /**
     * Progress is drawn with the submitted-question position and the sheet count.
     */
    private void notifyEvalQueueSize(int num) {
        if (isAttached()) {
            int currentPaper = getSubmitCurrentPaper();
            mUiOption.updateEvalQueueSize(num, currentPaper, getPaperSize());
        }
    }

    private void notifySubmitMultipleFailed(int num) {
        if (isAttached()) {
            mUiOption.showSubmitMultipleFailed(num, RE_UPLOAD_NUM);
        }
    }

    private void notifyShowNetException() {
        if (isAttached()) {
            mUiOption.drawUINetException();
        }
    }

    public void notifyCanScrollable() {
        if (isAttached())
            mUiOption.makeCanScrollable();
    }

    public void notifyUnScrollable() {
        if (isAttached())
            mUiOption.makeUnScrollable();
    }

    @Override
    public void onComplete() {
        notifySubmitComplete();
    }

    public boolean hasEvalTask() {
        return !mEvalHelper.isEmptyQueue();
    }

    /**
     * Position of the question now being submitted: total type "3" pages minus those still queued,
     * plus one. For example, 10 pages with 3 queued gives 8.
     */
    private int getSubmitCurrentPaper() {
        int queueSize = mEvalHelper.getEvalQueueSize();
        int current = (mSmallQuestionSize - queueSize) + 1;
        Log.e(TAG, "SubmitCurrentPaper: " + current);
        return current;
    }

}
