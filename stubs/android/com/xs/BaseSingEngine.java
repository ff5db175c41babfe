// Stand-in for the speech-evaluation SDK (not served by any registry; the real one has a native
// core and a cloud service): the callback types of the engine, and its log upload.
package com.xs;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseSingEngine {

    /** Nothing is collected by the stand-in, so the upload succeeds at once. */
    public static void uploadLog(Context context, String appKey, String userId, UploadLogListener listener) {
        if (listener != null) {
            listener.uploadLogCallback(0, "");
        }
    }

    public interface ResultListener {
        void onBegin();

        void onResult(JSONObject result);

        @Deprecated
        void onEnd(int code, String msg);

        void onUpdateVolume(int volume);

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onRecordingBuffer(byte[] data, int length);

        void onRecordLengthOut();

        void onReady();

        void onPlayCompeleted();

        void onRecordStop();
    }

    public interface OnRestartListener {
        void onStartChangeUrl();

        void onEndChangeUrl();
    }

    public interface EvalReturnTokenIdCallback {
        void onGetEvalTokenId(String tokenId);
    }

    public interface UploadLogListener {
        void uploadLogCallback(int code, String msg);
    }
}
