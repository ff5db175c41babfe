/*
 * Drives the practice tab in Robolectric against the test back end. A Student first sets its
 * current textbook through the API, and the tab is then hosted in a bare FragmentActivity. The
 * shelf helper waits for the chosen child tab's list to load before it taps that tab's title. The
 * tests read rows from the TextBookListAdapter, tap them, and check which activity each tap
 * started by popping the next started intent, so each check consumes the intent it reads. The
 * tests expect row 0 to be the book header with unit rows after it, and an opened unit's lesson
 * directly below it.
 */
package com.galnerex.practive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.AppResources;
import com.example.ui.widget.dialog.CommonDialog;
import com.galnerex.practive.adapter.TextBookListAdapter;
import com.galnerex.practive.adapter.item.PracticePeriodInfo;
import com.galnerex.practive.adapter.item.PracticeTextUnitData;
import com.galnerex.practive.adapter.item.PracticeUnitData;
import com.galnerex.practive.ui.NewChooseTextBookActivity;
import com.galnerex.practive.ui.PracticeFragment;
import com.galnerex.practive.ui.SynClassFragment;
import com.galnerex.practive.ui.SynPracticeFragment;
import com.galnerex.practive.ui.XSPracticeRecordActivity;
import com.galnerex.task.Student;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import testsupport.AppTestCase;

/** The practice tab, its textbook shelf and its extension courses. */
public class PracticeTabTest extends AppTestCase {

    /**
     * Signs up a new student, VIP or not, and makes book 11 of version 1, period 2, with
     * is_expands=0 its current textbook; the shelf test later checks that row 0 shows book id
     * "11".
     */
    static Student withBook(boolean vip) throws Exception {
        Student student = new Student(vip);
        Student.post("training/base/setCurrentTextBook", "is_expands=0&period=2&version_id=1&book_id=11", student.token);
        return student;
    }

    /**
     * Returns the first adapter position whose item is an instance of type, or -1 when there is
     * none. Callers wait for a result above 0, because position 0 holds the book header, not a
     * unit.
     */
    private static int indexOf(TextBookListAdapter adapter, Class<?> type) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks through the PracticeFragment's child fragments for one of the given class, and returns
     * null while the child manager has not created it yet; shelf polls this until the tab and its
     * view exist.
     */
    private static Fragment synTab(PracticeFragment practice, Class<?> tab) {
        for (Fragment f : practice.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Shelf of the SynPracticeFragment tab, selected by its title, for a new student set up by
     * withBook.
     */
    private static RecyclerView shelf(boolean vip) throws Exception {
        withBook(vip);
        return shelf(SynPracticeFragment.class, "同步课堂");
    }

    /** The practice tab with the shelf of that tab title tapped, once its units are loaded. */
    private static RecyclerView shelf(Class<?> tab, String title) throws Exception {
        // commitNow attaches the fragment and creates its view at once, so practice.getView() is
        // usable for the tab lookup below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PracticeFragment practice = new PracticeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, practice).commitNow();
        // Two waits that poll through the looper: first until the tab fragment has a view, then
        // for up to 8 s until a unit row sits after the header, which needs the back end's answer.
        idleUntil(() -> synTab(practice, tab) != null && synTab(practice, tab).getView() != null, 5000);
        RecyclerView list = synTab(practice, tab).getView().findViewById(R.id.id_practice_recycle_view);
        idleUntil(() -> indexOf((TextBookListAdapter) list.getAdapter(), PracticeTextUnitData.class) > 0, 8000);
        TabLayout tabs = practice.getView().findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getText returns a CharSequence, so contentEquals compares it with the title; every
            // tab with that text is tapped.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tap(tabs.getTabAt(i).view);
            }
        }
        drawFrames(practice.getView(), 1000); // the pager scrolls to the tab
        return list;
    }

    @Test
    public void toolbarOpensTheRecords() throws Exception {
        // Only the constructor's side effects are used here: a signed-in student whose profile is
        // loaded before the tab is built.
        new Student(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PracticeFragment tab = new PracticeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tap(tab.getView().findViewById(AppResources.IdRes.id_tool_bar_right));
        // The host's shadow is checked for the intent that the toolbar's right button started.
        assertEquals(XSPracticeRecordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shelfShowsTheBookAndLocksUnitsForNonVip() throws Exception {
        RecyclerView list = shelf(false);
        TextBookListAdapter adapter = (TextBookListAdapter) list.getAdapter();
        // withBook made book 11 current, so the header row reports book id "11".
        PracticePeriodInfo book = (PracticePeriodInfo) adapter.getItem(0);
        assertEquals("11", book.textBookInfo.getBook_id());

        int unit = indexOf(adapter, PracticeTextUnitData.class);
        int rows = adapter.getItemCount();
        // For a student who is not VIP, tapping the unit header must show a CommonDialog and leave
        // the unit closed, so the row count stays unchanged.
        tap(row(list, unit).findViewById(R.id.sectionLl));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog, 3000);
        assertEquals(rows, adapter.getItemCount());

        // choose book opens the chooser with this tab's period
        tap(row(list, 0).findViewById(R.id.id_practice_choose_text_book));
        // The chooser intent is popped from the application's shadow; the period it carries must
        // have typeCode "0".
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewChooseTextBookActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("0", ((PracticePeriodInfo) chooser.getParcelableExtra("practice_period")).typeCode);
    }

    @Test
    public void vipOpensAUnitAndALessonOpensItsTaskOverview() throws Exception {
        // For a VIP student, opening a unit inserts its lessons right after it, so the first
        // lesson sits at unit + 1.
        RecyclerView list = shelf(true);
        TextBookListAdapter adapter = (TextBookListAdapter) list.getAdapter();
        int unit = indexOf(adapter, PracticeTextUnitData.class);
        tap(row(list, unit).findViewById(R.id.sectionLl));
        assertTrue(adapter.getItem(unit + 1) instanceof PracticeUnitData);
        PracticeUnitData lesson = (PracticeUnitData) adapter.getItem(unit + 1);

        Thread.sleep(350); // the row ignores clicks closer than 300 ms to the one before
        // Tapping the lesson row itself opens the interactive screen, named here by its class-name
        // string, and that screen must receive the lesson's id.
        tap(row(list, unit + 1));
        Intent overview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galnerex.interactive.ui.InteractiveActivity", overview.getComponent().getClassName());
        assertEquals(lesson.lesson.getLesson_id(), overview.getStringExtra("task_detail.lesson_id"));
    }

    @Test
    public void extensionShelfShowsTheExtensionBookAndItsLessons() throws Exception {
        // Does not use withBook: it sets book 21 of version 2, period 3, with is_expands=1, and
        // reads the SynClassFragment tab instead.
        Student student = new Student(true);
        Student.post("training/base/setCurrentTextBook", "is_expands=1&period=3&version_id=2&book_id=21", student.token);
        RecyclerView list = shelf(SynClassFragment.class, "课外拓展");
        TextBookListAdapter adapter = (TextBookListAdapter) list.getAdapter();
        assertEquals("21", ((PracticePeriodInfo) adapter.getItem(0)).textBookInfo.getBook_id());
        // Here the unit is row 1, right below the header, so once it is tapped its first lesson is
        // row 2.
        assertTrue(adapter.getItem(1) instanceof PracticeTextUnitData);

        tap(row(list, 1).findViewById(R.id.sectionLl));
        PracticeUnitData lesson = (PracticeUnitData) adapter.getItem(2);
        // The same 350 ms pause as in the VIP test, so the lesson tap is not taken as too close to
        // the unit tap.
        Thread.sleep(350);
        tap(row(list, 2));
        Intent overview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galnerex.interactive.ui.InteractiveActivity", overview.getComponent().getClassName());
        assertEquals(lesson.lesson.getLesson_id(), overview.getStringExtra("task_detail.lesson_id"));
    }
}
