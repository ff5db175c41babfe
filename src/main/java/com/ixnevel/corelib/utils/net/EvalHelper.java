/*
 * Runs a serial queue of speech-evaluation and answer-upload tasks on a private HandlerThread.
 * addEvalRunnable stores an EvalParamsEntity in a synchronized list and posts an
 * EvalQuestionRunnable for it. Each runnable either uploads answers directly, or first scores
 * local audio through the shared XSSoundEngineHelper, waits until the engine reports back, and
 * then uploads with the ids taken from that result. Uploads retry according to the upload limit,
 * using uploadNum, submitSuccess and isActive shared with the helper. Listeners hear about queue
 * size, upload attempts, engine readiness and completion, and destroy tears down the engine and
 * the thread.
 */
package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import io.reactivex.disposables.Disposable;

import com.engine.AudioEndInfo;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.data.app.AppHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EvalHelper {
    private static final int TYPE_EVAL_RUNNABLE = 18;
    public static final String TAG = EvalHelper.class.getSimpleName();
    /**
     * A limit of -1 means retry without counting until an upload succeeds; isInfinite compares
     * against this value.
     */
    private static int UPLOAD_INFINITE = -1;
    /**
     * Attempts made for the current upload. It is raised once per loop pass in limited mode only,
     * and reset to 0 when handleSubmitAudioQuestion returns.
     */
    private volatile int uploadNum;
    /**
     * Maximum upload attempts per task, also handed to the engine. It is volatile because both the
     * handler thread and the engine's retry callback read it.
     */
    private volatile int UPLOAD_LIMIT_NUM;
    private Handler mHandler;
    private OnQueueComplete onQueueComplete;
    private XSSoundEngineHelper mEvalEngine;
    private List<EvalParamsEntity> mEvalCollection;
    /**
     * Cleared when the limit is used up or the engine reports its retries complete. Once it is
     * false, every runnable still queued returns at once without evaluating or uploading, and
     * nothing here sets it back to true.
     */
    private volatile boolean isActive;
    private HandlerThread handlerThread;
    /**
     * Set by a successful upload to end the retry loop, then cleared when the loop exits so the
     * next task starts from a clean state.
     */
    private volatile boolean submitSuccess;
    private TaskQueueListener queueListener;

    private EvalHelper() {
        init();
    }

    /**
     * Each call builds a new helper with its own thread and engine, so callers must keep the
     * instance and call destroy on it.
     */
    public static EvalHelper instance() {
        return new EvalHelper();
    }

    public void setOnQueueComplete(OnQueueComplete onQueueComplete) {
        this.onQueueComplete = onQueueComplete;
    }

    public void setOnReadyListener(OnReadyListener onReadyListener) {
        this.onReadyListener = onReadyListener;
    }

    /**
     * Read only when the engine fires, so it may be set after construction.
     */
    private OnReadyListener onReadyListener;

    /**
     * The thread is started before the Handler is built because the Handler needs its looper.
     * Every posted runnable then runs one at a time on that thread. The helper begins in unlimited
     * mode and active.
     */
    private void init() {
        mEvalCollection = Collections.synchronizedList(new ArrayList<EvalParamsEntity>());
        handlerThread = new HandlerThread("Handler Thread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.createTimer();

        mEvalEngine.setOnReadyListener(new XSSoundEngineHelper.IReadyCallback() {
            @Override
            public void onReady() {
                // Forwarded to the main thread, so the listener can touch UI whichever thread the
                // engine calls back on.
                UIThreadUtil.ensureRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onReadyListener != null) {
                            onReadyListener.onReady();
                        }
                    }
                });

            }
        });
        setUploadLimitNum(UPLOAD_INFINITE);
        setEvalHelperActive(true);
    }


    /**
     * Counts entries not yet removed. Evaluation tasks leave on an engine result and any task
     * leaves on a successful upload, so the count can drop before an upload finishes.
     */
    public int getEvalQueueSize() {
        return mEvalCollection.size();
    }


    /**
     * Returns the live synchronized list, not a copy; callers iterating it must hold its lock, as
     * Collections.synchronizedList requires.
     */
    public List<EvalParamsEntity> getEvalCollection() {
        return mEvalCollection;
    }

    public boolean isEmptyQueue() {
        return mEvalCollection.isEmpty();
    }

    /**
     * The entry is added before posting, so the size reported to onQueueSizeChange already
     * includes it.
     */
    public void addEvalRunnable(EvalParamsEntity evalParamsEntity) {
        mEvalCollection.add(evalParamsEntity);
        notifyHasRunnable(evalParamsEntity);
    }

    private void notifyHasRunnable(EvalParamsEntity evalParams) {
        LogUtils.error("评测队列新增 1，当前数量:" + mEvalCollection.size());
        // The runnable becomes the Message callback, so the handler thread runs it in posting
        // order, behind any earlier task.
        Message.obtain(mHandler, EvalQuestionRunnable.instance(evalParams, this)).sendToTarget();
        if (onQueueComplete != null) {
            onQueueComplete.onQueueSizeChange(mEvalCollection.size());
        }
    }

    /**
     * Clearing onQueueComplete makes the retry loop condition fail on its next check. Removing
     * messages drops tasks that have not started, and interrupting the thread breaks a latch wait
     * or a two-second sleep in progress.
     */
    public void destroy() {
        mEvalEngine.deleteEngine();
        this.onQueueComplete = null;
        mHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        handlerThread.interrupt();
    }

    public void setQueueListener(TaskQueueListener queueListener) {
        this.queueListener = queueListener;
    }

    private void updateUploadNumState() {
        uploadNum++;
    }

    private void resetUploadNum() {
        uploadNum = 0;
    }


    /**
     * Example: 3 allows at most three upload attempts per task, -1 retries until success, and 0
     * makes no attempt at all because 0 < 0 fails.
     */
    public void setUploadLimitNum(int limitNum) {
        this.UPLOAD_LIMIT_NUM = limitNum;
        mEvalEngine.setEvalLimitNum(limitNum);
    }

    private void setEvalHelperActive(boolean active) {
        this.isActive = active;
    }

    /**
     * True only in unlimited mode before a success, so in that mode the loop keeps going without
     * counting.
     */
    private boolean isInfinite() {
        return UPLOAD_LIMIT_NUM == UPLOAD_INFINITE && !submitSuccess;
    }

    /**
     * Besides receiving callbacks, this listener gates every upload: handleSubmitAudioQuestion
     * loops only while it is set.
     */
    public interface OnQueueComplete {
        void onComplete();

        void onQueueSizeChange(int queueSize);

        void onUploadNumChange(int uploadNum);

    }

    /**
     * True in limited mode while attempts remain and none has succeeded. With a limit of 2,
     * uploadNum goes from 0 to 1 to 2 over two passes, after which 2 < 2 fails and the loop stops.
     */
    private boolean isNoOverLimitNum() {
        return !isInfinite()
                && uploadNum < UPLOAD_LIMIT_NUM && !submitSuccess;
    }

    /**
     * One queued task, run on the helper's thread. While its evaluation runs it is also the
     * engine's sound callback, so onResult and onEnd release the latch it waits on.
     */
    public static class EvalQuestionRunnable implements XSSoundEngineHelper.XSSoundCallBack, Runnable {
        private final JSONObject mEvalParams;
        private final boolean isSubmitTask;
        private String evalText;
        private String coreType;
        private EvalHelper evalHelper;
        private XSSoundEngineHelper evalEngine;
        private String localAudioPath;
        private EvalParamsEntity evalParamsEntity;
        private String mCurrentRequestId = "";
        private String mCurrentConnectId = "";
        private String mCurrentRecordId = "";
        private CountDownLatch countDownLatch;

        /**
         * Copies the entity's ids into its own fields so onResult can replace them without
         * touching the entity. Submit tasks keep the ids passed to createSubmitTask, while
         * evaluation tasks start from the entity's empty defaults.
         */
        public EvalQuestionRunnable(EvalParamsEntity evalParamsEntity, EvalHelper evalHelper) {
            this.evalText = evalParamsEntity.evalText;
            this.coreType = evalParamsEntity.coreType;
            this.evalHelper = evalHelper;
            this.evalEngine = evalHelper.mEvalEngine;
            this.localAudioPath = evalParamsEntity.localAudioPath;
            this.evalParamsEntity = evalParamsEntity;
            this.mEvalParams = evalParamsEntity.evalParams;
            this.isSubmitTask = evalParamsEntity.isSubmitTask;
            countDownLatch = new CountDownLatch(1);
            mCurrentRequestId = evalParamsEntity.requestId;
            mCurrentConnectId = evalParamsEntity.connectId;
            mCurrentRecordId = evalParamsEntity.recordId;
        }

        public static EvalQuestionRunnable instance(EvalParamsEntity evalParamsEntity, EvalHelper evalHelper) {
            return new EvalQuestionRunnable(evalParamsEntity, evalHelper);
        }

        @Override
        public void run() {
            Log.e(EvalHelper.TAG, "run: start");
            // A helper made inactive by an exhausted limit turns every later task into a no-op.
            if (evalHelper.isActive) {
                if (isSubmitTask) {
                    try {
                        LogUtils.error("评测队列,当前是 作答题：" + evalParamsEntity.answerMap.toString() +
                                "  音频路径: " + localAudioPath);
                    } catch (Exception e1) {
                    }
                    handleSubmitAudioQuestion(evalParamsEntity);
                    try {
                        LogUtils.error("评测队列,当前作答题：  作答题提交完成" + evalParamsEntity.answerMap.toString() +
                                "  队列数量: " + evalHelper.mEvalCollection.size());

                    } catch (Exception e1) {
                    }
                } else {

                    LogUtils.error("评测队列,当前开始评测文本：" + mEvalParams.toString() +
                            "  音频路径: " + localAudioPath);
                    // The engine is shared by all tasks, so each evaluation binds the callback and
                    // retry listener to itself before starting. Because tasks run one by one, only
                    // the current task is waiting.
                    evalEngine.setSoundCallBack(this);
                    evalEngine.setReEvalNumListener(new XSSoundEngineHelper.ReEvalNumListener() {
                        @Override
                        public void reEvalNum(int tryTime, int score) {
                            if (evalHelper.onQueueComplete != null) {
                                Log.e(EvalHelper.TAG, "正在无线评测中,当前评测次数: " + tryTime);
                                evalHelper.onQueueComplete.onUploadNumChange(tryTime - 1);
                            }
                        }

                        @Override
                        public void reEvalComplete() {
                            if (evalHelper.onQueueComplete != null) {
                                evalHelper.onQueueComplete.onUploadNumChange(evalHelper.UPLOAD_LIMIT_NUM);
                                evalHelper.setEvalHelperActive(false);
                            }
                        }
                    });
                    evalEngine.startEvalWithLocalAudio(mEvalParams, localAudioPath);
                    LogUtils.error("评测队列,当前评测文本评测结束" +
                            "CurrentRequestId: " + mCurrentRequestId + "  CurrentConnectId: " +
                            "  " + mCurrentConnectId + "  CurrentRecordId: " + mCurrentRecordId);
                    try {
                        // This blocks the handler thread, and with it every queued task, until
                        // onResult or onEnd counts the latch down, or destroy interrupts the
                        // thread. The callback must be delivered on some other thread or this
                        // wait never ends.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Runs after the latch opens, so the request and record ids from onResult are
                    // in place for the upload.
                    handleSubmitAudioQuestion(evalParamsEntity);
                }
                // Notified after each task, whether or not its upload succeeded.
                if (evalHelper.queueListener != null) {
                    evalHelper.queueListener.onQueueStateChange(evalHelper.mEvalCollection.size());
                }
            }
        }

        /**
         * Retries this entity's upload until onNext sets submitSuccess or, in limited mode,
         * uploadNum reaches the limit. The condition is checked again right after subscribe
         * returns, so how often the loop repeats depends on when the observer gets its result. On
         * exit, both the success flag and the counter are reset for the next task.
         */
        private void handleSubmitAudioQuestion(final EvalParamsEntity evalParamsEntity) {
            Log.e(EvalHelper.TAG, "评测队列，当前状态 ，开始提交答案，handleSubmitAudioQuestion: start");
            while (evalHelper.onQueueComplete != null && (evalHelper.isInfinite() || evalHelper.isNoOverLimitNum())) {

                // In unlimited mode attempts are not counted, so uploadNum stays 0.
                if (!evalHelper.isInfinite()) {
                    evalHelper.updateUploadNumState();

                }
                // When the engine host is unreachable, the pass waits two seconds and counts as a
                // failed attempt instead of calling the service.
                if (XSNetUtils.reachEngineHost()) {
                    Log.e(EvalHelper.TAG, "评测队列，当前状态 ，开始提交答案，handleSubmitAudioQuestion: start uploadNum: "
                            + evalHelper.uploadNum
                            + " " + evalParamsEntity.taskId + " " +
                            evalParamsEntity.complete + "  " + mCurrentRequestId + "  " +
                            mCurrentRecordId + " " + evalParamsEntity.resultId + " " +
                            evalParamsEntity.answerMap.toString());

                    // The request and record ids come from onResult for evaluation tasks, or from
                    // createSubmitTask for submit tasks; the connect id is only logged.
                    Api.instance().getMockExamService().startTestTask(AppHolder.getInstance().getUserId(),
                            evalParamsEntity.taskId,
                            evalParamsEntity.time,
                            evalParamsEntity.complete,
                            mCurrentRequestId,
                            mCurrentRecordId,
                            evalParamsEntity.resultId,
                            evalParamsEntity.answerMap)
                            .subscribe(new XSObserver<BaseEntity<String>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(BaseEntity<String> stringBaseEntity) {
                                    Log.e(EvalHelper.TAG, "评测队列，当前状态 ，开始提交答案 " +
                                            "方法 执行成功handleSubmitAudioQuestion: submit answers  " +
                                            "start   " + stringBaseEntity.toString());
                                    // Ends the retry loop on its next check and also makes
                                    // isInfinite false.
                                    evalHelper.submitSuccess = true;
                                    try {
                                        // For an evaluation task, onResult may already have
                                        // removed the entity; remove then returns false.
                                        evalHelper.mEvalCollection.remove(evalParamsEntity);
                                    } catch (Exception e) {

                                    }
                                    if (evalHelper.onQueueComplete != null) {
                                        evalHelper.onQueueComplete.onQueueSizeChange(evalHelper.mEvalCollection.size());
                                        // Only the entity flagged by setLastQuestion triggers
                                        // onComplete, and only after its own upload succeeds.
                                        if (evalParamsEntity.isLastQuestion) {
                                            evalHelper.onQueueComplete.onComplete();
                                        }
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    Log.e(EvalHelper.TAG, "评测队列，当前状态 ，开始提交答案 " +
                                            "方法 执行失败handleSubmitAudioQuestion: " +
                                            "" + e.getMessage());
                                    // A failed call counts like an unreachable host: the listener
                                    // sees the attempt count and the helper may be deactivated.
                                    onUploadNumChange();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    Log.e(EvalHelper.TAG, "评测队列，当前状态 ，开始提交答案 " +
                            "方法 执行完成handleSubmitAudioQuestion: submit answers  " +
                            "start");
                } else {
                    try {
                        TimeUnit.SECONDS.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e(EvalHelper.TAG, "评测队列，当前状态 ，开始提交答案 " +
                            "方法 执行完成  网络状态 ：false submit answers  " +
                            "start");
                    onUploadNumChange();

                }

            }

            evalHelper.submitSuccess = false;
            evalHelper.resetUploadNum();
            Log.e(EvalHelper.TAG, "评测队列，当前状态 ，开始提交答案 方法 执行完成" +
                    "handleSubmitAudioQuestion:  提交成功submit answers  start");
        }

        /**
         * Does nothing in unlimited mode. Otherwise it reports uploadNum and, once no attempts
         * remain, deactivates the helper so later queued tasks are skipped. Example: with a limit
         * of 2, the second failure reports 2, and since 2 < 2 fails, isActive becomes false.
         */
        private void onUploadNumChange() {
            if (!evalHelper.isInfinite()) {
                if (evalHelper.onQueueComplete != null) {
                    Log.e(EvalHelper.TAG, "evalHelper.onUploadNumChange准备执行," +
                            " uploadNum: " + evalHelper.uploadNum);
                    evalHelper.onQueueComplete.onUploadNumChange(evalHelper.uploadNum);
                }
                if (!evalHelper.isNoOverLimitNum()) {
                    evalHelper.setEvalHelperActive(false);
                }
            }
        }

        @Override
        public void onReady() {

        }

        @Override
        public void onError(int error, String message) {

        }

        @Override
        public void onRecordStop() {

        }

        @Override
        public void onRecordingBuffer(byte[] data, int len) {

        }

        @Override
        public void onUpdateVolume(int volume) {

        }

        @Override
        public void onEnd(AudioEndInfo moduleEndPack) {
            countDownLatch.countDown();
        }

        @Override
        public void onStartRecord() {

        }

        /**
         * Reads request_id from params.request, connect_id from params.app and recordId from the
         * top level; optString yields an empty string for a missing key. The entity leaves the
         * queue here, before its upload. The latch is released last so the ids are set before run
         * continues.
         */
        @Override
        public void onResult(JSONObject resultObject) {
            JSONObject params = resultObject.optJSONObject("params");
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
            mCurrentRecordId = resultObject.optString("recordId");
            evalHelper.mEvalCollection.remove(evalParamsEntity);
            Log.e(EvalHelper.TAG, "onResult:  mCurrentRequestId: " + mCurrentRequestId + "  " +
                    "mCurrentConnectId:   " + mCurrentConnectId + "  mCurrentRecordId: " + mCurrentRecordId);
            countDownLatch.countDown();
        }
    }

    /**
     * Describes one task. The factories give three shapes: text and audio path only; evaluation
     * parameters plus answers, for evaluate-then-upload; or answers plus known ids, for an
     * upload-only task.
     */
    public static class EvalParamsEntity {


        private String evalText;
        private String coreType;
        private Map<String, String> answerMap;
        private String time;
        private String taskId;
        private String resultId;
        private String complete;

        private EvalParamsEntity(String evalText, String coreType, String localAudioPath) {
            this.evalText = evalText;
            this.coreType = coreType;
            this.localAudioPath = localAudioPath;
        }

        private EvalParamsEntity(Map<String, String> answerMap, String time, String complete, String taskId, String resultId) {
            this.answerMap = answerMap;
            this.time = time;
            this.taskId = taskId;
            this.resultId = resultId;
            this.complete = complete;
        }

        /**
         * evalParams must be non-null, since its string form is stored here.
         */
        private EvalParamsEntity(JSONObject evalParams, String localAudioPath,
                                 Map<String, String> answerMap, String time, String complete,
                                 String taskId, String resultId) {
            this.evalParams = evalParams;
            this.evalParamsStr = evalParams.toString();
            this.localAudioPath = localAudioPath;
            this.complete = complete;
            this.answerMap = answerMap;
            this.time = time;
            this.taskId = taskId;
            this.resultId = resultId;
        }

        public static EvalParamsEntity create(String evalText, String coreType, String localAudioPath) {
            return new EvalParamsEntity(evalText, coreType, localAudioPath);
        }

        public static EvalParamsEntity create(JSONObject evalParams, String localAudioPath,
                                              Map<String, String> answerMap, String time, String complete,
                                              String taskId, String resultId) {
            EvalParamsEntity evalParamsEntity = new EvalParamsEntity(evalParams, localAudioPath, answerMap, time, complete, taskId, resultId);
            return evalParamsEntity;
        }

        /**
         * Marks the entity so run skips evaluation and uploads at once with the given request and
         * record ids.
         */
        public static EvalParamsEntity createSubmitTask(Map<String, String> answerMap, String time,
                                                        String complete, String taskId, String resultId,
                                                        String mCurrentRequestId,
                                                        String mCurrentConnectId,
                                                        String mCurrentRecordId) {
            EvalParamsEntity entity =
                    new EvalParamsEntity(answerMap, time, complete, taskId, resultId);
            entity.isSubmitTask = true;
            entity.requestId = mCurrentRequestId;
            entity.connectId = mCurrentConnectId;
            entity.recordId = mCurrentRecordId;
            return entity;
        }

        /**
         * Empty by default, which is what evaluation tasks carry until onResult supplies the
         * engine's ids.
         */
        private String requestId = "";
        private String connectId = "";
        private String recordId = "";
        private boolean isSubmitTask;
        /**
         * 评测参数
         */
        public JSONObject evalParams;
        public String evalParamsStr;
        /**
         * 本地音频路径
         */
        public String localAudioPath;
        private boolean isLastQuestion;

        /**
         * When set, a successful upload of this entity fires onComplete.
         */
        public void setLastQuestion(boolean lastQuestion) {
            isLastQuestion = lastQuestion;
        }
    }

    /**
     * Receives the list size after each task finishes, called on the helper's thread.
     */
    public interface TaskQueueListener {
        void onQueueStateChange(int queueSize);
    }

    /**
     * Called on the main thread when the engine reports it is ready.
     */
    public interface OnReadyListener {
        void onReady();
    }
}
