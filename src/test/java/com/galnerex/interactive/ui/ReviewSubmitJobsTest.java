/*
 * Drives the app's review, score, answer-detail and record screens under Robolectric against the
 * back end started by backend(). signIn runs before each test. A test then seeds answers through
 * the task service (saveSpoken, saveResult) and hands a TaskInfo over through IntentUtils or a
 * route argument. It opens the screen by its ARouterNavigator route and claims the started intent
 * with started(). State is shared through the back end, the IntentUtils hand-over and the
 * application's started-activity queue. For that reason a hand-over must be stored before its
 * route runs, and started() must follow every action that opens a screen.
 */
package com.galnerex.interactive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.login.LoginJobsTest;
import com.galnerex.task.Student;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.InteractiveJobsTest;
import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailAdapter;
import com.galnerex.interactive.ui.answerdetail.dictation.DictationDetailRenderer;
import com.galnerex.interactive.ui.answerdetail.dictation.DictationItem;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.interactive.ui.interactive.AnswerMenuActivity;
import com.galnerex.interactive.ui.interactive.OpenQuestionActivity;
import com.galnerex.interactive.ui.interactive.RolePlayPreviewActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.ui.roleplay.RolePlayMessage;
import com.galnerex.youxue.R;
import com.example.ui.widget.VerificationEditView;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;


import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestCase;

/**
 * The review screens and the answer sheet submit, and the score screen shows what the back end computed;
 * the record screen lists a finished category's answers.
 */
public class ReviewSubmitJobsTest extends AppTestCase {

    /**
     * Starts the back end, reports ample storage and signs in through the real login screen with a
     * fixed phone number and password. It waits until the login screen finishes, then empties the
     * started-activity queue. Without that last step, the first started() in a test would see the
     * home screen and fail its class check.
     */
    @Before
    public void signIn() throws Exception {
        backend();
        // Registers block counts for the data directory.
        // reviewsOnAFullDeviceClearTheCacheAndAskBeforeLeaving registers 10 blocks later to
        // trigger the low-storage dialog.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000); // a device with room
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText("13800000001");
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText("123456");
        tap(login.findViewById(R.id.bt_login));
        idleUntil(login::isFinishing, 10000);
        // getNextStartedActivity removes one intent per call, so repeating it until null drains
        // the queue and the empty body is enough.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen that sign-in opens is not under test here
        }
    }

    /** The open attempt of a class task, as the homework list gives it. */
    static String resultId(String taskId) {
        // Reads only page 1 of the unfinished work list and returns the id of the started entry
        // whose task_id equals taskId. Calling equals on taskId keeps a null task_id from
        // throwing. A task not found on that page ends in an AssertionError rather than null.
        Map<String, String> p = new HashMap<>();
        p.put("page", "1");
        for (XSUnFinishAppWorkListEntity.StartedBean b
                : Api.instance().getTaskService().getUnFinishWorkList(p).blockingFirst().data.getStarted()) {
            if (taskId.equals(b.getTask_id())) return b.getId();
        }
        throw new AssertionError("no attempt of task " + taskId);
    }

    /** The data part of the category's content, as the task overview hands it on. */
    static String content(String resultId, int category) throws Exception {
        // Builds the detail request from result_id and the category as a string, blocks for the
        // first response and returns only the "data" object, re-serialised. A response without
        // "data" throws JSONException.
        Map<String, String> p = new HashMap<>();
        p.put("result_id", resultId);
        p.put("category", String.valueOf(category));
        return new JSONObject(Api.instance().getTaskService().getJobDetailInfo(p).blockingFirst()).getJSONObject("data").toString();
    }

    /** Saves one spoken answer the way the exercise screens do (the speech engine's result, in its shape, as quality). */
    static void saveSpoken(String resultId, int category, String contentId, String refText, int score) throws Exception {
        // Shapes quality like a speech-engine result: one details entry spans the whole refText
        // and carries the same score as overall. For contentId "101" the tokenId is "t101" and
        // audioUrl ends in "rec/101".
        JSONObject quality = new JSONObject().put("tokenId", "t" + contentId).put("refText", refText)
                .put("audioUrl", backend().baseUrl() + "rec/" + contentId)
                .put("params", new JSONObject().put("request", new JSONObject().put("refText", refText)))
                .put("result", new JSONObject().put("overall", score).put("details", new JSONArray().put(new JSONObject()
                        .put("char", refText).put("score", score).put("phone", new JSONArray()).put("stress", new JSONArray()))));
        Map<String, Object> p = new HashMap<>();
        p.put("result_id", resultId);
        p.put("category", category);
        // Each answer goes under an indexed key such as "question_and_answer[101]". The score is
        // sent as a string, while the category stays an int.
        p.put("question_and_answer[" + contentId + "]", new JSONObject().put("content_id", contentId)
                .put("score", String.valueOf(score)).put("quality", quality).put("result", ""));
        Api.instance().getTaskService().submitWorkByXTBC(p).blockingFirst();
    }

    /** Saves one typed answer the way the written screens do. */
    static void saveResult(String resultId, int category, String contentId, String result) throws Exception {
        // Same request shape as saveSpoken but with no score or quality, so any score is left to
        // whoever grades the typed result.
        Map<String, Object> p = new HashMap<>();
        p.put("result_id", resultId);
        p.put("category", category);
        p.put("question_and_answer[" + contentId + "]", new JSONObject().put("content_id", contentId).put("result", result));
        Api.instance().getTaskService().submitWorkByXTBC(p).blockingFirst();
    }

    /**
     * Returns the saved answers as the "data" array string, the form that TaskInfo.answers and
     * answer carry to the screens.
     */
    static String answers(String resultId, int category) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("result_id", resultId);
        p.put("category", String.valueOf(category));
        return new JSONObject(Api.instance().getTaskService().getJobAnswerCache(p).blockingFirst()).getJSONArray("data").toString();
    }

    /**
     * Unlike a bare getNextStartedActivity, this first polls for up to 5 s with
     * peekNextStartedActivity, which does not consume the intent, because several screens start
     * the next one only after a network reply. It then takes the intent, checks its class and runs
     * the activity through setup().
     */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The task as an exercise screen hands it over on its last item: content and the saved answers. */
    static TaskInfo lastItem(String id, int type) throws Exception {
        // Fetches content and answers fresh from the back end, so any saveSpoken or saveResult
        // must come before this call for the answers to appear.
        TaskInfo info = new TaskInfo();
        info.resultId = id;
        info.type = type;
        info.content = content(id, type);
        info.answers = answers(id, type);
        return info;
    }

    /** Opens the review screen by its route with the handed-over task and waits for its rows. */
    static Activity openReview(Class<? extends Activity> review, Runnable route, TaskInfo info, int rows)
            throws Exception {
        // The routes pass null, and the review screen reads the stored TaskInfo while it starts
        // up, so putString has to run before route.run(). The wait then ends once the adapter
        // holds exactly rows items, for up to 10 s.
        IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(info);
        route.run();
        Activity screen = started(review);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == rows, 10000);
        return screen;
    }

    /** Opens the review screen as openReview does and submits. */
    static ScoreMenuActivity submitReview(Class<? extends Activity> review, Runnable route, TaskInfo info, int rows)
            throws Exception {
        // Submits from the freshly opened review, so the ScoreMenuActivity it expects must be the
        // next started intent.
        tap(openReview(review, route, info, rows).findViewById(R.id.commitBt));
        return started(ScoreMenuActivity.class);
    }

    /** The text task's paragraph, saved with a score of 75 and handed over as the text screen does. */
    static TaskInfo textTask() throws Exception {
        // Saves the same two-sentence paragraph at 75 under both sentence ids, then moves the
        // attempt id from resultId into contentId and clears resultId, as the text screen's
        // hand-over has it.
        String id = resultId("3001");
        for (String sentence : new String[]{"301", "302"}) { // the text screen saves the paragraph under each sentence
            saveSpoken(id, 3, sentence, "I have a big family.#We love each other.#", 75);
        }
        TaskInfo info = lastItem(id, 3); // the text screen hands the attempt over as contentId
        info.contentId = info.resultId;
        info.resultId = null;
        return info;
    }

    @Test
    public void wordReviewSubmitsAndShowsTheComputedScore() throws Exception {
        // Two words at 90 and 70. The expected score extra of 80 is their mean, (90 + 70) / 2.
        String id = resultId("3001");
        saveSpoken(id, 1, "101", "apple", 90);
        saveSpoken(id, 1, "102", "banana", 70);
        ScoreMenuActivity score = submitReview(XSWordPreviewActivity.class,
                () -> ARouterNavigator.getInstance().openJobTaskWordsPreview(null), lastItem(id, 1), 2);
        assertEquals(80, score.getIntent().getIntExtra("xs_parcelable_score", -1));
    }

    @Test
    public void lessonReviewsSaveAPracticeRecordAndItsAnswerDetails() throws Exception {
        // Each lesson row holds a content id, its text and a score. The expected record scores are
        // the means: (95 + 75) / 2 = 85 for words and (60 + 80) / 2 = 70 for sentences.
        String[][][] lessons = {{{"1101", "hello", "95"}, {"1102", "morning", "75"}},
                {{"1121", "Hello, I am Tom.", "60"}, {"1122", "Good morning, Miss Li.", "80"}}};
        Runnable[] routes = {() -> ARouterNavigator.getInstance().openJobTaskWordsPreview(null),
                () -> ARouterNavigator.getInstance().openJobTaskSentencePreview(null)};
        Class<?>[] reviews = {XSWordPreviewActivity.class, XSSentencePreviewActivity.class};
        String[] scores = {"85", "70"};
        // type runs 1 to 2 and doubles as the category, so every array is indexed with type - 1.
        for (int type = 1; type <= 2; type++) {
            JSONArray items = new JSONArray();
            JSONArray answers = new JSONArray();
            for (String[] w : lessons[type - 1]) {
                items.put(new JSONObject().put("id", w[0]).put("astring", w[1]).put("sound_eng_url", "media/p/" + w[0] + ".wav"));
                answers.put(new JSONObject().put("content_id", w[0]).put("score", w[2]).put("quality", new JSONObject()
                        .put("audioUrl", backend().baseUrl() + "rec/" + w[0]).put("refText", w[1])
                        .put("params", new JSONObject().put("request", new JSONObject().put("refText", w[1])))
                        .put("result", new JSONObject().put("overall", Integer.parseInt(w[2])).put("details", new JSONArray()))));
            }
            // No resultId is set here, only unit, lesson, name and date. Submitting such a
            // hand-over finishes the review and saves a practice record instead of starting a
            // score screen.
            TaskInfo info = new TaskInfo(); // as the reading screens hand over a lesson practice (lesson in unitId, unit in subId)
            info.type = type;
            info.unitId = "1111";
            info.subId = "111";
            info.extra = "Lesson 1 Greetings";
            info.analyticsDate = "2026-01-01 10:00:00";
            info.content = new JSONObject().put("category", type).put("content", items).toString();
            info.answers = answers.toString();
            IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(info);
            routes[type - 1].run();
            Activity review = started(reviews[type - 1].asSubclass(Activity.class));
            RecyclerView list = review.findViewById(R.id.recyclerView);
            idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
            Thread.sleep(350); // the button ignores taps closer than 300 ms to the one before
            tap(review.findViewById(R.id.commitBt));
            idleUntil(review::isFinishing, 10000);
            PracticeRecordEntity.PracticeRecordItemBean record =
                    Api.instance().getPracticeService().getPracticeRecordList("1", "").blockingFirst().data.data.get(0);
            assertEquals(scores[type - 1], record.score);
            assertEquals("Lesson 1 Greetings", record.aname);
            // For a practice: the record screen opens the answers of the record
            ARouterNavigator.getInstance().openInteractiveAnswerDetails(ContentProgress.withFlag(record.id, type, true));
            RecyclerView rows = started(AnswerDetailsActivity.class).findViewById(R.id.id_interactive_answer_details_recycler_view);
            idleUntil(() -> rows.getAdapter().getItemCount() == 2, 10000);
        }
    }

    @Test
    public void sentenceReviewSubmitsAndShowsTheComputedScore() throws Exception {
        // Sentences at 60 and 80, so the expected score is their mean, 70.
        String id = resultId("3001");
        saveSpoken(id, 2, "201", "This is an apple.", 60);
        saveSpoken(id, 2, "202", "I like bananas.", 80);
        ScoreMenuActivity score = submitReview(XSSentencePreviewActivity.class,
                () -> ARouterNavigator.getInstance().openJobTaskSentencePreview(null), lastItem(id, 2), 2);
        assertEquals(70, score.getIntent().getIntExtra("xs_parcelable_score", -1));
    }

    @Test
    public void textReviewSubmitsTheParagraphScore() throws Exception {
        // The paragraph forms the single row, and both of its sentences were saved at 75, so the
        // submitted score is 75.
        ScoreMenuActivity score = submitReview(XSTextPreviewActivity.class,
                () -> ARouterNavigator.getInstance().openJobTaskTextPreview((TaskInfo) null), textTask(), 1);
        assertEquals(75, score.getIntent().getIntExtra("xs_parcelable_score", -1));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // "保存作答" closes once saved
    }

    @Test
    public void textReviewScoresTheParagraphRecordedAgain() throws Exception {
        // Recording needs the audio permission granted on the shadow application before the ring
        // is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        loudMicrophone();
        RecyclerView list = openReview(XSTextPreviewActivity.class,
                () -> ARouterNavigator.getInstance().openJobTaskTextPreview((TaskInfo) null), textTask(), 1)
                .findViewById(R.id.recyclerView);
        tap(row(list, 0)); // the row shows its buttons
        View ring = row(list, 0).findViewById(R.id.recordRp);
        framesWithTheClock();
        pause(1500); // the speech engine starts up
        tap(ring); // record, then stop: the engine scores it against the paragraph
        pause(1500);
        tap(ring);
        // contentEquals compares against the CharSequence the TextView holds. The wait ends once
        // the row's score text is anything other than the seeded 75.
        idleUntil(() -> !"75".contentEquals(((TextView) row(list, 0).findViewById(R.id.scoreTv)).getText()), 10000); // the new score shows on the row
    }

    @Test
    public void dictationReviewSubmitsAndShowsTheComputedScore() throws Exception {
        // The second word is saved misspelt as "dgo", then corrected to "dog" and confirmed with
        // okTv before submitting, so both words match and 100 is expected.
        String id = resultId("3001");
        saveResult(id, 20, "501", "cat");
        saveResult(id, 20, "502", "dgo");
        XSDictationPreviewActivity review = dictationReview(id);
        RecyclerView list = review.findViewById(R.id.recyclerView);
        tap(row(list, 1).findViewById(R.id.editIv));
        ((TextView) row(list, 1).findViewById(R.id.inputEt)).setText("dog");
        tap(row(list, 1).findViewById(R.id.okTv));
        tap(review.findViewById(R.id.commitBt));
        assertEquals(100, started(ScoreMenuActivity.class).getIntent().getIntExtra("xs_parcelable_score", -1));
    }

    @Test
    public void dictationReviewKeepsAnEditTypedWhileAWordWasStillEmpty() throws Exception {
        // Only the first word has an answer, "cta". Its row is edited to "cat" without okTv, so
        // the first submit must stop on the empty second word. The final 100 holds only if that
        // unconfirmed "cat" edit is still there after the refused submit.
        String id = resultId("3001");
        saveResult(id, 20, "501", "cta"); // the second word has no answer yet
        XSDictationPreviewActivity review = dictationReview(id);
        RecyclerView list = review.findViewById(R.id.recyclerView);
        tap(row(list, 0).findViewById(R.id.editIv));
        ((TextView) row(list, 0).findViewById(R.id.inputEt)).setText("cat"); // typed, then straight to 提交
        tap(review.findViewById(R.id.commitBt));
        assertEquals("输入内容不能为空", LoginJobsTest.lastToast());
        tap(row(list, 1).findViewById(R.id.editIv));
        ((TextView) row(list, 1).findViewById(R.id.inputEt)).setText("dog");
        tap(row(list, 1).findViewById(R.id.okTv));
        pause(1000); // a second tap within the double-tap guard is ignored
        tap(review.findViewById(R.id.commitBt));
        assertEquals(100, started(ScoreMenuActivity.class).getIntent().getIntExtra("xs_parcelable_score", -1));
    }

    /** The dictation review of the homework's two words, as the dictation screen hands it on. */
    private XSDictationPreviewActivity dictationReview(String id) throws Exception {
        // Unlike lastItem, this sets category and answer rather than type and answers, and passes
        // info to the route directly instead of through IntentUtils.
        TaskInfo info = new TaskInfo();
        info.resultId = id;
        info.category = 20;
        info.content = content(id, 20);
        info.answer = answers(id, 20);
        ARouterNavigator.getInstance().openJobTaskDictationPreview(info);
        XSDictationPreviewActivity review = started(XSDictationPreviewActivity.class);
        RecyclerView list = review.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
        return review;
    }

    @Test
    public void rolePlayReviewSubmitsTheSpokenLinesAndTheScoreScreenOpensTheRecord() throws Exception {
        // Submits categories 1, 2, 3 and 20 with the Student's own token, so that after the
        // dialogue nothing else in the homework is left open.
        Student student = new Student(false); // whose other categories are submitted: the dialogue completes the homework
        String id = resultId("3001");
        for (int done : new int[]{1, 2, 3, 20}) {
            Student.get("usertask/unfinished/app-task-submit", "result_id=" + id + "&category=" + done, student.token);
        }
        ArrayList<RolePlayMessage> lines = new ArrayList<>();
        String[][] spoken = {{"401", "Can I help you?", "90"}, {"402", "Yes, two apples, please.", "50"}};
        for (String[] s : spoken) {
            RolePlayMessage m = new RolePlayMessage();
            m.sentenceId = s[0];
            m.sentence = s[1];
            m.scoreLevel = Integer.parseInt(s[2]);
            // Each line's speechResult carries only result.overall. The lines at 90 and 50 give
            // the expected 70, their mean.
            m.speechResult = new JSONObject().put("result", new JSONObject().put("overall", m.scoreLevel)).toString();
            lines.add(m);
        }
        // an earlier category's hand-over is still there when the role-play screen hands over a homework dialogue
        IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(lastItem(id, 1));
        // The null is stored after the earlier category's hand-over, replacing it as the value the
        // role-play review reads.
        IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(null); // no record to save
        ARouterNavigator.getInstance().openJobTaskRolePlayPreview(null, lines, true, id, "4", 30);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        // The controller is kept, not just the activity, so that a finishing review can be paused,
        // stopped and destroyed before the score screen is used.
        ActivityController<RolePlayPreviewActivity> review = Robolectric.buildActivity(RolePlayPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        tap(review.get().findViewById(R.id.id_interactive_role_play_review_start));
        ScoreMenuActivity score = started(ScoreMenuActivity.class);
        assertEquals(70, score.getIntent().getIntExtra("xs_parcelable_score", -1));
        if (review.get().isFinishing()) review.pause().stop().destroy(); // as the system ends a finished screen
        TextView details = score.findViewById(R.id.id_score_tv_continue);
        assertEquals("查看作业成绩", details.getText().toString());
        tap(details); // its event 23 (no data) reaches no screen left open
        // The continue text on the score screen leads to the record screen for this homework.
        started(XSRecordDetailActivity.class);
    }

    @Test
    public void openQuestionAnswerSheetSubmitsTheTypedAndSpokenAnswerAndOpensTheRecord() throws Exception {
        // Category 200 is the open question of task 3002. Its content and saved answers are passed
        // inside the ContentProgress rather than through IntentUtils.
        String id = resultId("3002");
        ARouterNavigator.getInstance().openJobTaskOpenQuestion( // as the task overview opens the open question
                ContentProgress.fromContent(id, 200, "开放题", content(id, 200), answers(id, 200)));
        OpenQuestionActivity screen = started(OpenQuestionActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 5, 5000); // the question asks for text, sound and a photo
        ((TextView) row(list, 2).findViewById(R.id.inputEt)).setText("Apples, because they are sweet.");
        InteractiveJobsTest.cropPhoto(screen);
        View ring = row(list, 3).findViewById(R.id.recordRp);
        framesWithTheClock();
        tap(ring); // record, then stop: the recording is uploaded
        pause(500);
        tap(ring);
        File uploaded = new File(StoragePaths.getDownloadDir()); // the upload's answer renames the recording there
        // The wait ends once the download directory lists at least one file, meaning the upload
        // reply has come back. list() can be null while the directory does not exist yet.
        idleUntil(() -> uploaded.list() != null && uploaded.list().length > 0, 5000);
        Thread.sleep(200);
        // The toolbar's right view opens the answer sheet, whose submit button sends the answers
        // and opens the record screen.
        tap(((SToolBar) screen.findViewById(R.id.sToolBar)).getRightView());
        AnswerMenuActivity sheet = started(AnswerMenuActivity.class);
        tap(sheet.findViewById(R.id.id_interactive_answer_menu_btn_submit));
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XSRecordDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(id, record.getStringExtra("task_detail.result_id"));
        String saved = answers(id, 200);
        // The saved JSON escapes slashes as "\/", so the regex matches a literal backslash before
        // each slash. (?s) lets . cross newlines, and [^"]* keeps the match inside one string
        // value that ends in .mp3.
        assertTrue(saved, saved.contains("sweet") && saved.matches("(?s).*uploads\\\\/answer\\\\/[^\"]*\\.mp3.*"));
    }

    /** The dialog showing that message. */
    static Dialog shown(String message) throws Exception {
        // Polls the shown dialogs for up to 5 s. If several showing dialogs carry the message, the
        // one latest in the list is kept, because found.set overwrites the earlier ones.
        AtomicReference<Dialog> found = new AtomicReference<>();
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(com.example.ui.R.id.id_dialog_txt_message);
                if (d.isShowing() && text != null && message.contentEquals(text.getText())) found.set(d);
            }
            return found.get() != null;
        }, 5000);
        return found.get();
    }

    @Test
    public void reviewsOnAFullDeviceClearTheCacheAndAskBeforeLeaving() throws Exception {
        // Answers are saved for words, sentences and the text before storage is made to look
        // nearly full. Each review then opens with a low-storage dialog.
        String id = resultId("3001");
        saveSpoken(id, 1, "101", "apple", 90);
        saveSpoken(id, 2, "201", "This is an apple.", 60);
        for (String sentence : new String[]{"301", "302"}) { // the text screen saves the paragraph under each sentence
            saveSpoken(id, 3, sentence, "I have a big family.#We love each other.#", 75);
        }
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10, 10, 10); // under 100 MB free
        TaskInfo text = lastItem(id, 3);
        // Unlike textTask, the text hand-over here keeps resultId and also sets contentId to the
        // same attempt id.
        text.contentId = id;
        TaskInfo[] handed = {lastItem(id, 1), lastItem(id, 2), text};
        Runnable[] routes = {() -> ARouterNavigator.getInstance().openJobTaskWordsPreview(null),
                () -> ARouterNavigator.getInstance().openJobTaskSentencePreview(null),
                () -> ARouterNavigator.getInstance().openJobTaskTextPreview((TaskInfo) null)};
        Class<?>[] reviews = {XSWordPreviewActivity.class, XSSentencePreviewActivity.class, XSTextPreviewActivity.class};
        for (int i = 0; i < reviews.length; i++) {
            File stale = new File(StoragePaths.getDownloadDir(), "stale.mp3");
            // The non-short-circuit | runs both calls. mkdirs is false once the directory exists,
            // and createNewFile is true only when the file was absent, which holds on each pass
            // because the previous pass waited for the file's deletion.
            assertTrue(stale.getParentFile().mkdirs() | stale.createNewFile());
            IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(handed[i]);
            routes[i].run();
            Activity review = started(reviews[i].asSubclass(Activity.class));
            // Confirming the low-storage dialog clears the download directory, which the wait on
            // stale detects.
            tap(shown("内存空间不足100M！").findViewById(com.example.ui.R.id.id_dialog_input_ok));
            idleUntil(() -> !stale.exists(), 5000);
            SToolBar bar = review.findViewById(R.id.sToolBar);
            tap(bar.getLeftView()); // "go on answering" stays, "leave" closes the review
            Dialog leave = ShadowDialog.getLatestDialog();
            tap(leave.findViewById(com.example.ui.R.id.id_dialog_input_ok));
            // The confirm button of the leave dialog keeps the review open. The cancel button
            // pressed next closes it.
            assertTrue(!leave.isShowing() && !review.isFinishing());
            tap(bar.getLeftView());
            tap(ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_cancel));
            assertTrue(review.getClass().getSimpleName(), review.isFinishing());
        }
    }

    @Test
    public void rolePlayReviewLeavesForTheTaskOnlyWhenConfirmed() throws Exception {
        // A null hand-over with an empty line list and result id "42". Back must ask first, and
        // only the leave choice starts the task screen.
        IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(null); // a homework dialogue
        ARouterNavigator.getInstance().openJobTaskRolePlayPreview(null, new ArrayList<RolePlayMessage>(), true, "42", "4", 30);
        RolePlayPreviewActivity review = started(RolePlayPreviewActivity.class);
        review.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_cancel)); // go on
        // Cancelling must leave the review open and start nothing, so peekNextStartedActivity is
        // still null.
        assertTrue(!review.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
        review.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok)); // leave
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("42", task.getStringExtra("task_detail.result_id"));
        assertEquals("xs_parcelable_role_play_cmd_continue_value_1", task.getStringExtra("xs_parcelable_role_play_cmd_continue"));
        assertTrue(review.isFinishing());
    }

    /** The texts a row shows. */
    static String texts(View v) {
        // Walks the view tree depth-first and appends each TextView's text followed by "|". For a
        // row whose TextViews show "100分" and then "cat", the result is "100分|cat|", the form the
        // dictation case below looks for.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void answerDetailsOfEachKindShowTheSavedAnswers() throws Exception {
        String spoken = resultId("3001");
        String written = resultId("3002");
        saveSpoken(spoken, 2, "201", "This is an apple.", 60);
        saveSpoken(spoken, 3, "301", "I have a big family.#We love each other.#", 75);
        saveSpoken(spoken, 3, "302", "I have a big family.#We love each other.#", 75);
        saveSpoken(spoken, 4, "402", "Yes, two apples, please.", 50);
        saveResult(spoken, 20, "501", "cat");
        saveResult(written, 180, "602", "6022");
        saveResult(written, 181, "7012", "dog");
        Map<String, Object> open = new HashMap<>(); // typed, spoken and photographed, as the open question saves them
        open.put("result_id", written);
        open.put("category", 200);
        // The quality array carries two media urls, type "2" for the mp3 recording and type "1"
        // for the jpeg photo.
        open.put("question_and_answer[901]", new JSONObject().put("content_id", "901").put("result", "Apples, because they are sweet.")
                .put("quality", new JSONArray().put(new JSONObject().put("url", backend().baseUrl() + "media/o/901-answer.mp3").put("type", "2"))
                        .put(new JSONObject().put("url", backend().baseUrl() + "media/o/901-answer.jpeg").put("type", "1"))));
        Api.instance().getTaskService().submitWorkByXTBC(open).blockingFirst();
        // kind, attempt, rows, what one row shows
        Object[][] kinds = {{2, spoken, 2, "This is an apple."}, {3, spoken, 2, "We love each other."},
                {4, spoken, 3, "Yes, two apples, please."}, {20, spoken, 2, "100分|cat|"},
                {180, written, 4, RuntimeEnvironment.getApplication().getString(R.string.txt_interactive_answer_explained, "B")},
                {181, written, 2, "dog"}, {200, written, 6, "sweet"}};
        RecyclerView list = null;
        for (Object[] kind : kinds) {
            list = answerDetails((Integer) kind[0], (String) kind[1], (Integer) kind[2]);
            RecyclerView rows = list;
            StringBuilder shown = new StringBuilder();
            // Concatenates the texts of every row of the current category and checks that the
            // expected text appears anywhere among them.
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                shown.append(texts(row(rows, i)));
            }
            assertTrue(kind[0] + ": " + shown, shown.toString().contains((String) kind[3]));
        }
        // After the loop, list belongs to the last kind, the open question, whose row 4 holds the
        // recording replay.
        tap(row(list, 4).findViewById(R.id.myRp)); // the open answer's recording is fetched for replay
        idleUntil(() -> new File(StoragePaths.getLocalAudioDir(), "901-answer.mp3").length() > 0, 5000);
    }

    /** Opens the answer review of one finished category, as the task record's finished row does, and waits for its rows. */
    static RecyclerView answerDetails(int category, String resultId, int rows) throws Exception {
        // Opens the details through AnswerHelper.dispatchResult. The wait also requires at least
        // one laid-out child, because row() and getChildAt only see children that the RecyclerView
        // has laid out.
        AnswerHelper.dispatchResult(1, category, "", resultId);
        RecyclerView list = started(AnswerDetailsActivity.class).findViewById(R.id.id_interactive_answer_details_recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0, 5000);
        return list;
    }

    @Test
    public void openAnswerSavedAsTextAloneShowsNoRecordingOrPhotoRow() throws Exception {
        String written = resultId("3002");
        // With text only, the same question yields 4 rows instead of the 6 seen when a recording
        // and a photo were saved.
        saveResult(written, 200, "901", "Apples, because they are sweet."); // no quality: nothing recorded or photographed
        RecyclerView list = answerDetails(200, written, 4);
        assertTrue(texts(row(list, 3)).contains("sweet"));
    }

    @Test
    public void sentenceScoredWithAWordPastTheTextEndStillShowsTheSentence() throws Exception {
        String id = resultId("3001");
        // The second details entry scores "pear", a word not in the refText, while the first
        // covers the whole sentence.
        JSONObject quality = new JSONObject().put("refText", "This is an apple.").put("result", new JSONObject().put("overall", 60)
                .put("details", new JSONArray().put(new JSONObject().put("char", "This is an apple.").put("score", 60))
                        .put(new JSONObject().put("char", "pear").put("score", 60)))); // a scored word the text lacks
        Map<String, Object> p = new HashMap<>();
        p.put("result_id", id);
        p.put("category", 2);
        p.put("question_and_answer[201]", new JSONObject().put("content_id", "201").put("score", "60").put("quality", quality).put("result", ""));
        Api.instance().getTaskService().submitWorkByXTBC(p).blockingFirst();
        RecyclerView list = answerDetails(2, id, 2);
        assertTrue(texts(row(list, 0)).contains("This is an apple."));
    }

    @Test
    public void fillAnswerWithoutChildrenGivesTheQuestionAndItsExplanation() throws Exception {
        // Exercises the adapter directly, without a screen: one entity of category "181" with a
        // question but no children must give two rows.
        AnswerDetailAdapter adapter = new AnswerDetailAdapter();
        adapter.addEntities(Collections.singletonList(new Gson().fromJson(
                "{\"category\":\"181\",\"qname\":\"I like ___.\"}", XSAnswerDetailEntity.class)));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void dictationDetailRowReboundToAWordWithNoAnswerShowsNoScore() throws Exception {
        // A single holder is inflated and bound twice, first to an answered word and then to one
        // with no answer. This checks that nothing from the first binding stays visible.
        ItemAdapter.ItemHolder holder = new ItemAdapter.ItemHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_layout_dictation_detail, null));
        DictationDetailRenderer renderer = new DictationDetailRenderer();
        String[] words = {"{\"id\":\"501\",\"astring\":\"cat\",\"answer\":{\"result\":\"cat\",\"score\":\"100\"}}",
                "{\"id\":\"502\",\"astring\":\"dog\"}"}; // the second word has no answer
        for (int i = 0; i < words.length; i++) { // one row, recycled for the second word
            renderer.bindDictation(DictationItem.create(new Gson().fromJson(words[i],
                    XSDictationEntity.ContentBean.WordBean.class), null), holder, i);
        }
        assertEquals(View.GONE, holder.getView(R.id.id_dictation_detail_score_tv).getVisibility());
        assertEquals("", ((TextView) holder.getView(R.id.id_dictation_detail_tv)).getText().toString());
    }

    @Test
    public void scoreScreenShowsTheGradeAndContinuesToTheTask() throws Exception {
        Activity review = Robolectric.buildActivity(Activity.class).setup().get();
        // The origin is a bare Activity. The score 72 must select the
        // txt_interactive_grade_score_2 text, and "42" is the result id that continuing passes on.
        ScoreMenuActivity.start(review, 72, "1", "42", false, false);
        ScoreMenuActivity score = started(ScoreMenuActivity.class);
        assertEquals(review.getString(R.string.txt_interactive_grade_score_2),
                ((TextView) score.findViewById(R.id.id_score_grade_tv)).getText().toString());
        tap(score.findViewById(R.id.id_score_tv_continue));
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InteractiveActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("42", task.getStringExtra("task_detail.result_id"));
        // Continuing starts InteractiveActivity with the result id and this continue value, and
        // finishes the score screen.
        assertEquals("xs_parcelable_role_play_cmd_continue_value", task.getStringExtra("xs_parcelable_role_play_cmd_continue"));
        assertTrue(score.isFinishing());
    }

    @Test
    public void answerDetailsOfAFinishedCategoryListItsAnswers() throws Exception {
        String id = resultId("3001");
        saveSpoken(id, 1, "101", "apple", 90);
        saveSpoken(id, 1, "102", "banana", 70);
        // the task overview opens a finished category's record
        ARouterNavigator.getInstance().openInteractiveAnswerDetails(
                ContentProgress.fromContent(id, 1, "单词跟读", content(id, 1), answers(id, 1)));
        AnswerDetailsActivity details = started(AnswerDetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.id_interactive_answer_details_recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0, 10000);
        View apple = list.getChildAt(0);
        // Two words were saved, at 90 and 70. The first laid-out row, apple, must show its score
        // as "90分".
        assertEquals("90分", ((TextView) apple.findViewById(R.id.id_word_detail_score_tv)).getText().toString());
        tap(apple.findViewById(R.id.id_sentence_detail_play_original_rp)); // replay fetches the word's audio
        // FileUtil.getAudioPath maps the word's media url to a local file. The wait ends once that
        // file has content, meaning the replay downloaded it.
        idleUntil(() -> new File(FileUtil.getAudioPath("media/w/apple.wav")).length() > 0, 10000);
    }

    @Test
    public void aWordWithNoRecordingLeavesTheReplayFree() throws Exception {
        String id = resultId("3001");
        saveSpoken(id, 1, "101", "apple", 90); // banana is not answered: no recording
        RecyclerView list = answerDetails(1, id, 2);
        // The banana row has no saved recording. Its own replay is tapped first, then apple's
        // original, which must still download its audio.
        tap(list.getChildAt(1).findViewById(R.id.id_sentence_detail_play_mine_rp));
        tap(list.getChildAt(0).findViewById(R.id.id_sentence_detail_play_original_rp));
        idleUntil(() -> new File(FileUtil.getAudioPath("media/w/apple.wav")).length() > 0, 10000);
    }
}
