// Stand-in for the audio-compose library's decoder (zty.composeaudio, not served by any registry):
// decodes an MP3 (through javazoom's JLayer) or a PCM WAV file to raw little-endian 16 kHz mono
// 16-bit PCM, as ComposeVideoManager reads it.
package zty.composeaudio.Tool.Decode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;
import zty.composeaudio.Tool.Interface.DecodeOperateInterface;

public class DecodeEngine {
    public static final int OUT_RATE = 16000;
    private static final DecodeEngine INSTANCE = new DecodeEngine();

    public static DecodeEngine getInstance() {
        return INSTANCE;
    }

    /** Decodes seconds [startSecond, endSecond) of musicFile into decodeFile; callbacks run on the calling thread. */
    public void beginDecodeMusicFile(String musicFile, String decodeFile, int startSecond, int endSecond,
                                     DecodeOperateInterface callback) {
        try {
            File out = new File(decodeFile);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (InputStream in = new BufferedInputStream(new FileInputStream(musicFile));
                 OutputStream os = new FileOutputStream(out)) {
                in.mark(12);
                byte[] head = new byte[12];
                int n = in.read(head);
                in.reset();
                Resampler r = new Resampler(os, startSecond, endSecond);
                if (n == 12 && new String(head, 0, 4, "US-ASCII").equals("RIFF")
                        && new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                    decodeWav(in, r);
                } else {
                    decodeMp3(in, r, callback);
                }
            }
            callback.updateDecodeProgress(100);
            callback.decodeSuccess();
        } catch (Exception e) {
            callback.decodeFail();
        }
    }

    private void decodeMp3(InputStream in, Resampler r, DecodeOperateInterface callback) throws Exception {
        Bitstream bitstream = new Bitstream(in);
        Decoder decoder = new Decoder();
        int frames = 0;
        Header header;
        while ((header = bitstream.readFrame()) != null && !r.done()) {
            SampleBuffer buf = (SampleBuffer) decoder.decodeFrame(header, bitstream);
            r.write(buf.getBuffer(), buf.getBufferLength(), buf.getChannelCount(), buf.getSampleFrequency());
            bitstream.closeFrame();
            if (++frames % 100 == 0) {
                callback.updateDecodeProgress(Math.min(99, frames / 100));
            }
        }
        if (frames == 0) {
            throw new IOException("no MP3 frame");
        }
        bitstream.close();
    }

    private void decodeWav(InputStream in, Resampler r) throws IOException {
        DataInputStream d = new DataInputStream(in);
        d.skipBytes(12);
        int channels = 1, rate = OUT_RATE, bits = 16;
        while (true) {
            byte[] id = new byte[4];
            d.readFully(id);
            int len = Integer.reverseBytes(d.readInt());
            String chunk = new String(id, "US-ASCII");
            if (chunk.equals("fmt ")) {
                byte[] fmt = new byte[len];
                d.readFully(fmt);
                channels = le16(fmt, 2);
                rate = le16(fmt, 4) | le16(fmt, 6) << 16;
                bits = le16(fmt, 14);
            } else if (chunk.equals("data")) {
                if (bits != 16) {
                    throw new IOException("only 16-bit PCM WAV");
                }
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = d.read(b)) > 0) {
                    data.write(b, 0, n);
                }
                byte[] pcm = data.toByteArray();
                short[] s = new short[pcm.length / 2];
                for (int i = 0; i < s.length; i++) {
                    s[i] = (short) le16(pcm, i * 2);
                }
                r.write(s, s.length, channels, rate);
                return;
            } else {
                d.skipBytes(len + (len & 1));
            }
        }
    }

    /** Unsigned little-endian 16-bit value; cast to short for a signed sample. */
    private static int le16(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8;
    }

    /** Downmixes interleaved samples to mono and resamples them linearly to 16 kHz within the time window. */
    private static final class Resampler {
        private final OutputStream out;
        private final long firstSample;
        private final long lastSample;
        private long written;
        private double pos; // position of the next output sample, in input samples
        private long consumed; // input samples seen before the current block
        private short previous;

        Resampler(OutputStream out, int startSecond, int endSecond) {
            this.out = out;
            this.firstSample = (long) startSecond * OUT_RATE;
            this.lastSample = (long) endSecond * OUT_RATE;
        }

        boolean done() {
            return written >= lastSample;
        }

        void write(short[] interleaved, int length, int channels, int rate) throws IOException {
            int frames = length / channels;
            double step = (double) rate / OUT_RATE;
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            while (pos < consumed + frames && !done()) {
                double at = pos - consumed;
                int i = (int) Math.floor(at);
                double frac = at - i;
                short a = i < 0 ? previous : mono(interleaved, i, channels);
                short b = i + 1 < frames ? mono(interleaved, i + 1, channels) : a;
                short v = (short) Math.round(a + (b - a) * frac);
                if (written >= firstSample) {
                    block.write(v & 0xff);
                    block.write((v >> 8) & 0xff);
                }
                written++;
                pos += step;
            }
            if (frames > 0) {
                previous = mono(interleaved, frames - 1, channels);
            }
            consumed += frames;
            block.writeTo(out);
        }

        private static short mono(short[] s, int frame, int channels) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                sum += s[frame * channels + c];
            }
            return (short) (sum / channels);
        }
    }
}
