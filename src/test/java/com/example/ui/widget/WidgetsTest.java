/*
 * Inflates app layouts on Robolectric activities and drives each custom widget through its public
 * methods. The tests check text, visibility, selection state and the order of listener calls. The
 * show helper builds an Activity, sets the layout and runs the queued main-looper work, so each
 * view has finished setting up before any assertion. Timed widgets are advanced either by idling
 * the main looper for a Duration or through idleUntil, which waits for an event; idleUntil and tap
 * come from the base test class.
 */
package com.example.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.question.ChoiceOption;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionInfo;
import com.example.ui.widget.summary.XSSummaryTestView;
import com.example.ui.widget.tabview.TabInfo;
import com.example.ui.widget.tabview.TabView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.youxue.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTestCase;

/** The library's custom views, inflated from the app's layouts with their attributes. */
public class WidgetsTest extends AppTestCase {

    /**
     * setup() takes the Activity through create, start and resume; idle() then runs the tasks that
     * were posted while the layout was inflated.
     */
    private static Activity show(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void toolbarBuildsItsSectionsFromAttributes() {
        Activity activity = show(R.layout.activity_about_us);
        SToolBar toolBar = activity.findViewById(R.id.id_about_tool_bar);
        ViewGroup center = activity.findViewById(R.id.id_tool_bar_center);
        assertEquals("关于我们", ((TextView) center.getChildAt(0)).getText().toString());
        // The left section is a container built from the toolbar's attributes, with an ImageView
        // as its first child.
        ViewGroup left = (ViewGroup) toolBar.getLeftView();
        assertTrue(left.getChildAt(0) instanceof ImageView);
        final boolean[] clicked = {false};
        toolBar.setLeftClickListener(v -> clicked[0] = true);
        // The tap lands on the left container, not on its ImageView child.
        tap(left);
        assertTrue(clicked[0]);
    }

    @Test
    public void recordProgressRunsForItsTimeAndFinishes() throws Exception {
        Activity activity = show(R.layout.item_dubbing_list);
        RecordProgress progress = activity.findViewById(R.id.btn_record_play);
        final ArrayList<String> events = new ArrayList<>();
        progress.setRecordProgressCallback(new RecordProgress.RecordCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onFinish() { events.add("finish"); }
        });
        // A time of 150 is far below the 5000 limit passed to idleUntil, so the finish event
        // arrives inside the wait.
        progress.setContinuedTime(150);
        progress.start();
        idleUntil(() -> events.contains("finish"), 5000);
        // The list must be exactly start followed by finish; no cancel may come between them.
        assertEquals(Arrays.asList("start", "finish"), events);
    }

    @Test
    public void recordProgress2ShowsCirclesWhileAnimating() {
        Activity activity = show(R.layout.item_record);
        RecordProgress2 progress = activity.findViewById(R.id.recordRp);
        View circles = progress.findViewById(R.id.circleLl);
        // The three circle children start out GONE and stay hidden until an animation starts.
        assertEquals(3, ((LinearLayout) circles).getChildCount());
        assertEquals(View.GONE, circles.getVisibility());
        progress.startAnimation();
        assertEquals(View.VISIBLE, circles.getVisibility());
        progress.cancelAnimation();
        assertEquals(View.GONE, circles.getVisibility());
    }

    @Test
    public void recordProgress2TellsTheEndOfItsRing() {
        RecordProgress2 progress = show(R.layout.item_record).findViewById(R.id.recordRp);
        final ArrayList<String> events = new ArrayList<>();
        progress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onCancel() { events.add("end"); } // a recording ends here
        });
        // The loop below advances 50 × 20 ms = 1 s of looper time.
        progress.setProgressTime(300);
        progress.startCircle();
        // Drawing into a Bitmap-backed Canvas runs onDraw without a screen; 320×470 only sets the
        // bitmap size.
        android.graphics.Canvas display = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) { // the ring's end shows in a drawn frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            progress.getRootView().draw(display);
        }
        assertEquals(Arrays.asList("start", "end"), events);
    }

    @Test
    public void countdownCountsDownAndEnds() {
        Activity activity = show(R.layout.activity_setting_update_mobile_next);
        CountdownView countdown = activity.findViewById(R.id.id_binding_phone_ask_code);
        // This is the idle text shown before any countdown has started.
        assertEquals("获取验证码", countdown.getText().toString());
        countdown.setMobile("13800000001");
        countdown.startCountdown();
        // idle() runs the first tick, which already shows 59.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("59秒后重发", countdown.getText().toString());
        assertFalse(countdown.isClickable());
        // 70 s covers the whole count that started at 59, after which the view becomes clickable
        // again with the retry text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("重新获取", countdown.getText().toString());
        assertTrue(countdown.isClickable());
    }

    @Test
    public void passwordViewReportsWhenAllDigitsAreIn() {
        Activity activity = show(R.layout.activity_setting_mobile_one);
        ZFBPasswordView code = activity.findViewById(R.id.msg_code);
        final ArrayList<String> completed = new ArrayList<>();
        // The callback receives the completed code as a String.
        code.setInputCallback(completed::add);
        // Three digits are too few, so no completion is reported.
        code.setText("123");
        assertTrue(completed.isEmpty());
        // Five characters are cut to four, and the callback fires once with "1234".
        code.setText("12345");
        assertEquals("1234", code.getText().toString());
        assertEquals(Arrays.asList("1234"), completed);
    }

    @Test
    public void summaryViewPutsAnEditBoxOnEachBlank() {
        Activity activity = show(R.layout.item_layout_complete_sentence);
        XSSummaryTestView summary = activity.findViewById(R.id.id_interactive_summary_tv);
        final ArrayList<String> typed = new ArrayList<>();
        summary.setTextWatcher((index, text) -> typed.add(index + ":" + text));
        // The text has two blank markers. The second list prefills the blanks with "am" and "",
        // and the third list is passed as given.
        summary.loadContent("I #1# a student and you #2# a teacher.", new ArrayList<>(Arrays.asList("am", "")),
                new ArrayList<>(Arrays.asList("be", "be")));
        shadowOf(Looper.getMainLooper()).idle();
        // Children 1 and 2 each hold one blank's edit box; child 0 is not examined.
        assertEquals(3, summary.getChildCount());
        EditText first = summary.getChildAt(1).findViewById(R.id.id_et_input);
        EditText second = summary.getChildAt(2).findViewById(R.id.id_et_input);
        assertEquals("am", first.getText().toString());
        // Only this edit is reported: the prefilled "am" produced no watcher call, and the second
        // blank reports index 1, so indexes start at 0.
        second.setText("are");
        assertEquals(Arrays.asList("1:are"), typed);
    }

    @Test
    public void questionViewSelectsOneChoice() {
        Activity activity = show(R.layout.item_layout_question_choose);
        QuestionChooseView view = activity.findViewById(R.id.id_item_answer_detail_question);
        QuestionInfo question = QuestionInfo.create("Where is the cat?", new ArrayList<>(Arrays.asList(
                ChoiceOption.create("11", "A", "On the bed", null, "12", null),
                ChoiceOption.create("12", "B", "Under the table", null, "12", null))));
        for (ChoiceOption option : question.choices) {
            option.display = false; // still being answered
        }
        final ArrayList<String> chosen = new ArrayList<>();
        // Each entry joins id, letter and text, so the expected strings read like "11AOn the bed".
        view.setItemListener((itemId, chooseNum, name) -> chosen.add(itemId + chooseNum + name));
        view.setQuestion(question);
        LinearLayout rows = view.findViewById(R.id.id_view_question_answer_ll);
        // The second tap moves the selection; the model's selected flags and the views' selected
        // states must agree.
        tap(rows.getChildAt(0));
        tap(rows.getChildAt(1));
        assertEquals(Arrays.asList("11AOn the bed", "12BUnder the table"), chosen);
        assertFalse(question.choices.get(0).selected);
        assertTrue(question.choices.get(1).selected);
        assertFalse(rows.getChildAt(0).findViewById(R.id.id_view_question_choose_item_tv).isSelected());
        assertTrue(rows.getChildAt(1).findViewById(R.id.id_view_question_choose_item_tv).isSelected());
        // With the null arguments given to create, the title picture stays GONE and tip stays
        // null.
        assertEquals(View.GONE, view.findViewById(R.id.id_title_pic).getVisibility());
        assertNull(question.tip);
    }

    @Test
    public void tabViewShowsThePageOfTheClickedTab() {
        // A FragmentActivity is needed because setTabs takes a support FragmentManager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_student_home);
        TabView tabView = activity.findViewById(R.id.tabView);
        List<TabInfo> tabs = new ArrayList<>();
        for (String title : new String[]{"作业", "练习", "我的"}) {
            // All three tabs share one icon and one color pair; only the titles and the fragments
            // differ.
            tabs.add(new TabInfo(R.drawable.ic_back, R.color.colorPrimary, R.color.color_c1c1c1, title, new Fragment()));
        }
        final ArrayList<Integer> clicked = new ArrayList<>();
        tabView.setOnTabChildClickListener((position, image, title) -> clicked.add(position));
        // This is called before setTabs; the checks below show that only tab 1's fragment is added
        // at first.
        tabView.setTabViewDefaultPosition(1);
        tabView.setTabs(tabs, activity.getSupportFragmentManager());
        // Fragment commits run asynchronously, so the looper must idle before the fragments' state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.get(1).getFragment().isAdded());
        assertFalse(tabs.get(1).getFragment().isHidden());
        assertFalse(tabs.get(2).getFragment().isAdded());

        // Child 1 of the TabView is the row of tabs, and its child 2 is the third tab.
        View meTab = ((ViewGroup) tabView.getChildAt(1)).getChildAt(2);
        tap(meTab);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), clicked);
        assertTrue(tabs.get(2).getFragment().isAdded());
        assertFalse(tabs.get(2).getFragment().isHidden());
        // The previous page is hidden rather than removed.
        assertTrue(tabs.get(1).getFragment().isHidden());
    }
}
