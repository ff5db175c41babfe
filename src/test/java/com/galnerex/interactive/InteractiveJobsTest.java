/*
 * Runs the interactive homework screens end to end against the server that backend() provides. A
 * test signs in, looks up a task's result id from the unfinished-work list, opens the task
 * overview, taps a category row and confirms the non-WiFi dialog. It then builds the exercise
 * screen from the intent the app started. Answers go in through the UI, by recording with the
 * microphone source that loudMicrophone sets, typing or tapping options. Each test asserts on the
 * next screen the app starts, the parcelable it hands over, or the answers the server now stores.
 * The helpers poll with idleUntil because replies and screen starts arrive asynchronously, and
 * they drain the started-activity queue so that stale starts cannot satisfy a later wait.
 */
package com.galnerex.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress2;
import com.galnerex.interactive.ui.InteractiveActivity;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.data.entity.TextItem;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.interactive.ui.interactive.AnswerMenuActivity;
import com.galnerex.interactive.ui.interactive.ChooseAnswerActivity;
import com.galnerex.interactive.ui.interactive.CompleteSentenceActivity;
import com.galnerex.interactive.ui.interactive.OpenQuestionActivity;
import com.galnerex.interactive.ui.interactive.WritingActivity;
import com.galnerex.interactive.ui.interactive.RolePlayActivity;
import com.galnerex.data.entity.ContentProgress;
import com.ixnevel.corelib.utils.IntentUtils;
import com.galnerex.interactive.ui.PreviewActivity;
import com.galnerex.interactive.ui.XSDictationActivity;
import com.galnerex.interactive.ui.XSSentenceActivity;
import com.galnerex.interactive.ui.XSWordActivity;
import com.galnerex.interactive.ui.interactive.RolePlayPreviewActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.ui.CutActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import com.galnerex.interactive.ui.XSTextActivity;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestCase;

/** The interactive homework screens, started from the task overview, against the stand-in back end;
 * a role play also from a textbook lesson's saved record. */
public class InteractiveJobsTest extends AppTestCase {

    @Before
    public void signIn() throws Exception {
        // the double-tap guard keeps the last tap time across tests, while each test's clock starts over
        java.lang.reflect.Field lastTap = com.ixnevel.corelib.utils.XSScreenUtils.class.getDeclaredField("lastClickTime");
        // The field is static, hence the null target of setLong.
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        // Registers the data directory with 1 << 20, that is 1048576, blocks in total, free and
        // available, so free-space checks find room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // The recording screens need RECORD_AUDIO granted before they are built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        loudMicrophone();
        backend();
        // The sign-in request is sent only after backend() is running, and every test starts
        // signed in with this account.
        signInByRequest("13800000001", "123456");
    }

    @After
    public void quietMicrophone() {
        // Removes the audio source installed by loudMicrophone, so it does not carry over into
        // other tests.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Reads page 1 of the unfinished-work list synchronously and returns the id of the started
     * entry whose task_id matches. The overview is opened with this result id, not with the task
     * id.
     */
    private static String resultIdOf(String taskId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        for (XSUnFinishAppWorkListEntity.StartedBean item : Api.instance().getTaskService()
                .getUnFinishWorkList(params).blockingFirst().data.getStarted()) {
            if (taskId.equals(item.getTask_id())) {
                return item.getId();
            }
        }
        // A task that is not among the started entries of page 1 raises AssertionError, with the
        // task id in the message.
        throw new AssertionError("no task " + taskId);
    }

    /** Waits for the next started screen of that class; screens of other classes are passed over. */
    private static Intent started(Class<?> screen) throws Exception {
        // Each poll drains the whole queue and keeps the last intent of the wanted class; starts
        // of other classes are discarded and cannot be awaited afterwards. The limit is 20000.
        AtomicReference<Intent> found = new AtomicReference<>();
        idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found.set(next);
                }
            }
            return found.get() != null;
        }, 20000);
        return found.get();
    }

    private static Dialog shownDialog(String message) throws Exception {
        // Looks up the message view by the UI library's id; a dialog counts only while it is
        // showing and its message equals message exactly. The last such dialog wins, with a limit
        // of 10000.
        AtomicReference<Dialog> found = new AtomicReference<>();
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(com.example.ui.R.id.id_dialog_txt_message);
                if (d.isShowing() && text != null && message.contentEquals(text.getText())) {
                    found.set(d);
                }
            }
            return found.get() != null;
        }, 10000);
        return found.get();
    }

    private static RecyclerView overview(String taskId, int categories) throws Exception {
        // Opens the overview for the task's result id, then waits until the list holds exactly
        // categories rows, so a wrong count times out instead of going on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractiveActivity.class);
        intent.putExtra("task_detail.result_id", resultIdOf(taskId));
        InteractiveActivity screen = Robolectric.buildActivity(InteractiveActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.id_interactive_job_detail_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == categories, 5000);
        return list;
    }

    /** Taps the overview row at position, as the learner does. */
    private static void tapRow(RecyclerView list, int position) throws Exception {
        // Scrolling and idling lay the row out, so that findViewHolderForAdapterPosition returns a
        // holder; the 600 ms sleep spaces this tap from earlier ones for the 300 ms tap guard.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the category at position and confirms the mobile-data dialog; returns the exercise screen it opens. */
    private static Intent openCategory(String taskId, int categories, int position, Class<?> screen) throws Exception {
        // Order matters: the row tap raises the non-WiFi dialog, and only its confirmation starts
        // the exercise screen. The intent is returned unbuilt, and callers pass it to open.
        RecyclerView list = overview(taskId, categories);
        tapRow(list, position);
        tap(shownDialog("当前是非WiFi网络！").findViewById(com.example.ui.R.id.id_dialog_input_ok));
        Intent intent = started(screen);
        Thread.sleep(350); // the app drops any tap within 300 ms of the row's (XSScreenUtils.isFastClick, app-wide)
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Robolectric only records a start, so the screen the app asked for is built and set up
        // here from its intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Records one answer on the reading screens (a second tap on the record button stops it) and waits for its score. */
    private static void recordAndScore(XSBaseActivity screen) throws Exception {
        // scoreTv is cleared first, so the final wait sees this answer's score and not the
        // previous one's.
        TextView score = screen.findViewById(R.id.scoreTv);
        score.setText("");
        // The pauses space the start tap, the stop tap and the score wait; the score wait has a
        // limit of 10000.
        framesWithTheClock();
        pause(1500);
        tap(screen.findViewById(R.id.recordRp));
        pause(1200);
        tap(screen.findViewById(R.id.recordRp));
        idleUntil(() -> !TextUtils.isEmpty(score.getText()), 10000);
    }

    @Test
    public void overviewListsTheCategoriesAndOpensTheScreenOfTheTappedType() throws Exception {
        // Task 3001 must list five categories, and both count labels must appear somewhere in its
        // rows.
        RecyclerView list = overview("3001", 5);
        for (String count : new String[]{"共1篇课文", "共1段对话"}) { // one text, one dialogue
            assertNotNull(count, inRows(list, TextView.class, text -> count.contentEquals(text.getText())));
        }
        // Row 3 opens the role play.
        tapRow(list, 3);
        tap(shownDialog("当前是非WiFi网络！").findViewById(com.example.ui.R.id.id_dialog_input_ok));
        assertNotNull(started(RolePlayActivity.class));
        // The ContentProgress handed to the role play is read back from IntentUtils, not from the
        // intent; it must be type 4 and hold the dialogue text.
        ContentProgress handed = IntentUtils.getInstance(RuntimeEnvironment.getApplication()).getEntity(ContentProgress.class);
        assertEquals(4, handed.type);
        assertTrue(handed.content, handed.content.contains("Can I help you?"));
    }

    @Test
    public void submitAllOpensOnceEveryCategoryIsDoneAndSubmitsTheHomework() throws Exception {
        try {
            // Before any category is submitted, the overview's submit button must be disabled.
            View submit = overview("3002", 4).getRootView().findViewById(R.id.id_interactive_btn_submit);
            assertFalse(submit.isEnabled());
            String resultId = resultIdOf("3002");
            // The four category codes are submitted straight through the API, not the UI; a fresh
            // overview must then enable the button.
            for (String category : new String[]{"180", "181", "186", "200"}) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("result_id", resultId);
                params.put("category", category);
                Api.instance().getTaskService().submitCategoryTask(params).blockingFirst();
            }
            View ready = overview("3002", 4).getRootView().findViewById(R.id.id_interactive_btn_submit);
            assertTrue(ready.isEnabled());
            // Submitting must start the record detail for the same result id, and task 3002 must
            // leave the started part of the unfinished list.
            tap(ready);
            assertEquals(resultId, started(com.galnerex.task.ui.ui.XSRecordDetailActivity.class).getStringExtra("task_detail.result_id"));
            HashMap<String, String> page = new HashMap<>();
            page.put("page", "1");
            assertTrue(Api.instance().getTaskService().getUnFinishWorkList(page).blockingFirst().data.getStarted().stream()
                    .noneMatch(item -> "3002".equals(item.getTask_id())));
        } finally {
            stopBackend(); // the homework is submitted for good: the next test gets a fresh back end
        }
    }

    @Test
    public void wordReadingScoresEachWordAndEndsOnItsReview() throws Exception {
        // Row 0 of task 3001 is word reading. Two words are each recorded, scored and followed by
        // next, and after the second the word review must start.
        XSWordActivity screen = open(XSWordActivity.class, openCategory("3001", 5, 0, XSWordActivity.class));
        for (int word = 0; word < 2; word++) {
            recordAndScore(screen);
            click(screen, R.id.nextTv);
        }
        assertNotNull(started(com.galnerex.interactive.ui.XSWordPreviewActivity.class));
    }

    @Test
    public void sentenceReadingScoresEachSentenceAndEndsOnItsReview() throws Exception {
        // Row 1 of task 3001 is sentence reading; each pass records, checks the shown sentence,
        // then moves on, and the sentence review must start at the end.
        XSSentenceActivity screen = open(XSSentenceActivity.class, openCategory("3001", 5, 1, XSSentenceActivity.class));
        for (int sentence = 0; sentence < 2; sentence++) {
            recordAndScore(screen);
            // the scored sentence keeps its spaces, its words coloured by their scores
            assertEquals(new String[]{"This is an apple.", "I like bananas."}[sentence], ((TextView) screen.findViewById(R.id.contentTv)).getText().toString());
            click(screen, R.id.nextTv);
        }
        assertNotNull(started(com.galnerex.interactive.ui.XSSentencePreviewActivity.class));
    }

    @Test
    public void dictationTakesTypedWordsAndEndsOnItsReview() throws Exception {
        // Row 4 of task 3001 is dictation.
        XSDictationActivity screen = open(XSDictationActivity.class, openCategory("3001", 5, 4, XSDictationActivity.class));
        TextView answer = screen.findViewById(R.id.answerEd);
        answer.setText("cat");
        // next saves the typed word, and the field emptying marks the second word's arrival.
        click(screen, R.id.nextBt);
        // the next word comes once the first answer is saved, with an empty field
        idleUntil(() -> answer.getText().length() == 0, 10000);
        answer.setText("dog");
        click(screen, R.id.nextBt);
        // The second next ends the dictation, and its review must start.
        assertNotNull(started(com.galnerex.interactive.ui.XSDictationPreviewActivity.class));
    }

    @Test
    public void countdownReturnsItsResultAfterThreeSeconds() throws Exception {
        // The timer must read 3, then 2 after one second of looper time; three more seconds must
        // finish the screen with result code 200. idleFor advances Robolectric's clock instead of
        // waiting in real time.
        ActivityController<CountDownActivity> controller = Robolectric.buildActivity(CountDownActivity.class).setup();
        TextView timer = controller.get().findViewById(R.id.timerTv);
        assertEquals("3", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("2", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(controller.get().isFinishing());
        assertEquals(200, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void imageViewerPagesThroughTheUrlsAndClosesOnTap() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        // Both image URLs point at backend()'s server.
        urls.add(backend().baseUrl() + "media/img/apple.png");
        urls.add(backend().baseUrl() + "media/img/pear.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putStringArrayListExtra("xs_preview_urls", urls);
        PreviewActivity screen = open(PreviewActivity.class, intent);
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.id_preview_pager);
        TextView index = screen.findViewById(R.id.id_preview_index);
        // The index reads position/total, so the first page shows 1/2 and the second 2/2.
        assertEquals("1/2", index.getText().toString());
        pager.setCurrentItem(1, false);
        assertEquals("2/2", index.getText().toString());
        // Tapping the pager's last child must close the viewer.
        tap(pager.getChildAt(pager.getChildCount() - 1));
        assertTrue(screen.isFinishing());
    }

    /** The answer sheet that a written-answer screen opened, with what it hands over. */
    private static TextItem answerSheet() throws Exception {
        // Waits through started, so the same limit of 20000 applies.
        return started(AnswerMenuActivity.class).getParcelableExtra("xs_parcelable_data");
    }

    /** Opens the answer sheet, taps its 提交 and answers the score that the score screen is opened with. */
    private static int submittedScore(Intent sheetIntent) throws Exception {
        // -1 comes back if the score extra is missing, and no asserted score equals it.
        click(open(AnswerMenuActivity.class, sheetIntent), R.id.id_interactive_answer_menu_btn_submit);
        return started(ScoreMenuActivity.class).getIntExtra("xs_parcelable_score", -1);
    }

    /** The first view of that type in the list's rows, scrolling row by row as the learner does. */
    private static <V extends View> V inRows(RecyclerView list, Class<V> type) {
        // Accepts any view of the type.
        return inRows(list, type, view -> true);
    }

    private static <V extends View> V inRows(RecyclerView list, Class<V> type, java.util.function.Predicate<V> which) {
        // Scrolls to each position and idles, so that its holder is bound; a position whose holder
        // is still null is skipped. Returns the first match in adapter order, searching each row
        // depth-first, or null when no row has one.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            V found = holder == null ? null : find(holder.itemView, type, which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <V extends View> V find(View view, Class<V> type, java.util.function.Predicate<V> which) {
        // Tests the view itself before its children, so a matching group is returned in preference
        // to its descendants.
        if (type.isInstance(view) && which.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, returns the first view with an OnClickListener; the choice test taps it as the
     * first option inside the options container.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choiceQuestionTakesTheTappedOptionToTheAnswerSheet() throws Exception {
        // Row 0 of task 3002 is the choice question.
        ChooseAnswerActivity screen = open(ChooseAnswerActivity.class, openCategory("3002", 4, 0, ChooseAnswerActivity.class));
        RecyclerView list = screen.findViewById(R.id.id_interactive_choose_answer_rv_content);
        View options = inRows(list, com.example.ui.widget.question.QuestionChooseView.class);
        // The first option of the first question is tapped, then the toolbar's right view opens
        // the answer sheet.
        tap(firstClickable(options.findViewById(com.example.ui.R.id.id_view_question_answer_ll)));
        tap(((SToolBar) screen.findViewById(R.id.id_interactive_choose_answer_tool_bar)).getRightView());
        Intent sheetIntent = started(AnswerMenuActivity.class);
        TextItem sheet = sheetIntent.getParcelableExtra("xs_parcelable_data");
        // The sheet carries category 180 in extra, and its text is answer JSON that must contain
        // customAnswer and 6011.
        assertEquals("180", sheet.extra);
        assertTrue(sheet.text, sheet.text.contains("\"customAnswer\"") && sheet.text.contains("6011"));
        // the sheet's number 2 takes the learner back to the second question
        AnswerMenuActivity menu = open(AnswerMenuActivity.class, sheetIntent);
        tap(inRows(menu.findViewById(R.id.id_interactive_answer_menu_recycler_view), TextView.class, number -> "2".contentEquals(number.getText())));
        assertNotNull(inRows(list, TextView.class, text -> text.getText().toString().contains("I ___ a student.")));
        // its option "am" is picked, and the sheet's 提交 scores both picks: right and right
        tap(inRows(list, TextView.class, option -> "am".contentEquals(option.getText())));
        tap(((SToolBar) screen.findViewById(R.id.id_interactive_choose_answer_tool_bar)).getRightView());
        // The toolbar opens a new answer sheet, and submitting it must report a score of 100.
        assertEquals(100, submittedScore(started(AnswerMenuActivity.class)));
    }

    @Test
    public void choiceQuestionsWithAnEmptyListOpenOnTheCompleteButton() throws Exception {
        // A choice category whose content list is empty: the submit button must show the complete
        // label straight away.
        ContentProgress progress = new ContentProgress();
        progress.type = 180;
        progress.name = "选择题";
        progress.content = "{\"content\":[]}";
        ChooseAnswerActivity screen = open(ChooseAnswerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseAnswerActivity.class).putExtra("task_detail.data", progress));
        assertEquals(screen.getString(R.string.txt_interactive_complete),
                ((TextView) screen.findViewById(R.id.id_interactive_choose_answer_btn_submit)).getText().toString());
    }

    @Test
    public void completeSentenceTakesTheTypedBlanksToTheAnswerSheet() throws Exception {
        // Row 1 of task 3002 is sentence completion.
        CompleteSentenceActivity screen = open(CompleteSentenceActivity.class, openCategory("3002", 4, 1, CompleteSentenceActivity.class));
        RecyclerView list = screen.findViewById(R.id.id_interactive_rv_content);
        idleUntil(() -> inRows(list, android.widget.EditText.class) != null, 5000); // a field for each #n# blank
        android.view.ViewGroup blanks = inRows(list, com.example.ui.widget.summary.XSSummaryTestView.class);
        String[] typed = {"like", "cat"};
        // Only children of the blank view that hold an EditText consume a typed word, in child
        // order; the array holds two words, matching this task's two blanks.
        for (int i = 0, field = 0; i < blanks.getChildCount(); i++) {
            android.widget.EditText edit = find(blanks.getChildAt(i), android.widget.EditText.class, view -> true);
            if (edit != null) {
                edit.setText(typed[field++]);
            }
        }
        tap(((SToolBar) screen.findViewById(R.id.id_interactive_job_detail_tool_bar)).getRightView());
        Intent sheetIntent = started(AnswerMenuActivity.class);
        TextItem sheet = sheetIntent.getParcelableExtra("xs_parcelable_data");
        assertEquals("181", sheet.extra);
        // The sheet carries category 181, and the typed words must appear in typed order under
        // userAnswers.
        assertTrue(sheet.text, sheet.text.contains("\"userAnswers\":[\"like\",\"cat\"]"));
        // the typed blanks are finished: the sheet's 提交 sends them and the score comes back
        assertEquals(100, submittedScore(sheetIntent));
    }

    @Test
    public void answerSheetsWithNoSentencesOpenWithOneEmptyRow() throws Exception {
        // Each pair is a category code and saved answer text with no entries; the sheet must still
        // lay out exactly one row within 5000.
        for (String[] saved : new String[][]{{"180", "[]"}, {"181", "{\"items\":[]}"}}) { // the single-answer and blank-filling sheets
            TextItem sheet = new TextItem();
            sheet.extra = saved[0];
            sheet.text = saved[1];
            AnswerMenuActivity menu = open(AnswerMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    AnswerMenuActivity.class).putExtra("xs_parcelable_data", sheet));
            RecyclerView rows = menu.findViewById(R.id.id_interactive_answer_menu_recycler_view);
            idleUntil(() -> rows.getChildCount() == 1, 5000);
        }
    }

    @Test
    public void writingTakesTheCompositionToTheAnswerSheet() throws Exception {
        // Row 2 of task 3002 is writing; the question text must match before anything is typed.
        WritingActivity screen = open(WritingActivity.class, openCategory("3002", 4, 2, WritingActivity.class));
        assertEquals("Write 3 sentences about your family.",
                ((TextView) screen.findViewById(R.id.id_interactive_writing_question)).getText().toString());
        ((TextView) screen.findViewById(R.id.id_interactive_writing_answer)).setText("We are four. We love music. We cook together.");
        // The write button must open the answer sheet, carrying category 186 and the composition.
        click(screen, R.id.id_interactive_writing_btn);
        TextItem sheet = answerSheet();
        assertEquals("186", sheet.extra);
        assertTrue(sheet.text, sheet.text.contains("We love music."));
    }

    @Test
    public void openQuestionShowsTheQuestionAndSavesATypedAnswer() throws Exception {
        // Row 3 of task 3002 is the open question.
        Intent intent = openCategory("3002", 4, 3, OpenQuestionActivity.class);
        OpenQuestionActivity screen = open(OpenQuestionActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
        android.widget.EditText text = inRows(list, android.widget.EditText.class);
        text.setText("Apples, because they are sweet.");
        // The toolbar's right view saves the answer. The saved cache for category 200 is then
        // polled through the API until it contains the typed word, with a limit of 10000.
        tap(((SToolBar) screen.findViewById(R.id.sToolBar)).getRightView());
        String resultId = resultIdOf("3002");
        HashMap<String, String> params = new HashMap<>();
        params.put("category", "200");
        params.put("result_id", resultId);
        AtomicReference<String> cache = new AtomicReference<>("");
        idleUntil(() -> {
            cache.set(Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst());
            return cache.get().contains("sweet");
        }, 10000);
    }

    @Test
    public void openQuestionUploadsACroppedPhotoAndARecordedAnswer() throws Exception {
        OpenQuestionActivity screen = open(OpenQuestionActivity.class, openCategory("3002", 4, 3, OpenQuestionActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
        // Photo first, then a recording of about one second.
        cropPhoto(screen);
        // The record button is looked up by its id under the record ring's parent.
        View record = ((View) inRows(list, RecordProgress2.class).getParent()).findViewById(R.id.recordRp);
        framesWithTheClock();
        tap(record);
        pause(1000);
        tap(record);
        tap(((SToolBar) screen.findViewById(R.id.sToolBar)).getRightView());
        assertNotNull(answerSheet());
        HashMap<String, String> params = new HashMap<>();
        params.put("category", "200");
        params.put("result_id", resultIdOf("3002"));
        String cache = Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst();
        // The cache must hold an uploaded .jpeg path with type 1 and an uploaded .mp3 path with
        // type 2; (?s) lets .* span line breaks in the JSON.
        assertTrue(cache, cache.matches("(?s).*uploads/answer/[^\"]*\\.jpeg\",\"type\":\"1\".*")
                && cache.matches("(?s).*uploads/answer/[^\"]*\\.mp3\",\"type\":\"2\".*"));
    }

    /** Picks a photo from the gallery on the open question screen and crops it; the screen uploads it. */
    public static void cropPhoto(OpenQuestionActivity screen) throws Exception {
        // Storage permission is granted before the chooser opens, and the chooser's second item
        // starts the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.changePicTv);
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A 300x200 PNG written to app files comes back as the picked Uri; the screen then starts
        // the crop.
        File photo = new File(screen.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop screen's confirm is tapped, and RESULT_CUT is delivered to the open question
        // with no data.
        tap(open(CutActivity.class, crop).findViewById(com.ixnevel.corelib.R.id.cut_confirm));
        shadowOf(screen).receiveResult(crop, CutActivity.RESULT_CUT, null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the gallery and the crop, handled
    }

    @Test
    public void textReadAloudScoresTheParagraphAndEndsOnItsReview() throws Exception {
        // Row 2 of task 3001 is text reading; its rows must show the paragraph before reading
        // starts.
        XSTextActivity screen = open(XSTextActivity.class, openCategory("3001", 5, 2, XSTextActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
        assertNotNull(inRows(list, TextView.class, text -> text.getText().toString().contains("family. We love")));
        // buttonTv starts the reading, and the record ring in the row is tapped once to start and
        // once to stop; the text review must then start.
        click(screen, R.id.buttonTv);
        framesWithTheClock();
        pause(1500);
        tap(inRows(list, RecordProgress2.class));
        pause(1500);
        tap(inRows(list, RecordProgress2.class));
        assertNotNull(started(com.galnerex.interactive.ui.XSTextPreviewActivity.class));
    }

    @Test
    public void rolePlayRecordsTheLearnersLinesForEachRoleAndEndsOnItsReview() throws Exception {
        // Registers media info with a duration of 500 for each dialogue audio path, so the shadow
        // player can play those sources.
        for (String url : new String[]{"media/r/401.wav", "media/r/402.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtil.getAudioPath(url)), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Row 3 of task 3001 is the role play, and it must end on its review.
        RolePlayActivity screen = open(RolePlayActivity.class, openCategory("3001", 5, 3, RolePlayActivity.class));
        assertNotNull(playRoles(screen));
    }

    /** Starts the dialogue and speaks each of the learner's lines; the review it ends on. */
    private static Intent playRoles(RolePlayActivity screen) throws Exception {
        // Runs at most 12 rounds. Each round confirms any showing start dialog and advances the
        // looper 800 ms plus a pause. It then stops a running record ring if one is found, and
        // drains the start queue looking for the review. Returns null if the review has not
        // started by then.
        click(screen, R.id.id_interactive_role_play_start_ll);
        framesWithTheClock();
        Intent review = null;
        for (int step = 0; step < 12 && review == null; step++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View start = d.findViewById(com.example.ui.R.id.id_dialog_input_no_logo_ok);
                if (d.isShowing() && start != null) {
                    tap(start);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
            pause(1200);
            // Only a ring that is running counts as the learner's turn.
            RecordProgress2 ring = inRows(screen.findViewById(R.id.interactive_role_play_content), RecordProgress2.class, RecordProgress2::isRunning);
            if (ring != null) {
                tap(ring); // the learner's line: a second tap stops it
            }
            pause(300);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(RolePlayPreviewActivity.class.getName())) {
                    review = next;
                }
            }
        }
        return review;
    }

    @Test
    public void rolePlayOfATextbookLessonSubmitsThePracticeFromItsSavedRecord() throws Exception {
        // The same 500 duration is registered for the lesson's two audio paths.
        for (String url : new String[]{"media/p/1131.wav", "media/p/1132.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtil.getAudioPath(url)), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // The lesson dialogue is fetched, wrapped in a ContentProgress and saved through
        // IntentUtils before the navigator is called with null, so the role play reads its content
        // from that saved record.
        String dialogue = Api.instance().getPracticeService().getTextBookLessonDetailsWords("1111", "rolePlay").blockingFirst();
        IntentUtils.getInstance(RuntimeEnvironment.getApplication()).putString(ContentProgress.withIds("1111", "111", 4,
                "Unit 1 HelloLesson 1 Greetings", "角色扮演", InteractiveJsonParser.buildDialogJson("1111", 4, dialogue)));
        ARouterNavigator.getInstance().openJobTaskRolePlay(null); // as the lesson list opens a lesson's dialogue
        // The review's start button must open a practice record whose id and score match the first
        // entry of the practice record list, and whose name matches the lesson.
        RolePlayPreviewActivity review = open(RolePlayPreviewActivity.class, playRoles(open(RolePlayActivity.class, started(RolePlayActivity.class))));
        click(review, R.id.id_interactive_role_play_review_start);
        Intent record = started(XSRecordDetailActivity.class);
        assertTrue(record.getBooleanExtra("task_detail.is_practice", false));
        PracticeRecordEntity.PracticeRecordItemBean saved =
                Api.instance().getPracticeService().getPracticeRecordList("1", "").blockingFirst().data.data.get(0);
        assertEquals(saved.id, record.getStringExtra("task_detail.result_id"));
        assertEquals(saved.score, String.valueOf(record.getIntExtra("task_detail.score", -1))); // computed from the answers
        assertEquals("Unit 1 HelloLesson 1 Greetings", saved.aname);
        // the practice record list opens the record's answers
        ARouterNavigator.getInstance().openInteractiveAnswerDetails(ContentProgress.withFlag(saved.id, 4, true));
        RecyclerView lines = open(AnswerDetailsActivity.class, started(AnswerDetailsActivity.class))
                .findViewById(R.id.id_interactive_answer_details_recycler_view);
        idleUntil(() -> lines.getAdapter().getItemCount() == 3, 5000); // the section and its two lines
    }
}
