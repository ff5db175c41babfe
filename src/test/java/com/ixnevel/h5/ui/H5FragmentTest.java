/*
 * Tests H5Fragment hosted in a plain FragmentActivity. The test signs in, loads the homework URL
 * and drives the JS bridge's exam, exam-details and VIP entries, checking which screen each one
 * starts. assertRouteAsked accepts either a started activity whose class matches ARouter's
 * resolved destination or, when nothing started, an ARouter log line naming the path; the log line
 * needs ARouter.openLog() to have run first. Last, the class id is set to "0" and initHomeUI runs
 * again so the add-class entry shows and can be tapped.
 */
package com.ixnevel.h5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.data.app.UserInfoManager;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.h5.H5TestCase;
import com.ixnevel.h5.R;
import com.ixnevel.h5.b.JsBridge;
import com.ixnevel.h5.url.H5PathUtils;
import com.ixnevel.pay.ui.VipCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The homework page fragment, its bridge routes and the add-class entry. */
public class H5FragmentTest extends H5TestCase {

    private static H5Fragment homework(FragmentActivity host) {
        H5Fragment fragment = H5Fragment.newInstance(null);
        // commitNow attaches the fragment synchronously, so getView() and mWebView exist before
        // initHomeUI runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // mLoadurl is set after attach to the homework URL for index 0; the test later compares it
        // with the WebView's last loaded URL.
        fragment.mLoadurl = H5PathUtils.buildHomeworkUrl(0);
        XSNetUtils.isNetAvailable(); // this test's network state, not an earlier test's
        fragment.initHomeUI();
        return fragment;
    }

    /** The screen the route leads to was started, or, while that module is not built, ARouter lost that path. */
    private static void assertRouteAsked(FragmentActivity host, String path) {
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started != null) {
            // LogisticsCenter.completion fills in the postcard's destination class from ARouter's
            // route table, which getDestination needs.
            Postcard postcard = ARouter.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            assertEquals(postcard.getDestination().getName(), started.getComponent().getClassName());
        } else {
            // Looks for the path wrapped in square brackets in any captured log message; the
            // assertion message is the path itself, so a failure names the route.
            assertTrue(path, ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("[" + path + "]")));
        }
    }

    @Test
    public void homeworkPageRoutesExamsVipAndAddClass() throws Exception {
        signIn("13800000001");
        // Needed before any route call, because assertRouteAsked falls back to ARouter's log when
        // no activity starts.
        ARouter.openLog();
        // RECORD_AUDIO is granted before the host is built, so the fragment finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        H5Fragment fragment = homework(host);
        // The WebView must have loaded exactly the URL the test set.
        assertEquals(fragment.mLoadurl, lastUrl(fragment.mWebView));
        assertFalse(fragment.getView().findViewById(R.id.tv_addclass).isShown()); // a student with a class sees the page
        JsBridge bridge = bridge(fragment.mWebView);

        bridge.nativeFun_enterExam("{\"id\":\"31\",\"taskId\":\"7\",\"taskName\":\"Unit 1\"}");
        assertRouteAsked(host, "/mock_exam/activity_answer_home");
        bridge.nativeFun_enterExamDetails("{\"resultId\":\"5\"}");
        assertRouteAsked(host, "/mock_exam/activity_school_report");
        bridge.nativeFun_enterVipCenter("{}");
        // The VIP center is compared by class directly, with no ARouter resolution.
        assertEquals(VipCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // a student without a class sees the add-class entry instead of the page; it opens the add-class screen
        UserInfoManager.getInstance().setClassId("0");
        // initHomeUI reads the class id again; with "0" the add-class entry becomes visible.
        fragment.initHomeUI();
        View addClass = fragment.getView().findViewById(R.id.rv_add_class);
        assertEquals(View.VISIBLE, addClass.getVisibility());
        tap(fragment.getView().findViewById(R.id.tv_addclass));
        assertEquals(AddToClassActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
