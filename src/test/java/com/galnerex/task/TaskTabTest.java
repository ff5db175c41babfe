/*
 * Exercises the task tab hosted in a bare FragmentActivity. It covers the homework cards loaded
 * for a student, the not-started list, the VIP gate on starting homework, and the no-class card.
 * It also covers a list answer without started items, served by StubHttp, and the pending
 * mock-upload banner. Helpers build the tab, read cards through NoClassAdapter, and tap a card's
 * start button after scrolling it into view. Intents are popped from the application's shadow, and
 * UserInfoManager holds the profile of whichever Student was created last, since each constructor
 * clears it and reloads it.
 */
package com.galnerex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.login.LoginJobsTest;
import com.ixnevel.h5.b.JsBridge;
import com.ixnevel.pay.ui.VipCenterActivity;
import com.galnerex.task.ui.TaskFragment;
import com.galnerex.task.ui.taskadapter.NoClassAdapter;
import com.galnerex.task.ui.taskstatus.NotStartedItem;
import com.galnerex.task.ui.taskstatus.TimeLabelItem;
import com.ixnevel.corelib.StubHttp;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import testsupport.AppTestCase;

/** The task tab and the not-started list it opens. */
public class TaskTabTest extends AppTestCase {

    /**
     * Adds a new TaskFragment with commitNow so its view exists when this returns; the cards still
     * load afterwards, which is why the tests use idleUntil.
     */
    private static TaskFragment showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment tab = TaskFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static RecyclerView cards(TaskFragment tab) {
        return tab.getView().findViewById(R.id.id_task_work_recycle_view);
    }

    /**
     * Returns the adapter's item at position i; tests call this inside their waits while the list
     * is still loading.
     */
    private static Object card(TaskFragment tab, int i) {
        return ((NoClassAdapter) cards(tab).getAdapter()).getItem(i);
    }

    /**
     * Scrolls position i into view and idles the main looper so the RecyclerView lays that row
     * out; without the idle, findViewHolderForAdapterPosition can return null and the tap would
     * throw.
     */
    private static void start(TaskFragment tab, int i) {
        RecyclerView list = cards(tab);
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.id_task_fl_start_job));
    }

    @Test
    public void homeworkCardsNotStartedListAndTheVipGateOnStart() throws Exception {
        loadConfig(); // its switch leads a user who is not VIP to the VIP centre
        new Student(false);
        TaskFragment tab = showTab();
        // The tab counts as loaded once it holds three items with a StartedBean first; the wait
        // lasts up to 8 s.
        idleUntil(() -> cards(tab).getAdapter().getItemCount() == 3
                && card(tab, 0) instanceof XSUnFinishAppWorkListEntity.StartedBean, 8000);
        assertEquals("Unit 1 口语作业", ((XSUnFinishAppWorkListEntity.StartedBean) card(tab, 0)).getAstring());

        // the not-started homework, under its date label
        tap(tab.getView().findViewById(R.id.id_task_not_complete_tv));
        // The not-complete link passes its rows as a parcelable list: a date label first, then the
        // not-started homework.
        Intent notStarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<Parcelable> rows = notStarted.getParcelableArrayListExtra("task_not_started.list");
        assertTrue(rows.get(0) instanceof TimeLabelItem);
        assertEquals("Unit 2 预习", ((NotStartedItem) rows.get(1)).getTitle());

        // not VIP: start opens the VIP centre, whose pay ends unpaid
        start(tab, 0);
        // For a user who is not VIP, the start button must open the VIP centre instead of the
        // homework.
        Intent centre = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), centre.getComponent().getClassName());
        // The centre is built from that same intent; its page is the WebView placed first in
        // line_browser, and the test calls the bridge that page exposes.
        VipCenterActivity pay = Robolectric.buildActivity(VipCenterActivity.class, centre).setup().get();
        WebView page = (WebView) ((ViewGroup) pay.findViewById(R.id.line_browser)).getChildAt(0);
        ((JsBridge) shadowOf(page).getJavascriptInterface("WebNativeBridge")).nativeFun_toPay("{\"payWay\":\"2\",\"payMsg\":\"order=1\"}");
        // Calling the page's pay bridge must end in the cancel toast, and the user must stay
        // non-VIP.
        idleUntil(() -> "支付取消".equals(LoginJobsTest.lastToast()), 5000);
        assertFalse(UserInfoManager.getInstance().isVip());

        // VIP: start opens the homework
        new Student(true);
        // The VIP Student's constructor cleared UserInfoManager and loaded its own profile, so
        // this fresh tab sees a VIP user.
        TaskFragment vipTab = showTab();
        idleUntil(() -> cards(vipTab).getAdapter().getItemCount() == 3
                && card(vipTab, 0) instanceof XSUnFinishAppWorkListEntity.StartedBean, 8000);
        start(vipTab, 0);
        Intent homework = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galnerex.interactive.ui.InteractiveActivity", homework.getComponent().getClassName());
        // The homework must open with the result id of the card whose start button was tapped.
        assertEquals(((XSUnFinishAppWorkListEntity.StartedBean) card(vipTab, 0)).getId(),
                homework.getStringExtra("task_detail.result_id"));
    }

    @Test
    public void withoutAClassTheTabShowsTheAddClassCard() throws Exception {
        // inClass false skips joining the class, so the student has no class for the tab to list.
        new Student(false, false);
        TaskFragment tab = showTab();
        idleUntil(() -> card(tab, 0) instanceof NoClassAdapter.NoClassItem, 8000);
        // The loading view must be hidden once the no-class card is shown.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void aListAnswerWithoutStartedHomeworkStillEndsTheLoading() throws Exception {
        new Student(false);
        // The stub answers every request to this path with a list that holds only an empty
        // no_start array, so there is no started homework.
        StubHttp server = new StubHttp("/usertask/unfinished/app-list", "{\"status\":1000,\"msg\":\"ok\",\"data\":{\"no_start\":[]}}");
        // Set after the Student is built, because its constructor points AppHolder at the test
        // back end.
        AppHolder.getInstance().setBaseUrl(server.baseUrl());
        try {
            TaskFragment tab = showTab();
            idleUntil(() -> tab.getView().findViewById(R.id.loading_view).getVisibility() == View.GONE, 8000);
        } finally {
            server.stop();
        }
    }

    @Test
    public void thePendingMockUploadBannerOpensThePendingUploads() throws Exception {
        new Student(false);
        // Stores one pending mock-exam upload so the tab has a banner to show.
        MockReUploadHelper.getInstance(RuntimeEnvironment.getApplication()).saveMockData("31", "Unit 1 模考", "7", "1", new ArrayList<>());
        // The last assertion looks in ShadowLog for the route path in brackets, which needs
        // ARouter's log turned on before the tap.
        ARouter.openLog();
        TaskFragment tab = showTab();
        TextView banner = tab.getView().findViewById(R.id.errorTipTv);
        assertEquals(View.VISIBLE, banner.getVisibility());
        tap(banner);
        // the pending-upload screen, or while the mock-exam screens are not built, ARouter lost that path
        String path = "/mock_exam/activity_pending_upload";
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Passes if the pending-upload screen started or, when no intent was started, if some log
        // message names the route path.
        assertTrue(started != null ? started.getComponent().getClassName().endsWith(".PendingeUploadActivity")
                : ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("[" + path + "]")));
    }
}
