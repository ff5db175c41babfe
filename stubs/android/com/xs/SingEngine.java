// Stand-in for the speech-evaluation SDK (not served by any registry; the real one has a native
// core and a cloud service). It records the microphone through AudioRecord into a 16 kHz mono
// 16-bit WAV file and evaluates a recording on the device (Scorer); like the SDK's cloud service it
// cannot evaluate offline, and it keeps each result under its token id at the server API. Results
// and end reports reach the listeners in the SDK's JSON shape.
package com.xs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Process;

import com.engine.AudioEndInfo;
import com.engine.ServerType;
import com.xs.impl.OnEndCallback;
import com.xs.utils.LogUtil;
import com.xs.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class SingEngine extends BaseSingEngine {
    /** End code when the microphone cannot be used (no permission or no recorder). */
    public static final int CODE_NO_RECORD_PERMISSION = 70006;
    /** End code when the evaluation service cannot be reached (no network). */
    public static final int CODE_NO_NETWORK = 70002;
    /** End code when the recording to evaluate cannot be read. */
    public static final int CODE_NO_AUDIO = 70010;

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 50;
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final Context mContext;
    private ResultListener mListener;
    private OnEndCallback mOnEndCallback;
    private EvalReturnTokenIdCallback mTokenIdCallback;
    private JSONObject mInitCfg = new JSONObject();
    private JSONObject mStartCfg = new JSONObject();
    private String mWavPath;
    private String mServerApi;
    private volatile Recording mRecording;
    /** Raised by every cancel, so evaluations started before it report nothing. */
    private volatile int mGeneration;
    private MediaPlayer mPlayer;

    private SingEngine(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    /** The folder recordings go to; each is named after its token id. */
    public static String getWavDefaultPath(Context context) {
        File dir = new File(context.getFilesDir(), "record");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public void setServerType(ServerType type) {
    }

    public void setOpenVad(boolean open, String resource) {
    }

    public void setServerAPI(String serverApi) {
        mServerApi = serverApi;
    }

    public void setRecordMute(boolean mute) {
    }

    public void setListener(ResultListener listener) {
        mListener = listener;
    }

    public void setEnableHttpDns(boolean enable) {
    }

    public void setHttpDnsValue(int value) {
    }

    public void setOnEndCallback(OnEndCallback callback) {
        mOnEndCallback = callback;
    }

    public void setServerTimeout(long seconds) {
    }

    public void setEvalReturnTokenIdCallback(EvalReturnTokenIdCallback callback) {
        mTokenIdCallback = callback;
    }

    public void setNeedStop(boolean needStop) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("appKey", appKey);
            json.put("secretKey", secretKey);
            json.put("serverAPI", mServerApi);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void setNewCfg(JSONObject cfg) {
        mInitCfg = cfg;
    }

    /** The engine is ready at once; onReady comes from a worker thread, as with the SDK. */
    public void createEngine() {
        new Thread(() -> {
            if (mListener != null) {
                mListener.onReady();
            }
        }, "SingEngine-init").start();
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject app = new JSONObject();
        app.put("userId", userId);
        app.put("applicationId", mInitCfg.optString("appKey"));
        json.put("app", app);
        json.put("request", request);
        return json;
    }

    public void setStartCfg(JSONObject cfg) {
        mStartCfg = cfg;
    }

    /** A path ending in "/" is a folder: the recording is then named after its token id. */
    public void setWavPath(String path) {
        mWavPath = path;
    }

    public String getWavPath() {
        return mWavPath;
    }

    /** Starts recording for a new token id. */
    public void start() {
        cancelRecording();
        String tokenId = newTokenId();
        if (mWavPath == null || mWavPath.endsWith("/")) {
            String dir = mWavPath == null ? getWavDefaultPath(mContext) : mWavPath;
            new File(dir).mkdirs();
            mWavPath = dir + tokenId + ".wav";
        }
        if (mTokenIdCallback != null) {
            mTokenIdCallback.onGetEvalTokenId(tokenId);
        }
        Recording recording = Recording.open(mContext, mWavPath, tokenId);
        if (recording == null) {
            end(tokenId, CODE_NO_RECORD_PERMISSION, "no record permission");
            return;
        }
        mRecording = recording;
        if (mListener != null) {
            mListener.onBegin();
        }
        recording.start(mListener);
    }

    /** Stops recording and evaluates what was recorded. */
    public void stop() {
        Recording recording = mRecording;
        mRecording = null;
        if (recording == null) {
            return;
        }
        recording.finish();
        if (mListener != null) {
            mListener.onRecordStop();
        }
        evaluate(recording.tokenId, recording.path, mStartCfg);
    }

    /** Evaluates an existing recording again under a new token id, which is returned. */
    public String startWithPCMV1(String wavPath) {
        String tokenId = newTokenId();
        if (mTokenIdCallback != null) {
            mTokenIdCallback.onGetEvalTokenId(tokenId);
        }
        evaluate(tokenId, wavPath, mStartCfg);
        return tokenId;
    }

    public void cancelQuiet() {
        cancel();
    }

    public void cancelQuietV1() {
        cancel();
    }

    public void cancelNative() {
        cancel();
    }

    public void deleteSafe() {
        cancel();
        stopPlayBack();
        mListener = null;
        mOnEndCallback = null;
        mTokenIdCallback = null;
    }

    /** Plays the last recording; onPlayCompeleted follows its end. */
    public void playback() {
        stopPlayBack();
        if (mWavPath == null || !new File(mWavPath).exists()) {
            return;
        }
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(mWavPath);
            player.setOnCompletionListener(mp -> {
                stopPlayBack();
                if (mListener != null) {
                    mListener.onPlayCompeleted();
                }
            });
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            mPlayer = player;
        } catch (IOException | RuntimeException e) {
            LogUtil.e("playback: " + e.getMessage());
        }
    }

    public void stopPlayBack() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void cancel() {
        mGeneration++;
        cancelRecording();
    }

    private void cancelRecording() {
        Recording recording = mRecording;
        mRecording = null;
        if (recording != null) {
            recording.finish();
        }
    }

    private String newTokenId() {
        return Long.toHexString(System.currentTimeMillis()) + "-" + SEQUENCE.incrementAndGet();
    }

    private void evaluate(String tokenId, String wavPath, JSONObject startCfg) {
        final int generation = mGeneration;
        new Thread(() -> {
            // The SDK evaluates in its cloud service, so it cannot answer offline.
            if (!NetWorkUtil.getInstance().isConnected(mContext)) {
                if (generation == mGeneration) {
                    end(tokenId, CODE_NO_NETWORK, "network unavailable");
                }
                return;
            }
            JSONObject request = startCfg.optJSONObject("request");
            if (request == null) {
                request = new JSONObject();
            }
            JSONObject result;
            try {
                result = Scorer.score(WavFile.readSamples(wavPath), request.optString("refText"));
            } catch (IOException e) {
                if (generation == mGeneration) {
                    end(tokenId, CODE_NO_AUDIO, "cannot read " + wavPath);
                }
                return;
            }
            if (generation != mGeneration) {
                return;
            }
            JSONObject json = wrap(tokenId, wavPath, request, startCfg.optJSONObject("app"), result);
            keep(tokenId, json);
            if (mListener != null) {
                mListener.onResult(json);
            }
            end(tokenId, 0, "");
        }, "SingEngine-eval").start();
    }

    /**
     * Like the SDK's cloud service, keeps the result under its token id at the server API
     * ({serverAPI}/eval/{tokenId}), where the app's back end looks up the ids the app uploads.
     */
    private void keep(String tokenId, JSONObject json) {
        if (mServerApi == null || !mServerApi.startsWith("http")) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(mServerApi.replaceAll("/+$", "") + "/eval/" + tokenId).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.getOutputStream().write(json.toString().getBytes(StandardCharsets.UTF_8));
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            LogUtil.e("keep: " + e.getMessage());
        }
    }

    private JSONObject wrap(String tokenId, String wavPath, JSONObject request, JSONObject app, JSONObject result) {
        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            // the request as it was sent (core type, text and the caller's own keys), with its id
            JSONObject requestParams = new JSONObject(request.toString());
            requestParams.put("request_id", tokenId);
            params.put("request", requestParams);
            JSONObject appParams = new JSONObject();
            appParams.put("applicationId", app == null ? "" : app.optString("applicationId"));
            appParams.put("connect_id", "local-" + tokenId);
            params.put("app", appParams);
            json.put("tokenId", tokenId);
            json.put("recordId", tokenId);
            json.put("audioUrl", wavPath);
            json.put("refText", request.optString("refText"));
            json.put("eof", 1);
            json.put("params", params);
            json.put("result", result);
        } catch (JSONException ignored) {
        }
        return json;
    }

    private void end(String tokenId, int code, String msg) {
        AudioEndInfo info = new AudioEndInfo();
        info.setTokenId(tokenId);
        info.setCode(code);
        info.setMsg(msg);
        if (mListener != null) {
            mListener.onEnd(code, msg);
        }
        if (mOnEndCallback != null) {
            mOnEndCallback.onEnd(info);
        }
    }

    /** One microphone recording into a WAV file. */
    private static final class Recording {
        final String path;
        final String tokenId;
        private final AudioRecord record;
        private final RandomAccessFile file;
        private volatile boolean running = true;
        private Thread thread;

        private Recording(String path, String tokenId, AudioRecord record, RandomAccessFile file) {
            this.path = path;
            this.tokenId = tokenId;
            this.record = record;
            this.file = file;
        }

        static Recording open(Context context, String path, String tokenId) {
            if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME_SAMPLES * 2 * 4));
            } catch (RuntimeException e) {
                return null;
            }
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return null;
            }
            try {
                RandomAccessFile file = new RandomAccessFile(path, "rw");
                file.setLength(0);
                WavFile.writeHeader(file, 0);
                return new Recording(path, tokenId, record, file);
            } catch (IOException e) {
                record.release();
                return null;
            }
        }

        void start(ResultListener listener) {
            record.startRecording();
            thread = new Thread(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                byte[] buffer = new byte[FRAME_SAMPLES * 2];
                long begin = System.currentTimeMillis();
                long written = 0;
                while (running) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read <= 0) {
                        break;
                    }
                    try {
                        file.write(buffer, 0, read);
                    } catch (IOException e) {
                        break;
                    }
                    written += read;
                    if (listener != null) {
                        listener.onRecordingBuffer(buffer, read);
                        listener.onUpdateVolume(Scorer.volume(buffer, read));
                    }
                    // A recorder that does not block would fill the file faster than real time.
                    long ahead = written * 1000 / (SAMPLE_RATE * 2) - (System.currentTimeMillis() - begin);
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }, "SingEngine-record");
            thread.start();
        }

        /** Stops the microphone and completes the WAV header. */
        void finish() {
            running = false;
            try {
                if (thread != null) {
                    thread.join(1000);
                }
            } catch (InterruptedException ignored) {
            }
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
            try {
                WavFile.writeHeader(file, (int) (file.length() - WavFile.HEADER_SIZE));
                file.close();
            } catch (IOException e) {
                LogUtil.e("wav: " + e.getMessage());
            }
        }
    }
}
