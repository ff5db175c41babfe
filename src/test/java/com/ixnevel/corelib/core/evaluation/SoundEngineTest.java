/*
 * Drives the speech evaluation helper end to end under Robolectric, with a shadowed microphone
 * that plays a synthetic tone. readyHelper grants the record permission, sends the helper's
 * callbacks into atomic references and waits for the engine to come up. Each test then records,
 * stops and waits for the callback it checks. recordAndScore compares a loud tone with silence to
 * show that the score follows the audio. The offline test removes the active network before
 * recording, then expects a nonzero end code and a showing dialog. The microphone source is static
 * state, so it is cleared after every test.
 */
package com.ixnevel.corelib.core.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.engine.AudioEndInfo;
import com.ixnevel.corelib.ui.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestCase;

/** Recording and evaluating through XSSoundEngineHelper. */
public class SoundEngineTest extends AppTestCase {

    /** A microphone that hears a tone of the given amplitude. */
    private static void microphone(int amplitude) {
        // The sample counter lives outside the callback and is shared by every read, so the sine
        // wave carries on from one buffer to the next instead of restarting at phase zero.
        AtomicInteger t = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes one 16-bit sample per two bytes. The i + 1 bound stops before a trailing
                // odd byte, so nothing is written past offset + size.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    // This is a 220 Hz sine at a 16000 Hz sample rate, about 72.7 samples per
                    // cycle. With amplitude 8000 the samples swing between -8000 and 8000, which
                    // fits in a short. Amplitude 0 gives all-zero samples, which is silence.
                    short s = (short) (amplitude * Math.sin(t.getAndIncrement() * 2 * Math.PI * 220 / 16000));
                    // Little-endian order: the low byte goes first and the high byte, shifted down
                    // by 8, goes second.
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    /**
     * Runs after every test, so a tone source set by one test cannot feed the microphone in the
     * next.
     */
    @After
    public void quietMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    private static XSSoundEngineHelper readyHelper(AtomicReference<JSONObject> result, AtomicReference<AudioEndInfo> end)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The record permission is granted on the shadowed application before the helper instance
        // is created.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        XSSoundEngineHelper helper = XSSoundEngineHelper.newInstance();
        // The engine's ready callback sets this flag. Either this flag or the helper's private
        // flag ends the wait below.
        AtomicReference<Boolean> ready = new AtomicReference<>(false);
        helper.setOnReadyListener(() -> ready.set(true));
        helper.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            public void onEnd(AudioEndInfo info) {
                end.set(info);
            }

            public void onResult(JSONObject json) {
                result.set(json);
            }

            public void onStartRecord() {
            }

            public void onReady() {
            }

            public void onRecordingBuffer(byte[] data, int length) {
            }

            public void onUpdateVolume(int volume) {
            }

            public void onRecordStop() {
            }

            public void onError(int code, String msg) {
            }
        });
        // The engine may come up on its thread before the listener is set: its own flag tells then.
        Field initOk = XSSoundEngineHelper.class.getDeclaredField("isInitOk");
        initOk.setAccessible(true);
        // Polls for up to 30 seconds. Reading the field by reflection ties the test to the name
        // isInitOk: if the field is renamed, getDeclaredField throws NoSuchFieldException.
        idleUntil(() -> ready.get() || initOk.getBoolean(helper), 30000);
        return helper;
    }

    /**
     * Records one sentence at the given amplitude and returns the overall score from the result
     * JSON. Before returning, it checks that the result echoes this request's reference text.
     */
    private static int recordAndScore(int amplitude) throws Exception {
        microphone(amplitude);
        AtomicReference<JSONObject> result = new AtomicReference<>();
        // The end callback is not checked here, so a fresh reference just takes it.
        XSSoundEngineHelper helper = readyHelper(result, new AtomicReference<>());
        assertTrue(helper.startRecord("good morning", "en.sent.score", null));
        // A real sleep, not looper idling, so the recording thread reads about 1.2 seconds of tone
        // from the shadowed source before the stop.
        Thread.sleep(1200);
        helper.stopRecord();
        // onResult can arrive after stopRecord returns, so the test waits until the callback has
        // stored the JSON.
        idleUntil(() -> result.get() != null, 30000);
        JSONObject json = result.get();
        // The request comes back under params.request, so matching refText ties the score to this
        // sentence rather than to an earlier one.
        assertEquals("good morning", json.getJSONObject("params").getJSONObject("request").getString("refText"));
        return json.getJSONObject("result").getInt("overall");
    }

    @Test
    public void scoreComesFromTheRecording() throws Exception {
        // Each call builds its own helper, and the second call replaces the microphone source with
        // silence before recording.
        int loud = recordAndScore(8000);
        int silent = recordAndScore(0);
        // A loud tone must score at least 80 and silence exactly 0. On failure, the message
        // carries the actual loud score.
        assertTrue("loud " + loud, loud >= 80);
        assertEquals(0, silent);
    }

    @Test
    public void offlineEvaluationEndsWithTheNoNetworkDialog() throws Exception {
        // A WebViewActivity is set up before recording, and the test later expects a dialog to be
        // showing once the offline evaluation ends.
        Robolectric.buildActivity(WebViewActivity.class).setup();
        microphone(8000);
        AtomicReference<AudioEndInfo> end = new AtomicReference<>();
        XSSoundEngineHelper helper = readyHelper(new AtomicReference<>(), end);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The engine was readied while a network was present. Only the recording that follows runs
        // with a null active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        helper.startRecord("hello", "en.word.score", null);
        Thread.sleep(300);
        helper.stopRecord();
        // The end callback and the dialog can come in either order, so the wait needs both.
        idleUntil(() -> end.get() != null && ShadowDialog.getLatestDialog() != null, 30000);
        // Only a nonzero code is required, not any particular value.
        assertTrue(end.get().getCode() != 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
