// Stand-in for the speech-evaluation SDK (not served by any registry): its on-device evaluation.
// A 20 ms frame is voice when its RMS is above VOICE_RMS. The overall score is the share of the
// expected speaking time (SECONDS_PER_WORD per word of the reference text) that is voiced, times
// the loudness of the voiced frames (full at FULL_RMS); each word scores the same on its share of
// the recording. The details hold one entry per sentence of the reference text (sentences are
// joined by '#'), with its text and its words in snt_details. Silence scores 0.
package com.xs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Scorer {
    private static final int FRAME_SAMPLES = 320;
    private static final double VOICE_RMS = 500;
    private static final double FULL_RMS = 2500;
    private static final double SECONDS_PER_WORD = 0.45;
    private static final double FRAME_SECONDS = 0.02;

    private Scorer() {
    }

    static JSONObject score(short[] samples, String refText) {
        String[] words = words(refText);
        int frames = samples.length / FRAME_SAMPLES;
        double[] rms = new double[frames];
        for (int f = 0; f < frames; f++) {
            rms[f] = rms(samples, f * FRAME_SAMPLES, FRAME_SAMPLES);
        }
        int overall = grade(rms, 0, frames, Math.max(1, words.length) * SECONDS_PER_WORD);
        JSONObject result = new JSONObject();
        try {
            JSONArray details = new JSONArray();
            int first = 0;
            for (String sentence : refText == null ? new String[0] : refText.split("#")) {
                String[] sentenceWords = words(sentence);
                if (sentenceWords.length == 0) {
                    continue;
                }
                JSONArray snt = new JSONArray();
                for (int i = first; i < first + sentenceWords.length; i++) {
                    int wordScore = grade(rms, frames * i / words.length, frames * (i + 1) / words.length, SECONDS_PER_WORD);
                    snt.put(new JSONObject().put("char", words[i]).put("score", wordScore));
                }
                int from = frames * first / words.length;
                first += sentenceWords.length;
                int to = frames * first / words.length;
                int sentenceScore = grade(rms, from, to, sentenceWords.length * SECONDS_PER_WORD);
                JSONObject detail = new JSONObject();
                detail.put("char", sentence.trim());
                detail.put("text", sentence.trim());
                detail.put("score", sentenceScore);
                detail.put("start", (int) (from * FRAME_SECONDS * 1000));
                detail.put("end", (int) (to * FRAME_SECONDS * 1000));
                detail.put("snt_details", snt);
                detail.put("phone", new JSONArray());
                detail.put("stress", new JSONArray());
                details.put(detail);
            }
            result.put("overall", overall);
            result.put("pron", overall);
            result.put("integrity", overall);
            result.put("fluency", new JSONObject().put("overall", overall));
            result.put("wavetime", (int) (frames * FRAME_SECONDS * 1000));
            result.put("details", details);
        } catch (JSONException ignored) {
        }
        return result;
    }

    /** Loudness of a recorded buffer, 0-100. */
    static int volume(byte[] buffer, int length) {
        short[] samples = new short[length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
        }
        return (int) Math.min(100, rms(samples, 0, samples.length) * 100 / FULL_RMS);
    }

    /** Voiced share of the expected time in frames [from, to), times the voice's loudness. */
    private static int grade(double[] rms, int from, int to, double expectedSeconds) {
        int voiced = 0;
        double loudSum = 0;
        for (int f = from; f < to; f++) {
            if (rms[f] > VOICE_RMS) {
                voiced++;
                loudSum += rms[f];
            }
        }
        if (voiced == 0) {
            return 0;
        }
        double coverage = Math.min(1.0, voiced * FRAME_SECONDS / expectedSeconds);
        double loudness = Math.min(1.0, loudSum / voiced / FULL_RMS);
        return (int) Math.round(100 * coverage * loudness);
    }

    private static double rms(short[] samples, int offset, int count) {
        if (count <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = offset; i < offset + count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / count);
    }

    private static String[] words(String refText) {
        String text = refText == null ? "" : refText.replace("#", " ").trim();
        return text.isEmpty() ? new String[0] : text.split("\\s+");
    }
}
