package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.example.ui.model.UserInfoEntity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.soloader.SoLoader;
import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.ui.WelcomeActivity;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.data.app.AppHolder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import standin.backend.BackendServer;

/** Host side of every Robolectric test: Fresco's SoLoader in test mode, and waiting on the paused main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void soLoaderInTestMode() {
        SoLoader.setInTestMode();
    }

    /** ARouter keeps the Application of the first test in this JVM; starts it on this test's. */
    @Before
    public void routerOnThisApplication() throws Exception {
        Field hasInit = ARouter.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        hasInit.set(null, false);
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private static BackendServer sBackend;

    /**
     * The stand-in back end for this test class, on a free port of this machine; the app's settings
     * (AppConstants.releaseBaseUrl, the avatar hosts) and the base URL point at it.
     */
    protected static synchronized BackendServer backend() {
        if (sBackend == null) {
            sBackend = BackendServer.start(0);
            AppConstants.releaseBaseUrl = sBackend.baseUrl();
            AppHolder.headHost = AppHolder.avatarHost = "http://127.0.0.1:" + sBackend.port(); // paths start with "/"
        }
        AppHolder.getInstance().setBaseUrl(sBackend.baseUrl());
        return sBackend;
    }

    /** The app's config as the splash loads it from the back end; the splash's next screen is dropped. */
    protected static void loadConfig() throws Exception {
        backend();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idleUntil(() -> AppConfigHelper.instance().hasLoadInfo(), 5000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @AfterClass
    public static synchronized void stopBackend() {
        if (sBackend != null) {
            sBackend.stop();
            sBackend = null;
        }
    }

    /**
     * Frames come with the looper's clock, as on a device, not at once (Robolectric would run a recording's ring to
     * its end in one pass): the ring still runs at the learner's second tap. Until the end of the test.
     */
    protected static void framesWithTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void framesAtOnce() {
        ShadowChoreographer.setPaused(false);
    }

    /** The next test starts the app anew: no screen of this one stays on the in-process event bus. */
    @After
    public void screensOffTheEventBus() throws Exception {
        Field subscribers = EventBusManager.class.getDeclaredField("mSubscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBusManager.getInstance())).clear();
    }

    /** Lets the main looper run for that long (engine start-up, recording). */
    protected static void pause(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end, millis + 5000);
    }

    /** The screen draws its frames for that long, as a device's display does (a pager scrolls to its tab on them). */
    protected static void drawFrames(View screen, long millis) {
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(new Canvas(frame));
        }
    }

    /** One pass of the main looper; once frames come with the clock, a frame's time of it. */
    private static void step() {
        if (ShadowChoreographer.isPaused()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        else shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads). A busy
     * machine gets at least 30 s. Once frames come with the clock (ShadowChoreographer paused), the clock
     * goes with the wall clock.
     */
    protected static void idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + Math.max(timeoutMillis, 30000);
        while (true) {
            step();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            Thread.sleep(20);
        }
    }

    /**
     * A user's tap: only on an enabled view that shows on screen with a width and a height; as a finger does, the
     * tap goes to the nearest clickable view that holds it.
     */
    protected static void tap(View view) {
        step();
        if (!view.isShown() || !view.isEnabled() || view.getWidth() <= 0 || view.getHeight() <= 0
                || !view.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError("a user can't tap " + view + ": shown " + view.isShown() + ", enabled "
                    + view.isEnabled() + ", " + view.getWidth() + "x" + view.getHeight());
        }
        touch(view);
        step();
    }

    /** A finger's tap on the view: the nearest clickable view that holds it takes it, or the list that holds the row. */
    protected static void touch(View view) {
        for (; view != null && !view.performClick(); view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** The row at the position, scrolled onto the screen as a user's swipe does. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sends one request of the app's own client and answers its data; a failure fails the test with its text. */
    @SuppressWarnings("unchecked")
    protected static <T> T request(Consumer<RequestUtil> send) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object data) {
                answer.set(data);
            }

            @Override
            public void onFailed(String msg) {
                answer.set(new AssertionError(msg));
            }
        };
        send.accept(util);
        idleUntil(() -> answer.get() != null, 5000);
        if (answer.get() instanceof AssertionError) throw (AssertionError) answer.get();
        return (T) answer.get();
    }

    /** Signs in through the app's own login request and keeps the token, as the login screen leaves the app. */
    protected static UserInfoEntity signInByRequest(String mobile, String password) throws Exception {
        UserInfoEntity user = request(u -> u.sendLoginRequest(mobile, password));
        AppHolder.getInstance().setToken(user.getUserToken());
        return user;
    }

    /** Sample i of a loud 220 Hz tone at 16 kHz. */
    private static short tone(int i) {
        return (short) (8000 * Math.sin(i * 2 * Math.PI * 220 / 16000));
    }

    /** The microphone hears a loud tone until ShadowAudioRecord.clearSource(). */
    protected static void loudMicrophone() {
        AtomicInteger t = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short s = tone(t.getAndIncrement());
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    /** Writes one second of that tone to the file as a 16 kHz 16-bit WAV. */
    protected static File loudWav(File file) throws IOException {
        byte[] wav = new byte[44 + 32000];
        System.arraycopy("RIFF".getBytes(StandardCharsets.US_ASCII), 0, wav, 0, 4);
        for (int i = 0; i < 16000; i++) {
            short s = tone(i);
            wav[44 + 2 * i] = (byte) s;
            wav[45 + 2 * i] = (byte) (s >> 8);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav);
        }
        return file;
    }
}
