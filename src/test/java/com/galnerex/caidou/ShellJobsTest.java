/*
 * Drives the app shell in Robolectric and checks each screen's behaviour. The splash routes to the
 * guide, login or home screen, depending on the stored first-run flag and on sign-in, and it waits
 * for connectivity when offline. The tests also cover the guide pager, the home tabs with their
 * dialog and double-back exit, the logout callback's expiry dialog, the operations popup and the
 * settings screen. Each test builds activities, then reads the shadow application's queue of
 * started activities through nextStarted or waitForStart to see where the app went. The @Before
 * hook resets the shared first-run preference, and signedIn and firstRunDone must run before the
 * activity that reads their state is built. The texts, find and clickText helpers walk view trees
 * recursively, to assert on visible text and to tap it.
 */
package com.galnerex.caidou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.OperationTransActivity;
import com.galnerex.caidou.ui.WelcomeActivity;
import com.galnerex.caidou.ui.me.setting.SettingActivity;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.galnerex.task.Student;
import com.galnerex.task.ui.TaskFragment;
import com.galnerex.youxue.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.h5.ui.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.AppTestCase;

/** The app shell: splash, guide, home with its tabs, token timeout, operations popup, settings. */
public class ShellJobsTest extends AppTestCase {

    /** The next Activity the app started (permission requests aside). */
    static Intent nextStarted() {
        // Pops intents until one names a component or the queue runs dry, so component-less
        // intents such as permission requests are dropped, and callers see only explicit screen
        // starts or null.
        Intent intent;
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /**
     * Returns the class name of the first explicit start that appears while idleUntil polls, with
     * a limit of 8000.
     */
    static String waitForStart() throws Exception {
        // A one-element array lets the lambda keep the intent it popped, because a local variable
        // captured by a lambda must be effectively final.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null, 8000);
        return started[0].getComponent().getClassName();
    }

    /**
     * Concatenates every TextView's text under view, depth-first, each followed by '|', so tests
     * can call contains on a whole screen; a layout with TextViews "A" then "B" gives "A|B|".
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** SPUtils keeps its preferences across tests: each test starts as a first run. */
    @Before
    public void firstRun() {
        // FirstRun false is the state that makes the splash route to the guide, as the first step
        // of the splash test expects; it is reset here because SPUtils keeps values between tests.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", false);
    }

    /**
     * With FirstRun true the splash skips the guide and goes to login or home.
     */
    private static void firstRunDone() {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", true);
    }

    /**
     * Calls backend() before building the Student; afterwards the splash routes to HomeActivity.
     * The non-empty real name keeps HomeActivity from starting SettingNameActivity, and the
     * Student is returned so callers can read its mobile.
     */
    private static Student signedIn() throws Exception {
        backend();
        Student student = new Student(false);
        UserInfoManager.getInstance().setTrueName("李雷");
        return student;
    }

    @Test
    public void splashLoadsTheConfigThenGuideLoginOrHome() throws Exception {
        // Three splash launches in one test, each changing only stored state: a first run goes to
        // the guide, a finished first run without sign-in goes to login, and a signed-in user goes
        // home.
        backend();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(GuideActivity.class.getName(), waitForStart());

        firstRunDone();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), waitForStart());

        signedIn();
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), waitForStart());
        // The splash must finish itself after handing over to home, so that Back cannot return to
        // it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineSplashWaitsForTheNetworkAndRetries() throws Exception {
        backend();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The original network info is kept so it can be restored; with none active, the splash
        // must start nothing even after the main looper idles.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());

        // the receiver reports a return only after it saw the loss
        for (int i = 0; i < 2; i++) app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two connectivity broadcasts while still offline must still start no screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        // Restoring the network and broadcasting once more must make the splash retry and route to
        // the guide, because the @Before hook left FirstRun false.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(GuideActivity.class.getName(), waitForStart());
    }

    @Test
    public void guideHasThreePagesAndSkipStoresTheFirstRun() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide pager must hold exactly three pages.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.vpager)).getAdapter().getCount());

        // Skip must store FirstRun true, start login and finish the guide.
        tap(guide.findViewById(R.id.id_guide_jump_over));
        assertTrue(SPUtils.getInstance(guide).getBoolean("FirstRun"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void homeHoldsTheTabsShowsTheVipDialogOnceADayAndExitsOnDoubleBack() throws Exception {
        signedIn();
        firstRunDone();
        // signedIn and firstRunDone both run before home is built, so home neither redirects to
        // set a name nor assumes a first run.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String tabs = texts(home.tabView);
        for (String tab : new String[]{"作业", "练习", "模考", "配音", "我的"}) assertTrue(tabs, tabs.contains(tab));
        // The VIP dialog must be showing on the first home launch of the run.
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertTrue(texts(vip.getWindow().getDecorView()).contains("您还不是VIP会员"));

        vip.dismiss();
        // After the dismiss, a second home launch must not show a new dialog: getLatestDialog
        // would then return a showing dialog, but here it is still the dismissed one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Idling the main looper lets the tab's fragment transaction commit before the fragments
        // are searched; after this tab is clicked, the TaskFragment must be hidden.
        clickText(home.tabView, "练习");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment task = null;
        // Keeps the last TaskFragment in the manager's list.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof TaskFragment) task = f;
        assertTrue(task.isHidden());
        // Posting event type 50113 must make the TaskFragment visible again.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50113));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.isHidden());

        // The id carried by event 50103 must reach the URL extra of a started BrowserActivity.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50103, "30000001"));
        Intent details = nextStarted();
        assertEquals(BrowserActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("URL").contains("30000001"));

        // Two Back presses with no clock advance between them: the first only leaves home open,
        // and the second finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aUserWithoutARealNameSetsItFirst() throws Exception {
        signedIn();
        // The name set by signedIn is emptied before home is built, so home must start
        // SettingNameActivity and tag it with FromActivity "AppHomeActivity".
        UserInfoManager.getInstance().setTrueName("");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent setName = nextStarted();
        assertEquals(SettingNameActivity.class.getName(), setName.getComponent().getClassName());
        assertEquals("AppHomeActivity", setName.getStringExtra("FromActivity"));
    }

    @Test
    public void tokenTimeoutOnHomeLogsOutToSignIn() throws Exception {
        signedIn();
        firstRunDone();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The home VIP dialog is dismissed so that the latest dialog read after the logout
        // callback is the expiry one.
        ShadowDialog.getLatestDialog().dismiss();
        Context app = RuntimeEnvironment.getApplication();
        // The shadow ActivityManager is given a running task with HomeActivity on top and a
        // foreground process named after the package, so the app appears foregrounded on home when
        // the callback runs.
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(process));

        // The logout callback is run directly. Its dialog's confirm button must leave the token
        // null or empty, finish home and start login.
        AppHolder.getInstance().getLogoutCallback().run();
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertTrue(texts(timeout.getWindow().getDecorView()).contains("登录已过期"));
        clickText(timeout.getWindow().getDecorView(), "我知道了");
        assertTrue(AppHolder.getInstance().getToken() == null || AppHolder.getInstance().getToken().isEmpty());
        assertTrue(home.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void operationsPopupDetailAsksForSprintPapersAndBackStays() {
        // A listener records every event type posted while the popup lives; it is unregistered
        // only after destroy, so events posted during teardown are captured too.
        List<Integer> events = new ArrayList<>();
        EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
        EventBusManager.getInstance().register(listener);
        ActivityController<OperationTransActivity> popup = Robolectric.buildActivity(OperationTransActivity.class).setup();
        // Back must not close the popup.
        popup.get().onBackPressed();
        assertFalse(popup.get().isFinishing());

        // The detail tap, followed by a full teardown, must post event type 50110, finish the
        // popup and set the red_dot flag.
        tap(popup.get().findViewById(R.id.id_operation_detail));
        popup.pause().stop().destroy();
        EventBusManager.getInstance().unRegister(listener);
        assertTrue(events.contains(50110));
        assertTrue(popup.get().isFinishing());
        assertTrue(XSSpUtil.getSingleInstance().getBoolean("red_dot"));
    }

    @Test
    public void shellSettingsShowsTheSignedInUser() throws Exception {
        Student student = signedIn();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String shown = texts(settings.getWindow().getDecorView());
        // substring(7) keeps the mobile from its eighth character on, so an 11-character number
        // leaves its last four characters, and the settings screen must show them.
        assertTrue(shown, shown.contains(student.mobile.substring(7)));
    }

    /**
     * Fails with the text as the message when no TextView matches exactly; otherwise taps the
     * first match.
     */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        tap(view);
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; contentEquals compares
     * characters, so styled text matches too. The first match in child order wins, and null comes
     * back when there is none.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
