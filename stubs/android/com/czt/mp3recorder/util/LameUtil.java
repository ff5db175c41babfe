// Stand-in for com.czt.mp3recorder.util.LameUtil (a JNI wrapper over libmp3lame, not served by any
// registry): the same static calls, encoding through the pure-Java LAME port de.sciss:jump3r.
package com.czt.mp3recorder.util;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class LameUtil {
    private static LameEncoder encoder;
    private static int channels = 1;

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        close();
        channels = outChannel;
        AudioFormat source = new AudioFormat(inSampleRate, 16, outChannel, true, false);
        encoder = new LameEncoder(source, outBitrate,
                outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
    }

    /** Encodes {@code samples} 16-bit samples per channel; returns the number of MP3 bytes written to mp3buf. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * 2 * channels];
        for (int i = 0, o = 0; i < samples; i++) {
            o = put(pcm, o, bufferLeft[i]);
            if (channels == 2) {
                o = put(pcm, o, bufferRight[i]);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }

    private static int put(byte[] out, int o, short s) {
        out[o] = (byte) s;
        out[o + 1] = (byte) (s >> 8);
        return o + 2;
    }
}
