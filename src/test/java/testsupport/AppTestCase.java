package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.soloader.SoLoader;
import com.galnerex.caidou.AppConstants;
import com.galnerex.data.app.AppHolder;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
     * The stand-in back end for this test class, on a free port of this machine; the app's setting
     * (AppConstants.releaseBaseUrl) and the base URL point at it.
     */
    protected static synchronized BackendServer backend() {
        if (sBackend == null) {
            sBackend = BackendServer.start(0);
            AppConstants.releaseBaseUrl = sBackend.baseUrl();
        }
        AppHolder.getInstance().setBaseUrl(sBackend.baseUrl());
        return sBackend;
    }

    @AfterClass
    public static synchronized void stopBackend() {
        if (sBackend != null) {
            sBackend.stop();
            sBackend = null;
        }
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads). A busy
     * machine gets at least 30 s.
     */
    protected static void idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + Math.max(timeoutMillis, 30000);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            Thread.sleep(20);
        }
    }
}
