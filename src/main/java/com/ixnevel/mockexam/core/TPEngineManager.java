/*
 * Drives a SingEngine speech-evaluation engine. initSingEnge shows a loading dialog and configures
 * and creates the engine on a background thread; onReady then enables recording and closes the
 * dialog. The recording methods build a start config that carries the current user id, then start,
 * stop or cancel the engine, and they do nothing until the engine is ready. Token ids reported by
 * onGetEvalTokenId go into a synchronized set. onResult passes a result on only if its tokenId is
 * in that set and then empties the set, so repeated results are dropped. onEnd(AudioEndInfo)
 * forwards the code and message in every case. deleteEngine clears both callbacks before deleting
 * the engine.
 */
package com.ixnevel.mockexam.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.engine.AudioEndInfo;
import com.engine.ServerType;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：评分引擎
 *
 */

public class TPEngineManager implements BaseSingEngine.EvalReturnTokenIdCallback, BaseSingEngine.ResultListener, OnEndCallback {
    private static final String TAG = "TPEngineManager";
    /**
     * Assigned on the background thread in initSingEnge, which is why every use first checks it
     * for null.
     */
    private SingEngine mEngine;
    /**
     * When non-null this must be an Activity, because showDialog casts it.
     */
    private Context mContext;
    /**
     * Set only in onReady. Until then startRecord, startRecordForConfig, stopRecord and
     * cancelRecord do nothing.
     */
    private boolean mIsInitFinish;//引擎初始化完成属性


    private IEngineResultCallback mIEngineResultCallback;
    private IEngineEndCallback mIEngineEndCallback;

    /**
     * 设置一个集合，存储录音过程中 tokenId,停止了以后，将该集合中的数据移除，不做继续操作
     * 这样就避免了重复触发的问题。
     */
    private Set<String> mEvalSets;

    public TPEngineManager(Context context) {
        this.mContext = context;
        // The synchronized wrapper makes each single add, contains, remove or clear atomic. The
        // contains-then-clear steps in onResult and onEnd are still two separate calls.
        mEvalSets = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * 初始化引擎
     */
    public void initSingEnge() {
        showDialog();
        // Engine creation runs off the calling thread. Any exception is only printed and is not
        // reported to the caller.
        new Thread() {
            @Override
            public void run() {
                try {
                    mEngine = SingEngine.newInstance(mContext);
                    mEngine.setServerAPI(AppHolder.getInstance().getServerApi());
                    mEngine.setListener(TPEngineManager.this);
                    mEngine.setServerTimeout(10L);//服务器超时
                    mEngine.setServerType(ServerType.CLOUD);//设置引擎类型
                    //本地静音超时
                    mEngine.setOpenVad(false, null);
                    mEngine.setOnEndCallback(TPEngineManager.this);
                    mEngine.setNeedStop(false);
                    mEngine.setEvalReturnTokenIdCallback(TPEngineManager.this);
                    JSONObject jsonObject = mEngine.buildInitJson(AppHolder.getInstance()
                            .getAppId(), AppHolder.getInstance().getAppSecret());
                    mEngine.setNewCfg(jsonObject);
                    mEngine.createEngine();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }

    /**
     * Dialog is closed in onReady.
     */
    private void showDialog() {
        if (mContext != null) {
            DialogUtils.showLoadingDialog((Activity) mContext, "初始化引擎...");
        }
    }

    //开始录音
    public void startRecordForConfig(JSONObject config) {
        // Like startRecord, this does nothing until the engine is ready. Only JSONException is
        // caught. The caller's config is modified by adding userid.
        if (!mIsInitFinish || mEngine == null) {
            return;
        }
        try {
            String userId = UserInfoManager.getInstance().getUserId();
            // The caller's JSONObject is changed in place by adding userid.
            config.put("userid", userId);
            JSONObject jsonObject = mEngine.buildStartJson(userId, config);
            mEngine.setStartCfg(jsonObject);
            mEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
            mEngine.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs the engine to exist; calling this before initSingEnge has created it throws a
     * NullPointerException.
     */
    public String getLastAudioPath() {
        return mEngine.getWavPath();
    }

    public void startRecord(String content, String coreType) {
        startRecord(content, coreType, null);
    }

    public void startRecord(String content, String coreType, String path) {
        if (mIsInitFinish && mEngine != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // content and coreType must be non-null, because trim on null throws; the catch
                // below only prints that exception, and no recording starts.
                jsonObject.put("coreType", coreType.trim());
                jsonObject.put("refText", content.trim());
                jsonObject.put("rank", 100);
                jsonObject.put("attachAudioUrl", 1);
                jsonObject.put("symbol", 1);
                String userId = UserInfoManager.getInstance().getUserId();
                jsonObject.put("userid", userId);
                JSONObject startCfg = mEngine.buildStartJson(userId, jsonObject);
                mEngine.setStartCfg(startCfg);
                // A null or empty path falls back to the engine's default wav path.
                if (TextUtils.isEmpty(path)) {
                    mEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
                } else {
                    mEngine.setWavPath(path);
                }
                mEngine.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecord() {
        if (mIsInitFinish && mEngine != null) {
            mEngine.stop();
        }
    }

    public void cancelRecord() {
        if (mIsInitFinish && mEngine != null) {
            mEngine.cancelQuiet();
        }
    }


    public void deleteEngine() {
        if (mEngine != null) {
            // The callbacks are cleared before deletion, so any engine event arriving afterwards
            // reaches nobody.
            mIEngineEndCallback = null;
            mIEngineResultCallback = null;
            mEngine.deleteSafe();
        }
    }

    @Override
    public void onBegin() {
        Log.w(TAG, "onBegin");
    }


    @Override
    public void onResult(JSONObject json) {
        Log.w(TAG, "onResult: " + json);
        // optString gives an empty string when tokenId is missing. onGetEvalTokenId never stores
        // an empty id, so a result without a tokenId is dropped.
        String tokenId = json.optString("tokenId");
        if (mEvalSets.contains(tokenId)) {
            // The whole set is cleared, not just this token. If A and B are pending and the result
            // for A arrives, a later result for B is dropped.
            mEvalSets.clear();
            if (mIEngineResultCallback != null) {
                mIEngineResultCallback.onResult(json);
            }
        }

    }


    /**
     * This overload only logs; the end callback is forwarded only from onEnd(AudioEndInfo).
     */
    @Override
    public void onEnd(int errId, String errInfo) {
        Log.w(TAG, "onEnd: " + errId + "  message: " + errInfo);
    }

    @Override
    public void onUpdateVolume(int vol) {

    }

    @Override
    public void onFrontVadTimeOut() {
        Log.w(TAG, "onFrontVadTimeOut");
    }

    @Override
    public void onBackVadTimeOut() {
        Log.w(TAG, "onBackVadTimeOut");

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int size) {

    }

    @Override
    public void onRecordLengthOut() {
        Log.w(TAG, "onRecordLengthOut");

    }

    @Override
    public void onReady() {
        // This flag is the gate the recording methods check; nothing in this class sets it back to
        // false.
        mIsInitFinish = true;
        Log.w(TAG, "onReady");
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void onPlayCompeleted() {
        Log.w(TAG, "onPlayCompeleted");
    }

    @Override
    public void onRecordStop() {
        // 暂不处理
    }


    /**
     * Can be replaced at any time; passing null stops results being forwarded.
     */
    public void setIEngineResultCallback(IEngineResultCallback iEngineResultCallback) {
        mIEngineResultCallback = iEngineResultCallback;
    }

    public void setIEngineEndCallback(IEngineEndCallback iEngineEndCallback) {
        mIEngineEndCallback = iEngineEndCallback;
    }

    /**
     * 将tokenId 添加到 集合里
     */
    @Override
    public void onGetEvalTokenId(String tokenId) {
        if (!TextUtils.isEmpty(tokenId)) {
            mEvalSets.add(tokenId);
        }
    }

    @Override
    public void onEnd(AudioEndInfo audioEndInfo) {
        String tokenId = audioEndInfo.getTokenId();
        // Both branches forward the same code and message, so an unknown or empty token still
        // reaches the end callback; only a known token is also removed from the set.
        if (!TextUtils.isEmpty(tokenId) && mEvalSets.contains(tokenId)) {
            mEvalSets.remove(tokenId);
            int errId = audioEndInfo.getCode();
            String errInfo = audioEndInfo.getMessage();
            if (mIEngineEndCallback != null) {
                mIEngineEndCallback.onEnd(errId, errInfo);
            }
        } else {
            int errId = audioEndInfo.getCode();
            String errInfo = audioEndInfo.getMessage();
            if (mIEngineEndCallback != null) {
                mIEngineEndCallback.onEnd(errId, errInfo);
            }
        }
    }
}
