/*
 * Wraps a SingEngine for recording and evaluation. initEngine builds and configures the engine on
 * a worker thread, startEvaluation sends the reference text and recording settings, and
 * stopEvaluation or cancelEvaluation ends the take. The engine calls back into this object, which
 * forwards readiness, record stop, results, end info and errors to each registered EvalCallback.
 * The start and end of an engine URL change go to an optional UrlSwitchListener. Callbacks may
 * arrive on threads other than the caller's, as initEngine failures do.
 */
package com.ixnevel.h5.b;

import android.content.Context;
import android.text.TextUtils;

import com.engine.AudioEndInfo;
import com.engine.ServerType;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpeechEvaluator implements BaseSingEngine.OnRestartListener, BaseSingEngine.ResultListener, OnEndCallback {
    private SingEngine engine;
    /**
     * True from a successful engine.start() until stopEvaluation or cancelEvaluation.
     */
    private boolean recording;
    private boolean changingUrl;
    private List<EvalCallback> listeners = new ArrayList<>();
    private SpeechEvaluator.UrlSwitchListener urlSwitchListener;

    public Context context;

    public SpeechEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public void onStartChangeUrl() {
        changingUrl = true;
        // The null check means callers need not register a switch listener.
        if (urlSwitchListener != null) {
            urlSwitchListener.onSwitchStartChangeUrl();
        }
    }

    @Override
    public void onEndChangeUrl() {
        if (null != urlSwitchListener) {
            urlSwitchListener.onSwitchEndChangeUrl();
        }
    }

    public interface UrlSwitchListener {
        // 切换线前回调
        void onSwitchStartChangeUrl();

        // 切换线后回调
        void onSwitchEndChangeUrl();
    }

    public void addListener(EvalCallback callback) {
        listeners.add(callback);
    }

    public void removeListener(EvalCallback callback) {
        listeners.remove(callback);
    }

    /**
     * Returns immediately; the engine is created and configured on a new thread, and
     * startEvaluation does nothing while the engine field is still null.
     */
    public void initEngine() {
        new Thread() {
            @Override
            public void run() {
                try {
                    engine = SingEngine.newInstance(context);
                    engine.setServerType(ServerType.CLOUD);
                    engine.setOpenVad(false, null);
                    engine.setServerAPI(AppHolder.getInstance().getServerApi());
                    engine.setRecordMute(true);
                    engine.setServerTimeout(5L);
                    // This object receives results, ready and record-stop events, and also the end
                    // callback.
                    engine.setListener(SpeechEvaluator.this);
                    engine.setOnEndCallback(SpeechEvaluator.this);

                    JSONObject jsonobj = engine.buildInitJson(
                            AppHolder.getInstance().getEngineAppKey(), AppHolder.getInstance().getEngineSecretKey());
                    engine.setNewCfg(jsonobj);
                    engine.createEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any setup failure the engine is dropped, so later start, stop and cancel
                    // calls do nothing, and callbacks get OnError from this worker thread.
                    engine = null;
                    notifyError(e);
                }
            }
        }.start();
    }

    public interface EvalCallback {
        void OnError(String code, String error);

        void OnResult(JSONObject result);

        void OnReadyComplete();

        void onRecordStop();

        void onEnd(AudioEndInfo info);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onResult(JSONObject result) {
        for (EvalCallback callback : listeners) {
            callback.OnResult(result);
        }
    }

    @Deprecated
    @Override
    public void onEnd(int errorCode, String wavPath) {
        for (EvalCallback callback : listeners) {
            callback.OnError(errorCode + "", wavPath);
        }
    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int length) {

    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onReady() {
        for (EvalCallback callback : listeners) {
            callback.OnReadyComplete();
        }
    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onRecordStop() {
        for (EvalCallback callback : listeners) {
            callback.onRecordStop();
        }
    }

    @Override
    public void onEnd(AudioEndInfo mInfo) {
        for (EvalCallback callback : listeners) {
            callback.onEnd(mInfo);
        }
    }

    public void startEvaluation(String question, String coreType) {
        // A null wav path makes startWithWavPath use the engine's default path.
        startWithWavPath(question, coreType, null);
    }

    private void startWithWavPath(String question, String coreType, String wavPath) {
        try {
            // Local copy used for the null check; the calls below still go through the field.
            SingEngine engine = this.engine;
            if (engine != null) {
                JSONObject jsonobj = new JSONObject();
                // Whitespace is trimmed from both values, so "  hello " is sent as "hello"; a null
                // question or coreType throws here and is reported through notifyError as
                // NullPointerException.
                jsonobj.put("coreType", coreType.trim());
                jsonobj.put("refText", question.trim());
                jsonobj.put("rank", 100);
                jsonobj.put("attachAudioUrl", 1);
                jsonobj.put("symbol", 1);
                // The same user id goes into the parameters and into buildStartJson.
                String userId = UserInfoManager.getInstance().getUserId();
                jsonobj.put("userid", userId);
                JSONObject startCfgobj = this.engine.buildStartJson(userId, jsonobj);
                this.engine.setStartCfg(startCfgobj);
                // Null or empty selects SingEngine's default path for this context.
                if (TextUtils.isEmpty(wavPath)) {
                    this.engine.setWavPath(SingEngine.getWavDefaultPath(context));
                } else {
                    this.engine.setWavPath(wavPath);
                }
                this.engine.start();
                recording = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e);
        }
    }

    private void notifyError(Exception e) {
        for (EvalCallback callback : listeners) {
            // The code is the exception's simple class name, such as "IOException", and
            // String.valueOf turns a null message into "null".
            callback.OnError(e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
        }
    }

    /**
     * Stop and cancel both clear recording and do nothing when the engine was never created or
     * failed to build; cancel calls cancelQuietV1 instead of stop.
     */
    public void stopEvaluation() {
        if (engine != null) {
            engine.stop();
            recording = false;
        }
    }

    public void cancelEvaluation() {
        if (engine != null) {
            engine.cancelQuietV1();
            recording = false;
        }
    }
}
