/*
 * Wraps a SingEngine speech-evaluation engine to record or replay audio and get a scored result,
 * and resubmits failed attempts automatically. The engine is built on a background thread and
 * reports back through this class's listener methods; readiness, set in onReady, gates the start
 * methods. Each started evaluation's token id goes into mEvalSets, and results or end events count
 * only while their token is pending. A failed end event, or the countdown started after stopRecord
 * or a resubmission, leads to handleReEvalResultV1. That method checks permission and network,
 * then resubmits the saved audio through performReevaluate, waits on a network timer, or gives up
 * by reporting onEnd to the XSSoundCallBack.
 */
package com.ixnevel.corelib.core.evaluation;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.engine.AudioEndInfo;
import com.engine.ServerType;
import com.example.ui.widget.dialog.DialogHelper;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSSoundErrorUtils;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class XSSoundEngineHelper implements BaseSingEngine.EvalReturnTokenIdCallback, BaseSingEngine.OnRestartListener, BaseSingEngine.ResultListener, OnEndCallback {
    /**
     * Passed to setEvalLimitNum to turn off the retry limit; infinite mode also takes audio from
     * lastEvalPath, checks the engine host, backs off between retries and waits for the network
     * instead of giving up.
     */
    public static final int EVAL_LIMIT_INFINITE = -1;

    /**
     * Holds the most recent one-shot network wait timer from createNetTimeTask; each new one
     * replaces the reference.
     */
    private Timer mNetTimeTask;

    /**
     * Path reused when resubmitting in infinite mode, and the fallback when the engine reports an
     * empty wav path.
     */
    private String lastEvalPath;

    private ReEvalNumListener reEvalNumListener;

    /**
     * Resubmissions counted since the last start; reset by resetReEval, raised by
     * updateReEvalState and compared with evalLimitNum.
     */
    private int reEvalNum;
    private final int RE_EVAL_LIMIT_NUM = 1;
    /**
     * With the default of one, a failed attempt is resubmitted once: reEvalNum goes from 0 to 1 on
     * that retry, and the next failure finds 1 >= 1 and gives up.
     */
    private int evalLimitNum = RE_EVAL_LIMIT_NUM;
    private String tokenId;
    private OnReadyListener onReadyListener;
    /**
     * Set only in onReady, under the object lock; startRecord and startEvalWithLocalAudio refuse
     * to start while it is false.
     */
    private boolean isInitOk;
    private Timer timer;
    /**
     * Result wait timeout, started after stopRecord and after each resubmission that gets a token,
     * and cancelled by a matching result, by cancelQuiet and at the start of handleReEvalResultV1.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * The timer length is chosen from evalLimitNum when the timer is built, so call this after
     * setEvalLimitNum for the length to follow the new limit.
     */
    public void createTimer() {
        mCountDownTimer = createTimeTask();
    }

    private EvalTaskListener evalTaskListener;

    public void setEvalTaskListener(EvalTaskListener evalTaskListener) {
        this.evalTaskListener = evalTaskListener;
    }

    public void setOnReadyListener(OnReadyListener onReadyListener) {
        boolean ready;
        // onReady sets isInitOk and reads the listener under this same lock, so exactly one of the
        // two paths calls the listener, whichever order they run in.
        synchronized (this) {
            this.onReadyListener = onReadyListener;
            ready = isInitOk;
        }
        // The engine starts in the constructor and may be ready before its listener is set: the
        // listener then hears it after the caller's current work, as it would from the engine.
        if (ready && onReadyListener != null) {
            new Handler(Looper.getMainLooper()).post(onReadyListener::onReady);
        }
    }

    public void setLastEvalPath(String lastEvalPath) {
        this.lastEvalPath = lastEvalPath;
    }

    /**
     * Takes EVAL_LIMIT_INFINITE or a maximum number of resubmissions per start.
     */
    public void setEvalLimitNum(int evalLimitNum) {
        this.evalLimitNum = evalLimitNum;
    }

    /**
     * Most engine events are forwarded only while this is set, and the retry logic does not
     * resubmit without it.
     */
    public void setSoundCallBack(XSSoundCallBack soundCallBack) {
        this.mSoundCallBack = soundCallBack;
    }

    public void setReEvalNumListener(ReEvalNumListener reEvalNumListener) {
        this.reEvalNumListener = reEvalNumListener;
    }

    /**
     * 评测task监听
     */
    public interface EvalTaskListener {
        /**
         * States passed to onEvalStateChange as an evaluation moves along; on a record permission
         * error the engine's own error code is passed instead, so values outside this list can
         * arrive.
         */
        int EVAL_TAPE_START = 0x01;
        int EVAL_TAPE_DO_START = 0x02;
        int EVAL_TAPE_PRE_START = 0x03;
        int EVAL_TAPE_ACTION_START = 0x04;
        int EVAL_TAPE_WAIT_RESULT = 0x05;
        int EVAL_TAPE_ERROR_NO_NET = 0x06;
        int EVAL_TAPE_ERROR_NO_REAL_CONNECT = 0x07;
        int EVAL_TAPE_ERROR_NO_FILE = 0x08;
        int EVAL_TAPE_ERROR_OTHER = 0x09;

        int EVAL_TAPE_SUCCESS = 0x0a;

        void onEvalStateChange(int code);
    }

    public interface XSSoundCallBack {
        void onEnd(AudioEndInfo audioEndInfo);

        void onResult(JSONObject jsonObject);

        void onStartRecord();

        void onReady();

        void onRecordingBuffer(byte[] data, int length);

        void onUpdateVolume(int volume);

        void onRecordStop();

        void onError(int code, String msg);
    }

    private SingEngine mSingEngine;
    private XSSoundCallBack mSoundCallBack;
    public Context mContext;

    /**
     * The constructor returns before the engine exists; wait for onReady, through OnReadyListener
     * or XSSoundCallBack, before starting a recording.
     */
    private XSSoundEngineHelper() {
        this.mContext = AppHolder.getInstance().getContext();
        initEngine();
        mCountDownTimer = createTimeTask();
        mEvalSets = Collections.synchronizedSet(new HashSet<>());
    }

    public static XSSoundEngineHelper newInstance() {
        return new XSSoundEngineHelper();
    }


    private void initEngine() {
        // Engine creation runs off the calling thread; an exception is only printed, and isInitOk
        // then stays false until an onReady arrives, so the start methods keep returning false.
        new Thread() {
            @Override
            public void run() {
                try {
                    mSingEngine = SingEngine.newInstance(mContext);
                    mSingEngine.setServerType(ServerType.CLOUD);
                    mSingEngine.setOpenVad(false, null);
                    mSingEngine.setServerAPI(AppHolder.getInstance().getServerApi());
                    mSingEngine.setRecordMute(true);
                    // This object receives the engine's callbacks: results, end events, volume,
                    // recording buffers and the token id of each started evaluation.
                    mSingEngine.setListener(XSSoundEngineHelper.this);
                    mSingEngine.setEnableHttpDns(true);
                    mSingEngine.setHttpDnsValue(0);
                    mSingEngine.setOnEndCallback(XSSoundEngineHelper.this);
                    mSingEngine.setServerTimeout(60);
                    mSingEngine.setEvalReturnTokenIdCallback(XSSoundEngineHelper.this);
                    JSONObject initJson = mSingEngine.buildInitJson(AppHolder.getInstance().getAppId(), AppHolder.getInstance().getAppSecret());
                    mSingEngine.setNewCfg(initJson);
                    mSingEngine.createEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onBegin() {
        if (mSoundCallBack != null) {
            mSoundCallBack.onStartRecord();
        }
    }

    @Override
    public void onStartChangeUrl() {

    }

    @Override
    public void onEndChangeUrl() {

    }

    @Override
    public void onResult(JSONObject msg) {
        // A result whose token is not pending, such as one from a cancelled or superseded attempt,
        // is dropped.
        String tokenId = msg.optString("tokenId");
        LogUtils.error("onResult " + tokenId);
        LogUtils.error("eval :onResult " + tokenId + "   msg :" + msg.toString());
        if (!TextUtils.isEmpty(tokenId) && mEvalSets.contains(tokenId)) {
            // Clearing the whole set makes any later end event or result for this evaluation be
            // ignored.
            mEvalSets.clear();
            // Without a sound callback the tokens are still cleared, but the countdown keeps
            // running and no success state is reported.
            if (mSoundCallBack != null) {
                //cancel countdown timer
                mCountDownTimer.cancel();
                LogUtils.error("over");
                if (evalTaskListener != null) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_SUCCESS);
                }
                mSoundCallBack.onResult(msg);

            }
        }
    }


    /**
     * Returns true when no token is pending, that is, when no evaluation is waiting for its
     * outcome.
     */
    public boolean isEvaluation() {
        return mEvalSets.isEmpty();
    }

    @Deprecated
    @Override
    public void onEnd(int error, String tokenId) {
        if (mSoundCallBack != null) {
            mSoundCallBack.onError(error, tokenId);
        }
    }

    /**
     * 是否超出重新评测限制
     */
    public boolean isReEvalOverLimit() {
        // Never over the limit in infinite mode; otherwise, with a limit of 2, reEvalNum 0 or 1
        // still allows a retry and 2 does not.
        return !isInfinite() && reEvalNum >= evalLimitNum;
    }

    /**
     * 是否可以无限评测
     */
    private boolean isInfinite() {
        return evalLimitNum == EVAL_LIMIT_INFINITE;
    }

    @Override
    public void onUpdateVolume(int value) {
        if (mSoundCallBack != null) {
            mSoundCallBack.onUpdateVolume(value);
        }
    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int value) {
        if (mSoundCallBack != null) {
            mSoundCallBack.onRecordingBuffer(bytes, value);
        }
    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onReady() {
        OnReadyListener listener;
        synchronized (this) {
            isInitOk = true;
            listener = onReadyListener;
        }
        if (mSoundCallBack != null) {
            mSoundCallBack.onReady();
        }
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onRecordStop() {
        if (mSoundCallBack != null) {
            mSoundCallBack.onRecordStop();
        }
    }

    public interface OnReadyListener {
        void onReady();
    }

    /**
     * The ready listener under the name the evaluation queue uses.
     */
    public interface IReadyCallback extends OnReadyListener {
    }


    /**
     * 评测成功或者最终失败的会回调这个接口
     */
    @Override
    public void onEnd(AudioEndInfo info) {
        // The token is removed whatever the outcome; only a non-zero code with a sound callback
        // set goes on to the retry logic, so a zero code only retires the token.
        String tokenId = info.getTokenId();
        LogUtils.error("eval :tokenId " + tokenId + "   msg :" + info.toString());

        if (!TextUtils.isEmpty(tokenId) && mEvalSets.contains(tokenId)) {
            mEvalSets.remove(tokenId);
            if (mSoundCallBack != null && info.getCode() != 0) {
                //评测失败 then re eval
                handleReEvalResultV1(info);
            }
        }

    }

    /**
     * 开始录音
     */
    public void startRecord(String refText, String coreType) {
        // Ignores whether the start succeeded and records to the engine's default path.
        startRecord(refText, coreType, null);
    }

    /**
     * 开始录音
     */
    public boolean startRecord(EvalEntity evalEntity) {
        // Takes the text, core type, audio path and rate scale from the entity.
        return startRecord(evalEntity.getText(), evalEntity.getType(), evalEntity.getPath(), evalEntity.getRateScale());
    }

    public boolean startRecord(String refText, String coreType, String path) {
        // Uses a rate scale of 1.0.
        return startRecord(refText, coreType, path, 1.0f);
    }

    /**
     * 开始录音
     */
    public boolean startRecord(String refText, String coreType, String path, float rateScale) {
        // The result reflects readiness only: it stays true when mSingEngine is null or when
        // building the config throws, since the exception is caught and printed.
        boolean success = true;
        if (isInitOk) {
            if (mSingEngine != null) {
                try {
                    JSONObject cfg = new JSONObject();
                    // Both strings are trimmed, so a null value throws here and ends the attempt
                    // inside the catch.
                    cfg.put("coreType", coreType.trim());
                    cfg.put("refText", refText.trim());
                    cfg.put("rank", 100);// 100分制
                    cfg.put("attachAudioUrl", 1);
                    cfg.put("symbol", 1);
                    cfg.put("rateScale", rateScale);
                    final String userId = UserInfoManager.getInstance().getUserId();
                    cfg.put("userid", userId);
                    JSONObject mStartJson = mSingEngine.buildStartJson(userId, cfg);
                    mSingEngine.setStartCfg(mStartJson);
                    // An empty or null path falls back to the engine's default wav path; the
                    // engine may still record elsewhere, which is why performReevaluate reads the
                    // real path back with getWavPath.
                    if (TextUtils.isEmpty(path)) {
                        mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));// 实际设置的录音路径可能是该路径也有可能是其他路径，具体以getWavPath()为准
                    } else {
                        mSingEngine.setWavPath(path);
                    }

                    // Each new recording starts with a fresh retry count; its token id arrives
                    // later through onGetEvalTokenId.
                    resetReEval();
                    mSingEngine.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Unlike startRecord this checks neither isInitOk nor mSingEngine, so call it only after
     * onReady; the caller's cfg gains a userid entry.
     */
    public void startRecordForConfig(JSONObject cfg) {

        try {
            final String userId = UserInfoManager.getInstance().getUserId();
            cfg.put("userid", userId);
            JSONObject mStartJson = mSingEngine.buildStartJson(userId, cfg);
            mSingEngine.setStartCfg(mStartJson);

            mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));// 实际设置的录音路径可能是该路径也有可能是其他路径，具体以getWavPath()为准
            resetReEval();
            mSingEngine.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 使用本地音源进行评测
     */
    public boolean startEvalWithLocalAudio(JSONObject tempCfg, String path) {
        boolean success = true;

        // EVAL_TAPE_START is reported before the readiness check, so it is sent even when the
        // method then returns false.
        if (evalTaskListener != null) {
            evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_START);
        }

        if (isInitOk) {
            if (mSingEngine != null) {
                try {

                    final String userId = UserInfoManager.getInstance().getUserId();
                    tempCfg.put("userid", userId);
                    JSONObject mStartJson = mSingEngine.buildStartJson(userId, tempCfg);
                    mSingEngine.setStartCfg(mStartJson);
                    resetReEval();
                    // Saving the path lets infinite mode and the empty-path fallback in
                    // performReevaluate submit the same file again.
                    setLastEvalPath(path);
                    mSingEngine.setWavPath(path);
                    LogUtils.error("startEvalWithLocalAudio: ");
                    if (evalTaskListener != null) {
                        evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_DO_START);
                    }

                    // The file goes through the resubmission path, which counts as an attempt in
                    // finite mode: reEvalNum becomes 1 here, so with the default limit of 1 a
                    // failure of this first submission is not retried.
                    performReevaluate();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            success = false;
        }
        return success;
    }

    private void resetReEval() {
        reEvalNum = 0;
    }

    public void stopRecord() {
        // Starting the countdown after stop bounds the wait for the result; if no matching
        // onResult cancels it, onFinish treats the attempt as failed.
        if (mSingEngine != null) {
            mSingEngine.stop();
            mCountDownTimer.start();
        }
    }

    private CountDownTimer createTimeTask() {
        // Seven seconds, or ten when evalLimitNum was already infinite at creation, ticking once a
        // second.
        return new CountDownTimer(isInfinite() ? 10 * 1000 : 7 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                LogUtils.error("onTick: " + l);
            }

            @Override
            public void onFinish() {
                // The timeout becomes an end info with code -1 and goes through the same retry
                // handling as an engine failure.
                AudioEndInfo info = new AudioEndInfo();
                info.setCode(-1);
                info.setMsg("wait data time out");
                handleReEvalResultV1(info);
            }
        };
    }

    private Timer createNetTimeTask() {
        final Timer timerNet = new Timer();
        // First runs after three seconds and cancels its own timer on that run, so it resubmits at
        // most once, or does nothing if deleteEngine has cleared the sound callback.
        timerNet.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mSoundCallBack == null) {
                    timerNet.cancel();
                } else {
                    // The host check only feeds the log; performReevaluate runs whatever it
                    // returns.
                    boolean flag = XSNetUtils.reachEngineHost();
                    LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:" + reEvalNum + "  reachEngineHost: " + flag);
                    timerNet.cancel();
                    //执行重新评测
                    performReevaluate();
                }
            }
        }, 3000, 3000);
        return timerNet;
    }

    /**
     * 如果需要重新评测,则自动恢复环境
     */
    private synchronized void handleReEvalResultV1(AudioEndInfo info) {

        // Synchronized like performReevaluate, so a retry decision and a resubmission on this
        // object never interleave.
        long start = System.currentTimeMillis();
        LogUtils.error("re eval start cancel  " + Thread.currentThread().getName());
        // The countdown is stopped first so a timeout cannot start a second retry for the same
        // failure.
        mCountDownTimer.cancel();

        // When the error utility handles the code as a record-permission error, the raw code is
        // reported and nothing is retried.
        if (XSSoundErrorUtils.dealSSoundError(info.getCode(), XSSoundErrorUtils.RecordPermissionErrorAction.create())) {
            if (evalTaskListener != null) {
                evalTaskListener.onEvalStateChange(info.getCode());
            }
            return;
        }
        boolean reachable = XSNetUtils.isNetAvailable();

        if (reachable) {
            // Finite mode trusts the network check alone; infinite mode also needs the engine host
            // to answer, so only infinite mode can reach the host-unreachable branch below.
            reachable = isInfinite()?XSNetUtils.reachEngineHost():reachable;
            if (reachable) {
                if (isInfinite()) {
                    if (mSoundCallBack == null) {
                        mCountDownTimer.cancel();
                    } else {
                        LogUtils.error("评测队列,当前状态 评测失败 正在重新开始评测 原因：code: " + info.getCode() + " msg:" + info.getMsg()
                                + "评测次数" + reEvalNum);
                        LogUtils.error("re eval start over 2: " + Thread.currentThread().getName()
                                + (System.currentTimeMillis() - start));
                        // Infinite mode counts here because performReevaluate counts only in
                        // finite mode.
                        updateReEvalState();
                        // Backoff while holding the lock: once reEvalNum exceeds 3 the thread
                        // sleeps 4 + min(reEvalNum, 10) seconds, e.g. 9 s at reEvalNum 5 and 14 s
                        // at reEvalNum 12.
                        if (reEvalNum > 3) {
                            try {
                                TimeUnit.SECONDS.sleep(4 + (reEvalNum > 10 ? 10 : reEvalNum));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Checked again because deleteEngine may clear the callback during the
                        // sleep.
                        if (mSoundCallBack != null) {
                            boolean flag = performReevaluate();
                            // False means no audio file or no token came back, so the attempt ends
                            // with the original failure info.
                            if (!flag) {
                                mSoundCallBack.onEnd(info);
                            }
                            LogUtils.error("onFinish() called eval re " + flag);
                        }
                    }
                } else {
                    // The count is not raised here; performReevaluate raises it before
                    // resubmitting.
                    if (!isReEvalOverLimit()) {
                        //执行重新评测
                        if (mSoundCallBack == null) {
                            mCountDownTimer.cancel();
                        } else {
                            LogUtils.error("re eval start over 2: " + Thread.currentThread().getName()
                                    + (System.currentTimeMillis() - start));
                            boolean flag = performReevaluate();
                            if (!flag) {
                                mSoundCallBack.onEnd(info);
                            }
                            LogUtils.error("onFinish() called eval re " + flag);
                        }
                    } else {
                        // Giving up: pending tokens are dropped, a ReEvalNumListener is told
                        // instead of showing the failure dialog, and onEnd reports the last
                        // failure.
                        mEvalSets.clear();
                        if (mSoundCallBack != null) {
                            if (reEvalNumListener != null) {
                                //超出次数
                                reEvalNumListener.reEvalComplete();
                            } else {
                                showEvalDialog();
                            }
                            mSoundCallBack.onEnd(info);
                        }
                    }
                }
            } else {
                if (mSoundCallBack != null) {
                    // Host unreachable: a one-shot timer resubmits after three seconds instead of
                    // failing.
                    mNetTimeTask = createNetTimeTask();
                    LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:" + reEvalNum);
                }

            }
        } else {
            // No network at all: finite mode ends the attempt and shows the no-network dialog
            // unless a ReEvalNumListener is set, while infinite mode waits on the network timer.
            if (evalTaskListener != null) {
                evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_NET);
            }
            if (mSoundCallBack != null) {
                if (!isInfinite()) {
                    mSoundCallBack.onEnd(info);
                    if (reEvalNumListener != null) {
                        reEvalNumListener.reEvalComplete();
                    } else {
                        showNetCheck();
                    }
                } else {
                    mNetTimeTask = createNetTimeTask();
                    LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:" + reEvalNum);
                }
            }

        }
    }


    /**
     * 重新开始评测监听,网络状态改变监听
     */
    public void addNetObserver() {
        // When connectivity returns while tokens are pending, the saved audio is resubmitted on a
        // new thread, keeping the synchronized and possibly sleeping resubmission out of the
        // callback.
        XSNetWorkStateReceiver.setNetStateObserver(new XSNetWorkStateReceiver.OnNetObserverListener() {
            @Override
            public void onNetStateChanged(boolean connected) {

                if (connected) {//有网络
                    if (!mEvalSets.isEmpty()) {//执行评测
                        new Thread(() -> {
                            performReevaluate();
                        }).start();
                    }
                }
            }
        });

    }

    /**
     * Token ids of evaluations whose outcome is still awaited; the set is synchronized because
     * engine callbacks, timers and the network observer thread reach it.
     */
    Set<String> mEvalSets;

    private void showNoNetTips() {
        Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity != null && !activity.isFinishing()) {
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {
                    DialogHelper.showUnstableNetworkDialog(activity);
                }
            });

        }
    }

    private void showNetCheck() {
        Activity activity = XSActivityManager.singleInstance().currentActivity();
        // Shown only when a current activity exists and is not finishing, and run through the
        // main-thread helper.
        if (activity != null && !activity.isFinishing()) {
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {
                    DialogHelper.showNoNetDialog(activity);
                }
            });

        }
    }


    private void showEvalDialog() {
        Activity activity = XSActivityManager.singleInstance().currentActivity();
        // Unlike the no-network dialog, this one only needs a current activity, not one that is
        // still running.
        if (activity != null) {
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {
                    DialogHelper.tipsFailedDialog(activity)
                            .setMessage("评测失败,请稍后重试")
                            .setPositiveTextRes(R.string.txt_common_ok)
                            .setPositiveListener((di, i) -> di.dismiss())
                            .create()
                            .show();
                }
            });
        }
    }


    /**
     * 取消所有评测任务
     */
    public void cancelQuiet() {
        // Cancels without reporting, drops pending tokens so late callbacks are ignored, and stops
        // the countdown; does nothing before the engine exists.
        if (mSingEngine != null) {
            mSingEngine.cancelQuietV1();
            mEvalSets.clear();
            mCountDownTimer.cancel();
        }
    }


    /**
     * 取消所有评测任务
     */
    private void cancelNative() {
        // Clears the engine's task and the pending tokens but leaves the countdown alone, unlike
        // cancelQuiet.
        if (mSingEngine != null) {
            mSingEngine.cancelNative();
            mEvalSets.clear();
        }
    }

    public void cancelRecord() {
        cancelQuiet();
    }

    public void deleteEngine() {
        // The callback is cleared first: the retry paths check mSoundCallBack, so later timers and
        // engine events stop resubmitting or reaching it.
        mSoundCallBack = null;
        if (mSingEngine != null) {
            mEvalSets.clear();
            mSingEngine.deleteSafe();
        }
    }

    public void playBack() {
        if (mSingEngine != null) {
            mSingEngine.playback();
        }
    }

    public void stopPlayBack() {
        if (mSingEngine != null) {
            mSingEngine.stopPlayBack();
        }
    }


    /**
     * 是否执行重新评测
     */

    synchronized final boolean performReevaluate() {

        if (evalTaskListener != null) {
            evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_PRE_START);
        }

        boolean b = false;
        if (mSingEngine != null) {
            String wavPath;
            // Infinite mode always reuses lastEvalPath; finite mode asks the engine for the path
            // it actually recorded to.
            boolean infinite1 = isInfinite();
            if (infinite1) {
                wavPath = lastEvalPath;
            } else {
                wavPath = mSingEngine.getWavPath();
            }

            if (TextUtils.isEmpty(wavPath)) {
                wavPath = lastEvalPath;// 如果录音时设置的路径为空,那么使用最后一次录音的路径
            }
            boolean recordFileExisted = FileUtil.isExisted(wavPath);
            LogUtils.error("评测队列,当前状态正在执行重新评测  音频路径: " + (wavPath) + "  文件是否存在： " + recordFileExisted
                    + " 评测次数" + reEvalNum);
            if (recordFileExisted) {//文件存在的情况下后会重新评测
                if (!infinite1) {
                    // Finite mode counts every resubmission here, including the first submission
                    // made by startEvalWithLocalAudio.
                    updateReEvalState();
                }

                if (!infinite1) {
                    if (reEvalNumListener == null) {
                        // The toast is the fallback notice when no ReEvalNumListener is set.
                        ToastUtils.showCenterToast(R.string.txt_h5_re_do);
                    }
                }

                //取消任务,不置为停止状态
                cancelNative();
                LogUtils.error("performReevaluate: ");
                if (!infinite1) {
                    if (reEvalNumListener != null) {
                        // With the default limit this reports (1, 1) on the only retry allowed.
                        reEvalNumListener.reEvalNum(reEvalNum, evalLimitNum);
                    }
                }
                // The returned token string is re-encoded with the platform charset and trimmed
                // before use.
                byte[] bytes = mSingEngine.startWithPCMV1(wavPath).getBytes(Charset.defaultCharset());
                String new_tokenId = new String(bytes).trim();
                LogUtils.error("评测队列,当前状态 执行重新评测成功  音频路径: " + (wavPath) + "  文件存在  评测次数" + reEvalNum
                        + "  tokenId :" + new_tokenId);
                if (evalTaskListener != null) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_WAIT_RESULT);
                }
                if (!TextUtils.isEmpty(new_tokenId)) {
                    // Registering the token before starting the countdown lets the matching
                    // onResult or onEnd be recognized; an empty token does neither and false is
                    // returned.
                    mEvalSets.add(new_tokenId);
                    b = true;
                    mCountDownTimer.start();
                }
            } else {
                if (evalTaskListener != null) {
                    // Without a file nothing is resubmitted and false is returned, which
                    // handleReEvalResultV1 turns into onEnd.
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_FILE);
                }
            }
        }
        return b;
    }


    /**
     * 更新重新评测次数
     */
    private void updateReEvalState() {
        reEvalNum++;
    }

    /**
     * Follows the same path choice as performReevaluate but without the empty-path fallback; null
     * before the engine exists.
     */
    public String getWavPathDir() {
        String path = null;
        if (mSingEngine != null) {
            if (isInfinite()) {
                path = lastEvalPath;
            } else {
                path = mSingEngine.getWavPath();
            }
        }
        return path;
    }

    public String getTokenId() {
        // The last non-empty token id announced through onGetEvalTokenId; tokens from
        // performReevaluate do not update it.
        return tokenId;
    }

    @Override
    public void onGetEvalTokenId(String tokenId) {
        LogUtils.error(tokenId);
        if (!TextUtils.isEmpty(tokenId)) {
            this.tokenId = tokenId;
            mEvalSets.add(tokenId);

        }
    }

    /**
     * Setting this listener replaces the toast and the failure and no-network dialogs with calls
     * to it.
     */
    public interface ReEvalNumListener {
        void reEvalComplete();

        /**
         * Receives the retry count after the increment, together with the limit.
         */
        void reEvalNum(int re_eval_num, int re_eval_limit_num);
    }

}
