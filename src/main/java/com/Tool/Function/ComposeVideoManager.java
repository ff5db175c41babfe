/*
 * Builds an MP3 in which listed audio fragments are mixed over a dry MP3 track. decodeDrySoundFile
 * stores one run's settings in fields, then a worker thread has DecodeEngine decode the MP3 into a
 * PCM file. On decodeSuccess a second thread runs composeSecondAudio, which walks the fragments in
 * list order. For each one it copies weighted dry PCM for the gap before it, then mixes the
 * fragment file over the dry PCM; after the last fragment it copies the rest of the dry track and
 * flushes the LAME encoder. The dry input and MP3 output are sequential streams shared by these
 * write methods, so the order of calls decides where in the dry track each fragment lands.
 * Progress, success and failure are posted to the main thread, and a volatile failure flag stops
 * the worker loops.
 */
package com.Tool.Function;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Tool.Global.Variable;
import com.czt.mp3recorder.util.LameUtil;
import com.ixnevel.corelib.entity.ComposeEntity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import zty.composeaudio.Tool.Decode.DecodeEngine;
import zty.composeaudio.Tool.Interface.ComposeAudioCallback;
import zty.composeaudio.Tool.Interface.DecodeOperateInterface;

/**
 * Holds the settings of one run in fields that the worker threads read later, so starting a second
 * run on the same instance before the first finishes replaces them.
 */
public class ComposeVideoManager {
    private static final String TAG = "ComposeVideoManager";
    private ComposeAudioCallback         mComposeAudioCallback; // 合成监听
    private List<ComposeEntity> mFragmentVideoPaths; // 音频片段参数集合
    private String                           mDrySoundPathMP3; // 需要被切割的干音mp3
    private String                           mDrySoundPathPCM; // 需要被切割的干音pcm
    private String                           mComposePath; // 合成出来的音频地址
    private Handler                          mUpdateHandler; // 更新UI界面
    private float                            mFragmentWeight; // 合成音频权重
    private float                            mDrySoundWeight; // 干音权重
    /**
     * Incremented only inside posted main-thread runnables. The increments are 5 at decode start,
     * 5 after decode, one per-fragment share, and 10 at the end.
     */
    private int mComposeProgress = 0; // 合成进度(上限100)
    /**
     * Written by composeAudioComposeFail on the worker thread and polled by the write loops;
     * volatile so they see it without locking.
     */
    private volatile boolean mComposeFailed = false; // 合成是否已失败

    public static final int SUCCESS = 0; // 合成成功
    public static final int FAILED = 1; // 合成失败

    /**
     * 合成结果监听
     */
    public interface OnAudioCompositeListener {
        void audioComposite(int code);
    }

    /**
     * 合成干音，结果以 SUCCESS / FAILED 回调
     */
    public void decodeDrySoundFile(List<ComposeEntity> audios, String drySoundPath, String composePath, final OnAudioCompositeListener listener) {
        // Adapts the listener to ComposeAudioCallback: progress is dropped and success or failure
        // becomes SUCCESS (0) or FAILED (1).
        decodeDrySoundFile(audios, drySoundPath, composePath, new ComposeAudioCallback() {
            @Override
            public void updateComposeProgress(int progress) {
            }

            @Override
            public void composeSuccess(String path) {
                listener.audioComposite(SUCCESS);
            }

            @Override
            public void composeFail() {
                listener.audioComposite(FAILED);
            }
        });
    }

    /**
     * 合成干音
     *
     * @param audios        音频片段list
     * @param drySoundPath  需要被切割的干音mp3
     * @param composePath   合成出来的音频地址
     */
    public void decodeDrySoundFile(List<ComposeEntity> audios, String drySoundPath, String composePath, ComposeAudioCallback composeAudioCallback) {
        // Default weights of 1.0f leave both the fragments and the dry track at their original
        // sample values.
        decodeDrySoundFile(audios, drySoundPath, composePath, 1.0f, 1.0f, composeAudioCallback);
    }

    /**
     * 合成干音
     *
     * @param audios        音频片段list
     * @param drySoundPath  需要被切割的干音mp3
     * @param composePath   合成出来的音频地址
     * @param fragmentWeight 音频片段权重
     * @param drySoundWeight 干音权重
     */
    public void decodeDrySoundFile(List<ComposeEntity> audios, String drySoundPath, String composePath, float fragmentWeight, float drySoundWeight, ComposeAudioCallback composeAudioCallback) {
        // Only checks that "mp3" appears somewhere in the path, not the extension, so
        // "/mp3dir/a.wav" passes.
        if (!drySoundPath.contains("mp3")) {
            throw new RuntimeException("目前只支持MP3编解码");
        }
        mDrySoundPathMP3 = drySoundPath;
        // replaceAll changes every "mp3" in the path, not just the extension, so "/a/mp3/x.mp3"
        // becomes "/a/pcm/x.pcm".
        mDrySoundPathPCM = drySoundPath.replaceAll("mp3", "pcm");
        mFragmentVideoPaths = audios;
        mComposePath = composePath;
        mFragmentWeight = fragmentWeight;
        mDrySoundWeight = drySoundWeight;
        mComposeAudioCallback = composeAudioCallback;
        mComposeProgress = 0;
        mComposeFailed = false;
        // All progress, success and fail callbacks go through this handler, so during a run
        // mComposeProgress is only changed on the main thread.
        mUpdateHandler = new Handler(Looper.getMainLooper());

        new Thread() {
            @Override
            public void run() {
                // 在子线程中解码干音
                composeAudioUpdateComposeProgress(5); // 开始解码
                // Decoding writes the PCM to mDrySoundPathPCM and reports through
                // PrivateDecodeOperate, whose decodeSuccess starts the compose step.
                DecodeEngine.getInstance().beginDecodeMusicFile(mDrySoundPathMP3, mDrySoundPathPCM,
                        0, 10002, new PrivateDecodeOperate());
            }
        }.start();
    }

    // 解码Operate
    private class PrivateDecodeOperate implements DecodeOperateInterface {
        @Override
        public void updateDecodeProgress(int progress) {
            Log.w(TAG, "PrivateDecodeOperate:" + progress);
        }

        @Override
        public void decodeSuccess() {
            // composeSecondAudio does blocking file reads and encoding, so it gets its own thread
            // instead of running on whatever thread the decode engine calls back on.
            composeAudioUpdateComposeProgress(5); // 贡献5%的进度
            new Thread() {
                @Override
                public void run() {
                    composeSecondAudio(mFragmentVideoPaths, mDrySoundPathPCM, mComposePath, mFragmentWeight, mDrySoundWeight);
                }
            }.start();
        }

        @Override
        public void decodeFail() {
            // Ends the run: no compose thread is started, so composeFail is the only outcome.
            composeAudioComposeFail();
            Log.w(TAG, "PrivateDecodeOperate");
        }
    }

    // 开始合成第二版音频方法
    private void composeSecondAudio(List<ComposeEntity> fragmentEntities, String drySoundPath, String composePath, float fragmentWeight, float drySoundWeight) {
        FileFunction.IsFileExists(drySoundPath);
        FileFunction.IsFileExists(composePath);

        FileInputStream  drySoundFileIn  = FileFunction.GetFileInputStreamFromFile(drySoundPath);
        FileOutputStream composeFileOut = FileFunction.GetFileOutputStreamFromFile(composePath);

        // Input PCM is taken as 16000 Hz mono 16-bit; calculationOffset's 32000 bytes per second
        // is 16000 samples × 2 bytes, so both must change together.
        int in_samplerate = 16000;
        int out_samplerate = 16000; // mp3采样率
        int out_channel_num = 1; // 声道 单声道 双声道
        int out_bitrate = 128; // 比特率

        // 初始化录音参数
        LameUtil.init(in_samplerate, out_channel_num, out_samplerate, out_bitrate, 7);

        // 计算每个片段的计算时间 - 权重
        int composeWeight = 100 - 5 - 5 - 10/*减掉最后转码10%的权重*/;
        // The fragments share 80 points of progress by integer division. With 3 fragments each
        // adds 26, so the run totals 5 + 5 + 78 + 10 = 98. An empty list skips the loop, so the 80
        // is never added.
        int progress = fragmentEntities.size() == 0 ? 80 : composeWeight / fragmentEntities.size();

        // 依次写入每个片段
        double lastEndTime = 0;
        for (int i = 0; i < fragmentEntities.size(); i++) {
            // A failure leaves the loop, but the closeout below still runs, so the output stream
            // and encoder are closed in every case.
            if (mComposeFailed) break;
            ComposeEntity entity = fragmentEntities.get(i);
            String videoPath = entity.path;
            double videoStartTime = entity.startOffset;
            double videoEndTime = entity.endOffset;

            // lastEndTime starts at 0, so this branch acts like the else branch: a gap is written
            // only when the first fragment starts after 0.
            if (i == 0) {
                // 这个片段是第一段音频需要处理，没有截取开头完整的音频(0-startTime)
                if (videoStartTime > 0) {
                    int sbufffer = calculationOffset(0);
                    int ebufffer = calculationOffset(videoStartTime);
                    writeBackgroundAudio(drySoundFileIn, composeFileOut, sbufffer, ebufffer, drySoundWeight);
                }
                writeComposeAudio(videoPath, drySoundFileIn, composeFileOut, fragmentWeight, drySoundWeight);
            } else {
                // The dry stream is never rewound or skipped. If a fragment starts at or before
                // the previous end, no gap is written, and the mix simply continues from wherever
                // the dry stream already is.
                if (lastEndTime < videoStartTime) {
                    int sbufffer = calculationOffset(lastEndTime);
                    int ebufffer = calculationOffset(videoStartTime);
                    writeBackgroundAudio(drySoundFileIn, composeFileOut, sbufffer, ebufffer, drySoundWeight);
                }
                writeComposeAudio(videoPath, drySoundFileIn, composeFileOut, fragmentWeight, drySoundWeight);
            }
            composeAudioUpdateComposeProgress(progress); // 每合成一个贡献相同的合成进度
            // endOffset is used only to size the next gap. How far the dry stream moved during the
            // mix depends on the fragment file's length, not on endOffset.
            lastEndTime = videoEndTime;
        }
        // Must come after all fragments: it reads the dry stream to its end, flushes LAME, closes
        // the output and releases the encoder.
        writeDrySoundCloseoutAudio(drySoundFileIn, composeFileOut, drySoundWeight);
        try {
            drySoundFileIn.close();
        } catch (IOException e) {
            Log.w(TAG, "关闭干音输入流异常" + e);
        }

        // Success is posted only if no step set the failure flag; otherwise composeFail has
        // already been posted.
        if (!mComposeFailed) {
            composeAudioComposeSuccess(); // 合成成功回调
        }
    }

    /**
     * 写入背景音频
     *
     * @param drySoundFileIn  需要转录的干音
     * @param composeFileOut  输出的音频
     * @param sbufffer        开始转录的index
     * @param ebufffer        结束转录的index
     * @param drySoundWeight  干音权重
     */
    private void writeBackgroundAudio(FileInputStream drySoundFileIn, FileOutputStream composeFileOut, int sbufffer, int ebufffer, float drySoundWeight) {
        // 原始文件
        byte[]  buffer           = new byte[1024];
        // 1024 bytes give 512 16-bit samples; the MP3 buffer is 7200 + 512 × 2 × 1.25 = 8480
        // bytes, room for the encoded output of one chunk.
        short[] original_shorts  = new short[1024 / 2]; // 原始pcm【short类型】 一半（char(char是字符类型)取两次转short）
        short   original_current = 0; // short类型当前读写位置
        // 目标文件
        byte[] mp3_buffer = new byte[ (int) (7200 + (original_shorts.length * 2 * 1.25)) ];

        while (true) {
            // sbufffer counts the bytes read so far. Reads happen in whole chunks, so a 1 s gap
            // (32000 bytes) takes 32 reads of up to 1024 bytes, reaching 32768 bytes and running
            // past the gap by 768.
            if (sbufffer < ebufffer) {
                try {
                    int reat_len = drySoundFileIn.read(buffer);

                    // At end of stream read returns -1, and -1 / 2 is 0 in Java, so no samples are
                    // converted before the return below.
                    original_current = (short) (reat_len / 2);
                    for (int i = 0; i < original_current; i++) {
                        // A weighted value outside the short range is narrowed by Java's cast to
                        // its low 16 bits: 20000 × 2.0 = 40000 becomes -25536.
                        short original_shorts2 = (short) (CommonFunction.GetShort(buffer[i * 2], buffer[i * 2 + 1], Variable.isBigEnding) * drySoundWeight);
                        original_shorts[i] = original_shorts2;
                    }

                    // 切割
                    sbufffer += reat_len;
                    if (reat_len < 0) {
                        Log.w(TAG, "writeBackgroundAudio");
                        return;
                    }
                } catch (IOException e) {
                    composeAudioComposeFail();
                    Log.w(TAG, "writeBackgroundAudio: " + e.getLocalizedMessage());
                    return;
                }
            } else {
                Log.w(TAG, "writeBackgroundAudio");
                return;
            }

            if (original_current > 0) {
                try {
                    // The same buffer is passed for both channel arguments to the mono encoder set
                    // up in composeSecondAudio.
                    int encodedSize = LameUtil.encode(original_shorts, original_shorts, original_current, mp3_buffer);
                    // encode returns 0 while LAME is still collecting samples for a frame; only
                    // positive sizes are written.
                    if (encodedSize > 0) {// 大于0才写入
                        composeFileOut.write(mp3_buffer, 0, encodedSize);
                    }
                } catch (IOException e) {
                    composeAudioComposeFail();
                    Log.w(TAG, "writeBackgroundAudio: " + e.getLocalizedMessage());
                    return;
                }
            }
        }
    }

    /**
     * 写入合成的音频（干音 + 截取的音频）
     *
     * @param videoPath       视频地址
     * @param drySoundFileIn  需要转录的干音
     * @param composeFileOut  输出的音频
     * @param drySoundWeight  干音权重
     */
    private void writeComposeAudio(String videoPath, FileInputStream drySoundFileIn, FileOutputStream composeFileOut, float videoWeight, float drySoundWeight) {
        // Starting from the failure flag means an already failed run opens and closes the fragment
        // file without mixing any of it.
        boolean end = mComposeFailed;
        // 原始文件
        byte[]  drySoundBuffer   = new byte[1024];
        short[] original_shorts  = new short[1024 / 2]; // 原始pcm【short类型】 一半（char(char是字符类型)取两次转short）
        short   original_current = 0; // short类型当前读写位置
        // 目标文件
        byte[] mp3_buffer = new byte[ (int) (7200 + (original_shorts.length * 2 * 1.25)) ];
        // 视频文件
        byte[] videoBuffer = new byte[1024];

        FileInputStream videoInputStream = FileFunction.GetFileInputStreamFromFile(videoPath);

        // 过滤掉前两次读取的数据
        int filterByte = 0;
        while (end == false) {
            try {
                int videoByte = videoInputStream.read(videoBuffer); // 视频字节数
                int drySoundByte = drySoundFileIn.read(drySoundBuffer); // 干音字节数
                // Clears the part of the dry buffer that this read did not fill, so past the end
                // of the dry track the fragment is mixed with silence (a -1 read clears it all).
                Arrays.fill(drySoundBuffer, Math.max(drySoundByte, 0), drySoundBuffer.length, (byte) 0);

                // The first two iterations discard what they read, so 2048 bytes of both the
                // fragment and the dry track are consumed with no output, keeping the two streams
                // in step.
                if (filterByte <= 1) {
                    filterByte++;
                    continue;
                }

                // 读取bit为负数时说明已经读取到末尾
                if (videoByte < 0) {
                    end = true;
                }
                // Only the fragment's byte count sets the sample count. The dry stream still
                // advanced by its full read, so a short final fragment read still takes up to 1024
                // dry bytes.
                original_current = (short) (videoByte / 2);

                for (int i = 0; i < original_current; i++) {
                    // Each output sample is built by CommonFunction.WeightShort from the
                    // fragment's byte pair and the dry byte pair at the same index, with both
                    // weights and the shared byte-order flag.
                    short original_shorts2 = CommonFunction.WeightShort(videoBuffer[i * 2], videoBuffer[i * 2 + 1], drySoundBuffer[i * 2], drySoundBuffer[i * 2 + 1], videoWeight, drySoundWeight, Variable.isBigEnding);
                    original_shorts[i] = original_shorts2;
                }

                if (original_current > 0) {
                    int encodedSize = LameUtil.encode(original_shorts, original_shorts, original_current, mp3_buffer);
                    if (encodedSize > 0) {// 大于0才写入
                        composeFileOut.write(mp3_buffer, 0, encodedSize);
                    }
                }
            } catch (IOException e) {
                composeAudioComposeFail();
                Log.w(TAG, "writeComposeAudio: " + e.getLocalizedMessage());
                break;
            }
        }
        try {
            if (videoInputStream != null) {
                videoInputStream.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "关闭片段输入流异常" + e);
        }
        Log.w(TAG, "writeComposeAudio");
    }

    /**
     * 写入干音扫尾音频
     *
     * @param drySoundFileIn  需要转录的干音
     * @param composeFileOut  输出的音频
     * @param drySoundWeight  干音权重
     */
    private void writeDrySoundCloseoutAudio(FileInputStream drySoundFileIn, FileOutputStream composeFileOut, float drySoundWeight) {
        // 原始文件
        byte[]  buffer           = new byte[1024];
        short[] original_shorts  = new short[1024 / 2]; // 原始pcm【short类型】 一半（char(char是字符类型)取两次转short）
        short   original_current = 0; // short类型当前读写位置
        // 目标文件
        byte[] mp3_buffer = new byte[ (int) (7200 + (original_shorts.length * 2 * 1.25)) ];

        // If the run already failed the read loop is skipped, but the flush and the closing below
        // still happen.
        boolean end = mComposeFailed;
        while (end == false) {
            try {
                int reat_len = drySoundFileIn.read(buffer);
                // 读取bit为负数时说明已经读取到末尾
                if (reat_len < 0) {
                    end = true;
                }
                original_current = (short) (reat_len / 2);

                for (int i = 0; i < original_current; i++) {
                    short original_shorts2 = (short) (CommonFunction.GetShort(buffer[i * 2], buffer[i * 2 + 1], Variable.isBigEnding) * drySoundWeight);
                    original_shorts[i] = original_shorts2;
                }

                if (original_current > 0) {
                    int encodedSize = LameUtil.encode(original_shorts, original_shorts, original_current, mp3_buffer);
                    if (encodedSize > 0) {// 大于0才写入
                        composeFileOut.write(mp3_buffer, 0, encodedSize);
                    }
                }
            } catch (IOException e) {
                composeAudioComposeFail();
                Log.w(TAG, "writeDrySoundCloseoutAudio: " + e.getLocalizedMessage());
                break;
            }
        }
        // These 10 points are posted even when the run failed.
        composeAudioUpdateComposeProgress(10); // 直接贡献合成转码完成的10%

        try {
            // flush returns the MP3 data LAME still holds for samples that did not fill a frame,
            // so the tail of the track is lost without it.
            int encodedSize = LameUtil.flush(mp3_buffer);
            if (encodedSize > 0) {// 大于0才写入
                composeFileOut.write(mp3_buffer, 0, encodedSize);
            }
        } catch (Exception e) {
            composeAudioComposeFail();
            Log.w(TAG, "LameUtil异常" + e);
        } finally {
            try {
                composeFileOut.close();
            } catch (Exception e) {
                Log.w(TAG, "关闭合成输出音频流异常" + e);
            }
            // Releases the encoder after each run; composeSecondAudio calls LameUtil.init again at
            // the start of the next one.
            LameUtil.close();
        }
        Log.w(TAG, "writeDrySoundCloseoutAudio");
    }

    // 计算偏移量
    private int calculationOffset(double time) {
        // The doubling and halving cancel, so the result is time × 32000 bytes: 1.5 s gives 48000.
        double time2     = time * 2;
        double dataSize2 = time2 / 2;
        double offset2   = dataSize2 * 32000;
        return (int) offset2;
    }

    // 合成进度在0-100之间，
    private void composeAudioUpdateComposeProgress(final int progress) {
        if (mUpdateHandler != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.w("secondAudioByteBuffer", "-- composeProgress: " + progress);
                    if (mComposeAudioCallback != null) {
                        // The total is kept only while a callback is set, and the callback
                        // receives the running sum, not the single step.
                        mComposeProgress += progress;
                        mComposeAudioCallback.updateComposeProgress(mComposeProgress);
                    }
                }
            });
        }
    }

    // 合成成功回调
    private void composeAudioComposeSuccess() {
        if (mUpdateHandler != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mComposeAudioCallback != null) {
                        mComposeAudioCallback.composeSuccess(mComposePath);
                    }
                }
            });
        }
    }

    // 合成失败回调
    private void composeAudioComposeFail() {
        // Set before posting so the worker loops stop at their next check, without waiting for the
        // main thread. Each call posts its own composeFail.
        mComposeFailed = true;
        if (mUpdateHandler != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mComposeAudioCallback != null) {
                        mComposeAudioCallback.composeFail();
                    }
                }
            });
        }
    }
}
