/*
 * Runs speech evaluation through a SingEngine in cloud mode and relays its events to
 * EvaluationListener objects. initEngine configures and creates the engine on a new thread using
 * the server API, app key and secret from AppHolder; this object registers itself as both result
 * listener and end callback, so engine events arrive here and are copied to every listener.
 * startEvaluation and stopEvaluation do nothing until that background setup has assigned engine,
 * so initEngine must be called first.
 */
package com.ixnevel.dubbing.task;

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

public class SpeechEngine implements BaseSingEngine.ResultListener, OnEndCallback {
    public Context context;
    private SingEngine engine;

    private List<EvaluationListener> listeners = new ArrayList<>();

    public SpeechEngine(Context context) {
        this.context = context;
    }

    public void addListener(EvaluationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EvaluationListener listener) {
        listeners.remove(listener);
    }

    public void initEngine() {
        // Runs off the caller's thread; any exception is only printed, and if newInstance fails
        // engine stays null so later calls return early.
        new Thread() {
            @Override
            public void run() {
                try {
                    engine = SingEngine.newInstance(context);
                    engine.setServerType(ServerType.CLOUD);
                    engine.setOpenVad(false, null);
                    engine.setServerAPI(AppHolder.getInstance().getServerApi());
                    engine.setListener(SpeechEngine.this);
                    engine.setOnEndCallback(SpeechEngine.this);
                    JSONObject configJson = engine.buildInitJson(AppHolder.getInstance().getAppKey(), AppHolder.getInstance().getSecretKey());
                    engine.setNewCfg(configJson);
                    engine.createEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Events with empty bodies, like this one, are dropped and never reach listeners.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onResult(JSONObject jsonObject) {
        for (EvaluationListener listener : listeners) {
            listener.OnResult(jsonObject);
        }
    }

    /**
     * The numeric code is passed as text to OnError, so listeners see engine errors and local
     * exceptions from startEvaluation through the same method.
     */
    @Override
    @Deprecated
    public void onEnd(int i, String s) {
        for (EvaluationListener listener : listeners) {
            listener.OnError(String.valueOf(i), s);
        }
    }

    @Override
    public void onUpdateVolume(int i) {

    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int i1) {

    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onReady() {
        for (EvaluationListener listener : listeners) {
            listener.OnReadyCompelete();
        }
    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onRecordStop() {
        for (EvaluationListener listener : listeners) {
            listener.onRecordStop();
        }
    }

    /**
     * Both onEnd overloads reach listeners: this one with the full AudioEndInfo, the deprecated
     * one as OnError.
     */
    @Override
    public void onEnd(AudioEndInfo info) {
        for (EvaluationListener listener : listeners) {
            listener.onEnd(info);
        }
    }

    /**
     * Requests a score ranked out of 100, with the audio URL and symbols attached. evalContent and
     * coreType are trimmed; if either is null, the engine does not start and the exception goes to
     * the listeners' OnError.
     */
    public void startEvaluation(String evalContent, String coreType, String filePath) {
        // Returns silently while the engine is still being created on initEngine's thread.
        if (engine == null) {
            return;
        }
        try {
            JSONObject coreCfg = new JSONObject();
            coreCfg.put("coreType", coreType.trim());
            coreCfg.put("refText", evalContent.trim());
            coreCfg.put("rank", 100);
            coreCfg.put("attachAudioUrl", 1);
            coreCfg.put("symbol", 1);

            String userId = UserInfoManager.getInstance().getUserId();

            JSONObject jsonObject = engine.buildStartJson(userId, coreCfg);
            engine.setStartCfg(jsonObject);
            // An empty or null filePath falls back to the engine's default wav path for the
            // context.
            if (TextUtils.isEmpty(filePath)) {
                engine.setWavPath(com.xs.SingEngine.getWavDefaultPath(context));
            } else {
                engine.setWavPath(filePath);
            }
            engine.start();
        } catch (Exception e) {
            e.printStackTrace();
            for (EvaluationListener listener : listeners) {
                // The code is the exception's simple class name and the message passes through
                // String.valueOf, so a NullPointerException with no message arrives as code
                // NullPointerException and msg null.
                listener.OnError(e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Does nothing before the engine exists.
     */
    public void stopEvaluation() {
        if (engine != null) {
            engine.stop();
        }
    }

    public interface EvaluationListener {
        void OnReadyCompelete();
        void OnError(String code, String msg);
        void OnResult(JSONObject jsonObject);
        void onRecordStop();
        void onEnd(AudioEndInfo endInfo);
    }
}
