/*
 * Tests the mock-exam screens against the back end at backend().baseUrl(), signed in as a non-VIP
 * student: the paper list and its filters, the intro, the v0 and v1 exam screens, the school
 * report, the records and pending uploads. Setup points the three app base addresses at that back
 * end, feeds the microphone a loud tone, makes every clip half a second long and resets the filter
 * cache; teardown clears the user, the audio source, the offline state and the kept re-upload
 * data. Exams are prepared straight over HTTP with call, startedExam and finishedExam, and the
 * screens are then driven with tap, idleUntil and runUntil until a dialog, screen or row appears.
 * online switches the active network between the info saved at setup and none.
 */
package com.ixnevel.mockexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.caidou.ui.OperationTransActivity;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.app.UserInfoManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.adapter.MockExamHomeAdapter;
import com.ixnevel.mockexam.adapter.MockRecordsCompletedAdapter;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.ixnevel.mockexam.ui.mockexam.PendingeUploadActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestCase;

/** The mock-exam screens against the stand-in back end, as a non-VIP student. */
public class MockExamJobsTest extends AppTestCase {
    private Application app;
    /**
     * The network info active at setup; online(true) restores it after online(false) has set none.
     */
    private android.net.NetworkInfo mobile;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Read before any test goes offline, so it always holds the connected mobile network.
        mobile = app.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo();
        AppHolder.getInstance().setBaseUrl(backend().baseUrl());
        AppHolder.getInstance().setEngineHost(backend().baseUrl());
        AppHolder.getInstance().setServerApi(backend().baseUrl());
        // the microphone hears a loud tone
        loudMicrophone();
        // the host plays every clip as half a second of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Resets the filter choices and writes the reset to disk, so an area, status or category
        // chosen in an earlier test cannot narrow this test's list.
        FilterConditionCache.resetCache();
        FilterConditionCache.getSingleInstance().saveDiskCondition();
        signInByRequest("13800000002", "123456");
    }

    @After
    public void signOut() {
        UserInfoManager.getInstance().clear(); // the next test signs in as whom it needs
        ShadowAudioRecord.clearSource();
        // Restores the network in case a test ended offline.
        online(true);
        com.galnerex.data.app.PrefsStore.getInstance(app).setMockReUploadData(""); // no kept exam outlives its test
    }

    private static void click(RecyclerView list, int position) {
        tap(row(list, position));
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private MockExamFragment showPaperList(FragmentActivity host) throws Exception {
        MockExamFragment fragment = MockExamFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list counts as shown once the filter bar is visible and at least one paper row has
        // loaded, within 10 seconds.
        idleUntil(() -> fragment.getView().findViewById(R.id.id_filter_root).getVisibility() == View.VISIBLE
                && rows(fragment).size() > 0, 10000);
        return fragment;
    }

    private static List<String> rows(MockExamFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        List<String> ids = new ArrayList<>();
        // Returns paper ids in adapter order, and an empty list while no adapter is set yet.
        if (list.getAdapter() != null) {
            for (Object item : ((MockExamHomeAdapter) list.getAdapter()).getData()) {
                ids.add(((MockExamItemEntity) item).id);
            }
        }
        return ids;
    }

    private static String call(String method, String path, String form) throws Exception {
        // The access token always comes first, joined to the caller's form with &; an empty form
        // leaves the query ending in a bare &.
        String query = "access-token=" + AppHolder.getInstance().getAccessToken() + "&" + form;
        // GET appends the query to the URL; POST sends the same text as the request body instead.
        HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path
                + (method.equals("GET") ? "?" + query : "")).openConnection();
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.getOutputStream().write(query.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response body as one token; an empty
            // body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Publishes and starts paper 30000001 as the back end does for the app; returns {task id, result id}. */
    private static String[] startedExam() throws Exception {
        // Publishing returns data.task_id, and starting that task returns data.resultid; a missing
        // field makes getString throw JSONException.
        String task = new JSONObject(call("POST", "examination/task/publish", "pager_id=30000001&ignore_old=1"))
                .getJSONObject("data").getString("task_id");
        String result = new JSONObject(call("GET", "examination/task/start", "task_id=" + task))
                .getJSONObject("data").getString("resultid");
        return new String[]{task, result};
    }

    /** An exam of paper 30000001 with the first listening sub-question answered right (2 of 8 points). */
    private static String finishedExam() throws Exception {
        String[] exam = startedExam();
        // The form is URL-encoded, with %5B and %5D standing for [ and ], so it sends
        // answers[0][problem_id]=1005 and answers[0][result]=A, and completed=1 closes the
        // attempt.
        call("POST", "examination/task", "task_id=" + exam[0] + "&result_id=" + exam[1]
                + "&answers%5B0%5D%5Bproblem_id%5D=1005&answers%5B0%5D%5Bresult%5D=A&completed=1");
        return exam[1];
    }

    @Test
    public void paperListOpensFreePapersGatesVipPapersAndOpensRecords() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MockExamFragment fragment = showPaperList(host);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // With the default filter the list holds three papers, in the back end's order.
        assertEquals(Arrays.asList("30000001", "30000002", "30001001"), rows(fragment));

        click(list, 0);
        // A free paper opens the intro screen with its paper id as an extra.
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(AnswerHomeActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("30000001", intro.getStringExtra(AnswerHomeActivity.EXTRA_PAGER_ID));

        click(list, 1);
        Intent vip = shadowOf(host).getNextStartedActivity();
        // Paper 30000002 needs VIP, so the tap may start nothing or another screen, but never the
        // intro.
        assertTrue(vip == null || !AnswerHomeActivity.class.getName().equals(vip.getComponent().getClassName()));

        // The toolbar's right button opens the records screen.
        tap(fragment.getView().findViewById(R.id.id_mock_exam_tool_bar).findViewById(R.id.id_tool_bar_right));
        assertEquals(MockExamRecordsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlinePaperListReloadsOnceOnline() throws Exception {
        // Offline before the fragment is built, so its first load fails and the reload text shows.
        online(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MockExamFragment fragment = MockExamFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView reload = fragment.getView().findViewById(R.id.text_fresh_homework);
        idleUntil(reload::isShown, 10000);
        assertEquals("重新加载", reload.getText().toString());
        online(true);
        tap(reload);
        // Back online, one reload tap must bring the full list of three papers.
        idleUntil(() -> rows(fragment).size() == 3, 10000);
    }

    @Test
    public void areaFilterRefiltersPaperList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MockExamFragment fragment = showPaperList(host);
        tap(fragment.getView().findViewById(R.id.id_filter_area));
        // The area filter opens as a PopupWindow whose content holds the area list.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        View content = pop.getContentView();
        // Waits for three areas to load; the one at index 1 is then chosen and confirmed.
        idleUntil(() -> ((RecyclerView) content.findViewById(R.id.id_filter_condition_detail)).getAdapter().getItemCount() == 3, 5000);
        click(content.findViewById(R.id.id_filter_condition_detail), 1);
        tap(content.findViewById(R.id.id_filter_ok));
        idleUntil(() -> rows(fragment).size() == 2, 10000);

        // With that area, 30000002 drops out of the list and the area label shows the chosen name.
        assertEquals(Arrays.asList("30000001", "30001001"), rows(fragment));
        assertEquals("北京", ((TextView) fragment.getView().findViewById(R.id.id_filter_area)).getText().toString());
    }

    @Test
    public void statusFilterListsTheFinishedPapers() throws Exception {
        // A finished attempt of 30000001 is made first, so the finished filter has a paper to
        // list.
        finishedExam();
        MockExamFragment fragment = showPaperList(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        tap(fragment.getView().findViewById(R.id.id_filter_status));
        RecyclerView statuses = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_item_filter_rv_content);
        idleUntil(() -> statuses.getChildCount() == 3, 5000); // 全部, 未完成, 已完成 over the empty area
        // The option at index 2 must be the finished one.
        TextView finished = statuses.getChildAt(2).findViewById(R.id.id_item_filter_tv);
        assertEquals("已完成", finished.getText().toString());
        tap(finished);
        // Waits until the unfinished 30000002 has left the list.
        idleUntil(() -> !rows(fragment).contains("30000002"), 10000);

        assertTrue(rows(fragment).contains("30000001"));
        assertEquals("已完成", ((TextView) fragment.getView().findViewById(R.id.id_filter_status)).getText().toString());
    }

    private Intent startFromIntro(String paperId) throws Exception {
        return startFromIntro(new Intent(app, AnswerHomeActivity.class).putExtra(AnswerHomeActivity.EXTRA_PAGER_ID, paperId));
    }

    private Intent startFromIntro(Intent intent) throws Exception {
        // The microphone permission is granted first, so the intro does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AnswerHomeActivity intro = Robolectric.buildActivity(AnswerHomeActivity.class, intent).setup().get();
        // Waits for the paper's title to fill in, which shows its info has loaded.
        idleUntil(() -> text(intro, R.id.title).length() > 0, 10000);
        tap(intro.findViewById(R.id.enter_start));
        // not on Wi-Fi here: the mobile-data question comes first
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok));
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each poll taps cancel on a showing resume question, then keeps the first started
        // activity; updateAndGet stops calling getNextStartedActivity once one is held, because
        // each call consumes the intent it returns.
        idleUntil(() -> {
            android.app.Dialog resume = ShadowDialog.getLatestDialog();
            TextView message = resume.findViewById(R.id.id_dialog_txt_message);
            if (resume.isShowing() && message != null && "是否从上次退出位置开始答题？".contentEquals(message.getText())) {
                tap(resume.findViewById(R.id.id_dialog_input_cancel)); // an earlier attempt: start anew
            }
            return next.updateAndGet(i -> i != null ? i : shadowOf(intro).getNextStartedActivity()) != null;
        }, 20000);
        return next.get();
    }

    @Test
    public void introDownloadsPaperAndOpensExamOfItsVersion() throws Exception {
        Intent v0 = startFromIntro("30000001");
        assertEquals(TestPaperActivity.class.getName(), v0.getComponent().getClassName());
        // Three entries in the v0 page list and a non-empty audio file for question 1005 in the
        // download directory show that the download ran.
        assertEquals(3, AnswerHomeActivity.mFinalTestPaperLists.size());
        assertTrue(new File(StoragePaths.getDownloadDir(app), "1005.mp3").length() > 0);

        Intent v1 = startFromIntro("30001001");
        assertEquals(TestPaperV1Activity.class.getName(), v1.getComponent().getClassName());
        // A v1 paper fills sPaperPageList instead, also with three entries.
        assertEquals(3, AnswerHomeActivity.sPaperPageList.size());
    }

    @Test
    public void aNewPaperTheBackEndRefusesClosesTheLoadingDialog() throws Exception {
        AnswerHomeActivity intro = Robolectric.buildActivity(AnswerHomeActivity.class, new Intent(app, AnswerHomeActivity.class)
                .putExtra(AnswerHomeActivity.EXTRA_PAGER_ID, "30001999")).setup().get(); // a new-version paper it does not have
        // Called directly after setup so the loading dialog is the latest one; it must close once
        // the back end refuses the paper.
        intro.getPagerViewInfo();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> !loading.isShowing(), 10000);
    }

    @Test
    public void introAsksForTheMicrophoneBeforeTheExam() throws Exception {
        AnswerHomeActivity intro = Robolectric.buildActivity(AnswerHomeActivity.class,
                new Intent(app, AnswerHomeActivity.class).putExtra(AnswerHomeActivity.EXTRA_PAGER_ID, "30000001")).setup().get();
        idleUntil(() -> text(intro, R.id.title).length() > 0, 10000);
        tap(intro.findViewById(R.id.enter_start));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok)); // the mobile-data question
        // With no grant made in this test, starting must request RECORD_AUDIO and only that.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(intro).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void reportShowsUploadedScoreAndSendsDetailsToVip() throws Exception {
        String resultId = finishedExam();
        Intent intent = new Intent(app, SchoolReportActivity.class).putExtra(SchoolReportActivity.EXTRA_RESULT_ID, resultId);
        SchoolReportActivity report = Robolectric.buildActivity(SchoolReportActivity.class, intent).setup().get();
        idleUntil(() -> text(report, R.id.fraction).length() > 0, 10000);

        // Only sub-question 1005 was answered right, giving 2 of the paper's 8 points.
        assertEquals("2", text(report, R.id.fraction));
        assertEquals("总分：8.0", text(report, R.id.max_score));
        // A non-VIP student sees the VIP button, and it leads to the VIP center, matched by the
        // end of the class name.
        assertEquals("VIP查看详情", text(report, R.id.open_info));
        tap(report.findViewById(R.id.open_info));
        Intent next = shadowOf(report).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("VipCenterActivity"));
        tap(((android.view.ViewGroup) report.findViewById(R.id.id_tool_bar_right)).getChildAt(0)); // redo
        // The redo intent names the paper of this result, 30000001.
        assertEquals("30000001", shadowOf(report).getNextStartedActivity().getStringExtra(AnswerHomeActivity.EXTRA_PAGER_ID));
    }

    @Test
    public void h5ReportRedoStartsNewAttemptOfThePaper() throws Exception {
        String resultId = finishedExam();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opened the way the H5 page does, with its flag set to true; the intent it starts is then
        // built into a report screen.
        ARouterNavigator.getInstance().openSchoolReport(host, resultId, true, null);
        SchoolReportActivity report = Robolectric.buildActivity(SchoolReportActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View redo = ((android.view.ViewGroup) report.findViewById(R.id.id_tool_bar_right)).getChildAt(0);
        // The redo button becomes visible only after the report loads, so the test waits for it.
        idleUntil(() -> redo.getVisibility() == View.VISIBLE, 10000);
        tap(redo);
        // Confirms the redo dialog; the intro started next must carry EXTRA_IS_H5.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok));
        AtomicReference<Intent> intro = new AtomicReference<>();
        idleUntil(() -> intro.updateAndGet(i -> i != null ? i : shadowOf(report).getNextStartedActivity()) != null, 10000);
        assertTrue(intro.get().getBooleanExtra(AnswerHomeActivity.EXTRA_IS_H5, false));

        Intent exam = startFromIntro(intro.get());
        assertEquals(TestPaperActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(report.isFinishing());
        // A new attempt: its result id differs from the finished one.
        assertTrue(!resultId.equals(exam.getStringExtra(TestPaperActivity.EXTRA_RESULT_ID)));
    }

    @Test
    public void operationsPopupOpensOnceAndItsDetailListsSprintPapers() throws Exception {
        // A static switch, reset in finally so later tests never see the operations popup.
        AppHolder.operationEnabled = true;
        try {
            MockExamFragment fragment = showPaperList(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            // Showing the paper list starts the operations screen.
            Intent popup = shadowOf(app).getNextStartedActivity();
            assertEquals(OperationTransActivity.class.getName(), popup.getComponent().getClassName());
            ActivityController<OperationTransActivity> screen = Robolectric.buildActivity(OperationTransActivity.class, popup).setup();
            tap(screen.get().findViewById(R.id.id_operation_detail));
            // Destroying the popup returns control to the list, which must then hold only
            // 30001001, with category "冲刺训练".
            screen.pause().stop().destroy();
            idleUntil(() -> rows(fragment).equals(Collections.singletonList("30001001")), 10000);
            assertEquals("冲刺训练", ((TextView) fragment.getView().findViewById(R.id.id_filter_category)).getText().toString());

            showPaperList(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            assertEquals(null, shadowOf(app).getNextStartedActivity()); // shown once
        } finally {
            AppHolder.operationEnabled = false;
        }
    }

    @Test
    public void pendingUploadRetrySendsKeptExam() throws Exception {
        String[] exam = startedExam();
        // loudWav writes the recording used as the spoken answer.
        File recording = loudWav(new File(app.getFilesDir(), "answer.wav"));
        Map<String, String> answers = new HashMap<>();
        answers.put("answers[0][problem_id]", "1022");
        // The kept params hold the score type and reference text, the recording path, problem
        // 1022's answer and the exam's task and result ids.
        EvalHelper.EvalParamsEntity params = EvalHelper.EvalParamsEntity.create(new JSONObject()
                        .put("coreType", "en.sent.score").put("refText", "I like reading books in the library."),
                recording.getPath(), answers, "60", "1", exam[0], exam[1]);
        params.setLastQuestion(true);
        // Saves the exam into the re-upload store that PendingeUploadActivity lists; signOut
        // clears the store afterwards.
        MockReUploadHelper.getInstance(app).saveMockData(exam[0], "北京中考英语听说模拟卷（一）", "plan-1", "1002",
                new ArrayList<>(Collections.singletonList(params)));

        PendingeUploadActivity pending = Robolectric.buildActivity(PendingeUploadActivity.class).setup().get();
        assertEquals("北京中考英语听说模拟卷（一）", text(pending, R.id.mockNameTv));
        tap(pending.findViewById(R.id.againTv));
        // The screen finishes once the retry is done, and the kept list must then be empty.
        idleUntil(pending::isFinishing, 20000);

        assertEquals(0, MockReUploadHelper.getInstance(app).getMockReUploadList().size());
        // The back end must now list the result id among the completed papers.
        assertTrue(call("GET", "examination/pager/completedPaper", "").contains("\"id\":\"" + exam[1] + "\""));
    }

    @Test
    public void recordsListFinishedExamAndOpenItsReport() throws Exception {
        String resultId = finishedExam();
        MockExamRecordsActivity records = Robolectric.buildActivity(MockExamRecordsActivity.class).setup().get();
        ViewPager pages = records.findViewById(R.id.view_pager);
        // The finished-records list is the ViewPager's second child.
        RecyclerView completed = (RecyclerView) pages.getChildAt(1);
        MockRecordsCompletedAdapter adapter = (MockRecordsCompletedAdapter) completed.getAdapter();
        idleUntil(() -> adapter.getData() != null && adapter.getData().size() > 0, 10000);
        List<MockExamRecordsEntity> rows = adapter.getData();

        int position = 0;
        // Finds the row of the finished exam; if the id is not there, get throws
        // IndexOutOfBoundsException.
        while (!rows.get(position).id.equals(resultId)) {
            position++;
        }
        assertEquals("北京中考英语听说模拟卷（一）", rows.get(position).astring);
        tap(records.findViewById(R.id.right_layout)); // 已完成
        // Draws frames for a second so the row has a measured height for the next check.
        drawFrames(records.getWindow().getDecorView(), 1000);
        View paper = row(completed, position);
        TextView score = paper.findViewById(R.id.score); // 评分中 or the score, in a size its row holds
        // The score text must fit its row: its size in pixels stays below the row's height.
        assertTrue(score.getTextSize() + " px", score.getTextSize() < paper.getHeight());
        click(completed, position);
        Intent report = shadowOf(records).getNextStartedActivity();
        assertEquals(SchoolReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(resultId, report.getStringExtra(SchoolReportActivity.EXTRA_RESULT_ID));
    }

    /** The school report after an exam: more than the keyed points, the spoken part scored from the recording. */
    private void reportScoresSpeech(String resultId, int keyedPoints) throws Exception {
        Intent intent = new Intent(app, SchoolReportActivity.class).putExtra(SchoolReportActivity.EXTRA_RESULT_ID, resultId);
        SchoolReportActivity report = Robolectric.buildActivity(SchoolReportActivity.class, intent).setup().get();
        idleUntil(() -> text(report, R.id.fraction).length() > 0, 10000);
        android.view.ViewGroup parts = report.findViewById(R.id.answer_layout);
        // The last part in answer_layout is the spoken one; its question_num reads "earned/total",
        // and the earned half must be above zero.
        String spoken = ((TextView) parts.getChildAt(parts.getChildCount() - 1).findViewById(R.id.question_num)).getText().toString();
        assertTrue(spoken, Double.parseDouble(spoken.split("/")[0]) > 0);
        // The total must exceed keyedPoints, the points keyed answers alone can give, so the
        // spoken part added to the score.
        assertTrue(text(report, R.id.fraction), Integer.parseInt(text(report, R.id.fraction)) > keyedPoints);
    }

    /** Whether a dialog with this message shows. */
    private static boolean dialogSays(String message) {
        return showing(message) != null;
    }

    private static android.app.Dialog showing(String message) {
        // Searches every shown dialog, not only the latest, since several may be open; returns the
        // first one still showing this exact message, or null.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.id_dialog_txt_message);
            if (view != null && dialog.isShowing() && message.contentEquals(view.getText())) {
                return dialog;
            }
        }
        return null;
    }

    private static void choose(Activity exam, int questionId, int option) throws Exception {
        idleUntil(() -> exam.findViewById(questionId) != null, 30000);
        // Child 0 of a question's view is passed over, so option n is child 1+n; for example
        // option 1 taps child 2.
        View choice = ((android.view.ViewGroup) exam.findViewById(questionId)).getChildAt(1 + option);
        choice.requestRectangleOnScreen(new android.graphics.Rect(0, 0, choice.getWidth(), choice.getHeight()), true); // the user scrolls to it
        tap(choice);
    }

    @Test
    public void v0ExamPlaysPromptsScoresSpeechAndUploadsAnswers() throws Exception {
        Intent intent = startFromIntro("30000001");
        String resultId = intent.getStringExtra(TestPaperActivity.EXTRA_RESULT_ID);
        ActivityController<TestPaperActivity> screen = Robolectric.buildActivity(TestPaperActivity.class, intent).setup();
        TestPaperActivity exam = screen.get();
        // Answers the keyed questions 1005, 1010 and 1011 by option index, then waits for the
        // spoken question 1022.
        choose(exam, 1005, 0);
        choose(exam, 1010, 1);
        choose(exam, 1011, 0);
        idleUntil(() -> exam.findViewById(1022) != null, 30000);
        // Binds a free loopback port and closes it when the block ends, so the API base points at
        // a port where nothing listens.
        try (java.net.ServerSocket gone = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            AppHolder.getInstance().setApiBaseUrl("http://127.0.0.1:" + gone.getLocalPort()); // the spoken answer's upload fails
        }
        idleUntil(() -> dialogSays("提交试卷失败，请重新作答！"), 30000);
        // Clears the API base set above before the redo is pressed, so the second upload is not
        // sent to the closed port.
        AppHolder.getInstance().setApiBaseUrl(null);
        press("提交试卷失败，请重新作答！", R.id.id_dialog_input_ok); // redo: records and scores it again
        AtomicReference<android.app.Dialog> done = new AtomicReference<>();
        // Polls the latest dialog until it shows the submitted message with an OK button, for up
        // to 60 seconds.
        idleUntil(() -> done.updateAndGet(d -> ShadowDialog.getLatestDialog()) != null
                && done.get().isShowing() && done.get().findViewById(R.id.id_dialog_input_ok) != null
                && "提交成功，评分需要几分钟时间".contentEquals(((TextView) done.get().findViewById(R.id.id_dialog_txt_message)).getText()), 60000);

        // The back end must now mark the result as completed.
        JSONObject row = new JSONObject(call("GET", "student/pager/haveScore", "result_id=" + resultId)).getJSONObject("data");
        assertEquals("1", row.getString("completed"));
        // 3 is the keyed floor for this paper; the total must exceed it.
        reportScoresSpeech(resultId, 3);
        tap(done.get().findViewById(R.id.id_dialog_input_ok));
        // The done dialog's OK leads to the records screen.
        assertEquals(MockExamRecordsActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy(); // its clock and player threads end with it
    }

    /** Like idleUntil, with the main looper's clock moving on as the exam's players and timers need. */
    private static void runUntil(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // Each poll checks the condition, then moves the main looper's clock on by 50 ms and
        // sleeps 50 ms, so timers posted to the main thread and background threads both make
        // progress; running past the timeout fails the test.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void v1ExamRunsTimedPagesAndUploadsAnswers() throws Exception {
        Intent intent = startFromIntro("30001001");
        // The v1 intent carries the result id under this literal extra key.
        String resultId = intent.getExtras().getString("com.example.moldiest.ui.mocker.result_id");
        long started = System.currentTimeMillis();
        ActivityController<TestPaperV1Activity> screen = Robolectric.buildActivity(TestPaperV1Activity.class, intent).setup();
        TestPaperV1Activity exam = screen.get();
        runUntil(() -> exam.findViewById(R.id.id_lv_tp_select) != null, 30000);
        choose(exam, R.id.id_lv_tp_select, 1);
        AtomicReference<android.app.Dialog> done = new AtomicReference<>();
        runUntil(() -> done.updateAndGet(d -> ShadowDialog.getLatestDialog()) != null && done.get().isShowing()
                && done.get().findViewById(R.id.id_dialog_input_ok) != null, 60000);

        JSONObject row = new JSONObject(call("GET", "student/pager/haveScore", "result_id=" + resultId)).getJSONObject("data");
        assertEquals("1", row.getString("completed"));
        long seconds = (System.currentTimeMillis() - started) / 1000;
        // time is taken as seconds left of 480; more must be used than two thirds of the
        // wall-clock seconds, for example after 60 s, 480 - time must exceed 40.
        assertTrue("the answer time counts down across the pages", 480 - row.getLong("time") > seconds * 2 / 3);
        // 2 is the keyed floor passed for the v1 paper.
        reportScoresSpeech(resultId, 2);
        tap(done.get().findViewById(R.id.id_dialog_input_ok));
        assertEquals(MockExamRecordsActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy(); // its clock and player threads end with it
    }

    @Test
    public void v1ExamOfflineKeepsSpokenAnswerForPendingUploads() throws Exception {
        Intent intent = startFromIntro("30001001");
        ActivityController<TestPaperV1Activity> screen = Robolectric.buildActivity(TestPaperV1Activity.class, intent).setup();
        // Goes offline after setup, so the exam runs until its upload fails.
        online(false);
        runUntil(() -> dialogSays("网络异常，提交失败"), 90000);

        // The failed exam is kept first in the re-upload list, under its task id.
        assertEquals(intent.getStringExtra("com.example.moldiest.ui.mocker.task_id"),
                MockReUploadHelper.getInstance(app).getMockReUploadList().get(0).getTaskId());
        PendingeUploadActivity pending = Robolectric.buildActivity(PendingeUploadActivity.class).setup().get();
        assertEquals("冲刺训练：七年级听说（新版）", text(pending, R.id.mockNameTv));
        // While offline, the pending screen shows the no-network tip.
        assertEquals(pending.getString(R.string.txt_mock_exam_no_net), text(pending, R.id.netTipTv));
        List<String> events = new ArrayList<>();
        // Collects events as type:data while the dialog's OK is pressed; the first must be 50113
        // with the task id.
        EventBusManager.SubscriberListener home = event -> events.add(event.eventType + ":" + event.data);
        EventBusManager.getInstance().register(home);
        press("网络异常，提交失败", R.id.id_dialog_input_ok); // back to the home screen's task tab
        EventBusManager.getInstance().unRegister(home);
        assertEquals("50113:" + intent.getStringExtra("com.example.moldiest.ui.mocker.task_id"), events.get(0));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void v1ExamExitDialogGoesOnOrLeaves() throws Exception {
        ActivityController<TestPaperV1Activity> screen = Robolectric.buildActivity(TestPaperV1Activity.class,
                startFromIntro("30001001")).setup();
        TestPaperV1Activity exam = screen.get();
        // The toolbar's left button raises the exit question, and OK keeps answering.
        tap(exam.findViewById(R.id.id_mock_exam_test_tool_bar).findViewById(R.id.id_tool_bar_left));
        press("退出作答吗？", R.id.id_dialog_input_ok); // go on
        assertTrue(!dialogSays("退出作答吗？") && !exam.isFinishing());
        // The back key raises the same question, and cancel finishes the screen.
        exam.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        press("退出作答吗？", R.id.id_dialog_input_cancel); // leaves
        assertTrue(exam.isFinishing());
        screen.pause().stop().destroy();
    }

    /** Takes the device on or off line; the app's cached network state follows, as on a connectivity change. */
    private void online(boolean on) {
        // on restores the network info saved at setup, and off sets no active network.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(on ? mobile : null);
        com.ixnevel.corelib.utils.XSNetUtils.isNetAvailable();
    }

    private static void press(String message, int button) {
        // Throws NullPointerException when no showing dialog has this message.
        tap(showing(message).findViewById(button));
    }

    @Test
    public void v0ExamDialogsExitFailedSubmitFailedDownloadAndFailedEvaluation() throws Exception {
        Intent intent = startFromIntro("30000001");
        // A directory sits at the .part path, so question 1010's audio cannot be written; deleting
        // it later lets the retried download succeed.
        File part = new File(StoragePaths.getDownloadDir(app), "1010.mp3.part");
        assertTrue(part.mkdirs()); // the next question's audio cannot be stored
        ActivityController<TestPaperActivity> screen = Robolectric.buildActivity(TestPaperActivity.class, intent).setup();
        TestPaperActivity exam = screen.get();
        // The back key raises the exit question; OK continues the exam.
        exam.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        press("退出作答吗？", R.id.id_dialog_input_ok); // go on

        online(false);
        // Offline, the answer upload fails and the failed-submit dialog appears; OK sends the
        // answers again once online.
        runUntil(() -> dialogSays("提交试卷失败，请重新作答！"), 60000);
        online(true);
        press("提交试卷失败，请重新作答！", R.id.id_dialog_input_ok); // sends the answers again
        // The blocked audio download raises the download-failed question.
        runUntil(() -> dialogSays("下一题的音频下载失败，是否要重新下载"), 30000);
        part.delete();
        press("下一题的音频下载失败，是否要重新下载", R.id.id_dialog_input_ok); // downloads again and goes on
        runUntil(() -> exam.findViewById(1022) != null, 60000);

        // at the spoken question the network is there but never connects: the evaluation keeps failing
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTING, mobile.getType(), 0, true, android.net.NetworkInfo.State.CONNECTING));
        runUntil(() -> dialogSays("评测失败，请重新作答！"), 30000);
        // Cancel on the evaluation-failed dialog leaves the exam.
        press("评测失败，请重新作答！", R.id.id_dialog_input_cancel); // leaves
        assertTrue(exam.isFinishing());
        screen.pause().stop().destroy();
    }
}
