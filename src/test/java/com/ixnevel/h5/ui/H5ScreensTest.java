/*
 * Tests BrowserActivity, AddToClassActivity and JsBridge. The browser test feeds the microphone a
 * generated signal, waits for the speech engine to report ready, then follows record and score,
 * audio playback, token expiry and back through the bridge, reading results from the javascript:
 * URLs loaded back into the WebView. Other tests check the microphone permission request, that H5
 * URL builders never log the access token, the add-class code check and its confirmation, and that
 * each nativeFun_ entry point reaches its listener method in order. The @After hook clears the
 * audio source and logout callback that tests install on shared singletons.
 */
package com.ixnevel.h5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.engine.AudioEndInfo;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.MyJobsTest;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.h5.H5TestCase;
import com.ixnevel.h5.R;
import com.ixnevel.h5.a.JsEventListener;
import com.ixnevel.h5.b.JsBridge;
import com.ixnevel.h5.b.SpeechEvaluator;
import com.ixnevel.h5.url.H5PathUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The in-app browser and its bridge, joining a class, each JS entry point. */
public class H5ScreensTest extends H5TestCase {

    @After
    public void quiet() {
        // Both are process-wide, so a leftover audio source or logout callback would carry into
        // the next test.
        ShadowAudioRecord.clearSource();
        AppHolder.getInstance().setLogoutCallback(null);
    }

    @Test
    public void browserLoadsThePageAndAnswersTheBridge() throws Exception {
        signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills the buffer with a repeating sawtooth: (i*37)%200 runs 0..199, and minus
                // 100 gives -100..99; for example i=3 gives 111-100=11.
                for (int i = offset; i < offset + size; i++) data[i] = (byte) ((i * 37) % 200 - 100);
                // Reports the whole request as read, so the recorder never reaches an end of
                // input.
                return size;
            }
        });
        String url = H5PathUtils.buildHomeworkUrl(0);
        BrowserActivity screen = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("URL", url)).setup().get();
        WebView page = screen.webView;
        assertEquals(url, lastUrl(page));
        JsBridge bridge = bridge(page);

        // record and score: the result goes back to the page's script
        AtomicBoolean ready = new AtomicBoolean();
        AtomicReference<JSONObject> scored = new AtomicReference<>();
        // The listener keeps only the ready signal and the score result; errors, stop and end are
        // ignored.
        screen.recordManager.addListener(new SpeechEvaluator.EvalCallback() {
            public void OnError(String code, String error) {
            }

            public void OnResult(JSONObject result) {
                scored.set(result);
            }

            public void OnReadyComplete() {
                ready.set(true);
            }

            public void onRecordStop() {
            }

            public void onEnd(AudioEndInfo info) {
            }
        });
        screen.recordManager.initEngine(); // again, now that this test hears when it is ready
        // Waits up to 5 seconds for OnReadyComplete before any recording is asked for.
        idleUntil(ready::get, 5000);
        bridge.nativeFun_record("{\"refText\":\"good morning\",\"coreType\":\"en.sent.score\"}");
        // Runs posted main-thread work so recording starts; the 800 ms sleep then gives the
        // recorder real time to capture samples.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(800);
        bridge.nativeFun_stopRecord("{}");
        // Both the score callback and the page reply must arrive; the reply passes the scored JSON
        // to commentFun.getResultFromNative.
        idleUntil(() -> scored.get() != null && lastUrl(page).startsWith("javascript:commentFun"), 5000);
        assertEquals("javascript:commentFun.getResultFromNative(" + scored.get() + ")", lastUrl(page));

        // play: the audio is fetched from the back end, then its duration goes to the named callback
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // callBack names the page function that receives the duration; the audio URL points at the
        // back end's media path.
        bridge.nativeFun_sendUrl("{\"callBack\":\"onDuration\",\"tokenId\":\"0\",\"type\":\"1\",\"url\":\""
                + backend().baseUrl() + "media/h5/hello.mp3\"}");
        idleUntil(() -> lastUrl(page).startsWith("javascript:onDuration"), 5000);
        assertEquals("javascript:onDuration({\"duration\":1500})", lastUrl(page));

        // token expired: the session's logout callback; back: the screen closes
        AtomicBoolean loggedOut = new AtomicBoolean();
        AppHolder.getInstance().setLogoutCallback(() -> loggedOut.set(true));
        // Checked right after the call with no looper idling, so the logout callback must run
        // synchronously.
        bridge.nativeFun_tokenOverdue("{}");
        assertTrue(loggedOut.get());
        bridge.nativeFun_backToNative("{}");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void browserWithoutTheMicrophoneAsksForIt() {
        // No sign-in and no permission grant here, so setup must request RECORD_AUDIO and nothing
        // else.
        BrowserActivity screen = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("URL", H5PathUtils.buildHomeworkUrl(0))).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void examDetailsAndPathAddressesKeepTheTokenOutOfTheLog() throws Exception {
        signIn("13800000001");
        String token = AppHolder.getInstance().getAccessToken();
        // Clears earlier logs so only what the three URL builders log is searched.
        ShadowLog.clear();
        H5PathUtils.buildExamDetailsUrl("30000001");
        H5PathUtils.buildNewExamDetailsUrl("30000001");
        H5PathUtils.buildPathUrl("/vipinfo?from=app");
        // The token must be non-empty, because every message contains the empty string and the
        // next check could never pass.
        assertFalse(token.isEmpty());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(token)));
    }

    @Test
    public void joiningAClassChecksTheCodeConfirmsAndMovesTheUser() throws Exception {
        signIn("13800000002");
        List<Integer> events = new ArrayList<>();
        // Collects the event type of every EventBus event posted while the screen runs; the
        // finally block unregisters it so it cannot outlive the test.
        EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
        EventBusManager.getInstance().register(listener);
        try {
            AddToClassActivity screen = Robolectric.buildActivity(AddToClassActivity.class).setup().get();
            EditText code = screen.findViewById(R.id.id_add_to_class_class_num);
            // A five-digit code makes the screen show the error-tips toast.
            code.setText("21840");
            tap(screen.findViewById(R.id.id_add_to_class_input_ok));
            assertEquals(screen.getString(R.string.txt_add_to_class_error_tips), lastToast());

            // A six-digit code, once the back end answers, leads to a confirmation dialog whose OK
            // is tapped.
            code.setText("218401");
            tap(screen.findViewById(R.id.id_add_to_class_input_ok));
            idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok));
            idleUntil(screen::isFinishing, 5000);
            // Confirming stores the entered code as the class id and posts exactly one event, of
            // type 20000100.
            assertEquals("218401", UserInfoManager.getInstance().getClassId());
            assertEquals(Arrays.asList(20000100), events);
        } finally {
            EventBusManager.getInstance().unRegister(listener);
        }
    }

    @Test
    public void leavingBeforeTheClassCheckAnswersOpensNoDialog() throws Exception {
        signIn("13800000002");
        // The shared helper counts dialogs that open after the screen is left before the code
        // check answers; none may appear.
        assertEquals(0, MyJobsTest.dialogsAfterLeavingTheClassCheck(AddToClassActivity.class, "218401"));
    }

    @Test
    public void everyJsEntryPointReachesItsHandler() {
        List<String> calls = new ArrayList<>();
        // A bare bridge whose listener records each call with its payload, so both order and
        // arguments can be compared.
        JsBridge bridge = JsBridge.create();
        bridge.setListener(new JsEventListener() {
            public void tokenOutTimeEvent() { calls.add("token"); }
            public void nativeFunControlBarEvent(String json) { calls.add("bar " + json); }
            public void nativeFunChangeColorEvent(String json) { calls.add("color " + json); }
            public void wxPayActionEvent(String json) { calls.add("wx " + json); }
            public void aliPayActionEvent(String json) { calls.add("ali " + json); }
            public void downloadUrlsEvent(String json) { calls.add("download " + json); }
            public void playRecordEvent(String json) { calls.add("play " + json); }
            public void pauseRecordEvent() { calls.add("pause"); }
            public void startRecordEvent(String json) { calls.add("record " + json); }
            public void stopRecordEvent() { calls.add("stop"); }
            public void cancelRecordEvent() { calls.add("cancel"); }
            public void h5EnterVipCenterEvent(String json) { calls.add("vip " + json); }
            public void homeToExamDetailsEvent(String json) { calls.add("details " + json); }
            public void homeToExamEvent(String json) { calls.add("exam " + json); }
            public void backToNativeEvent(String json) { calls.add("back " + json); }
        });
        bridge.nativeFun_tokenOverdue("t");
        bridge.nativeFun_controlBar("b");
        bridge.nativeFun_changeColor("c");
        // payWay 1 reaches wxPayActionEvent and 2 reaches aliPayActionEvent; 3 reaches neither,
        // since the expected list holds no entry for it.
        bridge.nativeFun_toPay("{\"payWay\":\"1\"}");
        bridge.nativeFun_toPay("{\"payWay\":\"2\"}");
        bridge.nativeFun_toPay("{\"payWay\":\"3\"}");
        bridge.nativeFun_downLoad("d");
        // The bridge's names differ from its handlers': sendUrl goes to playRecordEvent and
        // stopPlay to pauseRecordEvent.
        bridge.nativeFun_sendUrl("u");
        bridge.nativeFun_stopPlay("s");
        bridge.nativeFun_record("r");
        bridge.nativeFun_stopRecord("x");
        bridge.nativeFun_cancelRecord("y");
        bridge.nativeFun_enterExam("e");
        bridge.nativeFun_enterExamDetails("f");
        bridge.nativeFun_enterVipCenter("v");
        bridge.nativeFun_backToNative("n");
        // The order matches the calls; tokenOverdue, stopPlay, stopRecord and cancelRecord hand no
        // payload on to their handlers.
        assertEquals(Arrays.asList("token", "bar b", "color c", "wx {\"payWay\":\"1\"}", "ali {\"payWay\":\"2\"}",
                "download d", "play u", "pause", "record r", "stop", "cancel", "exam e", "details f", "vip v",
                "back n"), calls);
    }
}
