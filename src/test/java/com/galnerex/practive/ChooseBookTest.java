/*
 * Tests two textbook choosers against the test back end: the newer one, with separate version and
 * grade lists, and the older one, with a single expandable list. Each test opens its chooser with
 * book 11 under version 1 in the practice_period extra. It then picks another book, confirms the
 * dialog, and asks the back end for the current book, expecting 21. The fixed sleeps before taps
 * are there because the rows drop clicks that come within 300 ms of the previous one.
 */
package com.galnerex.practive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ui.AppResources;
import com.galnerex.practive.adapter.item.PracticePeriodInfo;
import com.galnerex.practive.adapter.TextBookSelectAdapter;
import com.galnerex.practive.ui.ChooseTextBookActivity;
import com.galnerex.practive.ui.NewChooseTextBookActivity;
import com.galnerex.task.Student;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestCase;

/** Choosing a textbook version and grade, and the older chooser. */
public class ChooseBookTest extends AppTestCase {

    @Test
    public void aConfirmedGradeBecomesTheCurrentBook() throws Exception {
        // withBook(false) supplies the student whose token is used to read the current book back
        // at the end.
        Student student = PracticeTabTest.withBook(false);
        TextBookInfo current = new TextBookInfo();
        current.setVersion_id("1");
        current.setBook_id("11");
        PracticePeriodInfo period = new PracticePeriodInfo();
        period.textBookInfo = current;
        period.typeCode = "0";
        period.showQuestionTypes = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChooseTextBookActivity.class)
                .putExtra("practice_period", period);
        Activity chooser = Robolectric.buildActivity(NewChooseTextBookActivity.class, intent).setup().get();
        RecyclerView versions = chooser.findViewById(R.id.versionRv);
        RecyclerView grades = chooser.findViewById(R.id.gradeRv);
        // Three versions must load before any row is tapped.
        idleUntil(() -> versions.getAdapter().getItemCount() == 3, 8000);

        // the second version shows its grades; a grade asks before it is stored
        Thread.sleep(350); // the rows ignore clicks closer than 300 ms to the one before
        // Index 1 is the second version; tapping it fills the grade list with its grades.
        tap(row(versions, 1));
        Thread.sleep(350);
        TextView grade = row(grades, 0).findViewById(R.id.gradeDesTv);
        assertEquals("七年级上册", grade.getText().toString()); // the grade with its volume
        tap(grade);
        // The grade asks for confirmation; OK stores it through the back end and closes the
        // chooser.
        tap(ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.id_dialog_input_ok));
        idleUntil(chooser::isFinishing, 8000);
        // Reading the current book back with is_expands=0 shows that the stored book is 21, not
        // the 11 passed in.
        JSONObject now = (JSONObject) Student.get("training/base/getCurrentTextBook", "is_expands=0", student.token);
        assertEquals("21", now.getString("book_id"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void theOlderChooserStoresTheChosenBook() throws Exception {
        Student student = PracticeTabTest.withBook(false);
        TextBookInfo current = new TextBookInfo();
        // The older chooser takes a plain TextBookInfo, including its period 2, in the same
        // practice_period extra.
        current.setPeriod("2");
        current.setVersion_id("1");
        current.setBook_id("11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTextBookActivity.class)
                .putExtra("practice_period", current);
        Activity chooser = Robolectric.buildActivity(ChooseTextBookActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.id_practice_choose_text_book_rv);
        TextBookSelectAdapter adapter = (TextBookSelectAdapter) list.getAdapter();
        // the three periods, the current one open with its version
        idleUntil(() -> adapter.getDataCount() == 4, 8000);
        // Item 1 is the open version of the current period: 3 periods plus this one version row
        // give the count of 4 waited for above.
        assertEquals("人教版", ((TextBookSelectInfo) adapter.getItem(1)).getAname());

        // 初中 opens its version, the version its books; a book asks before it is stored
        tap(row(list, 2).findViewById(R.id.id_practice_choose_text_book_title));
        tap(row(list, 2).findViewById(R.id.id_practice_choose_sub_text_book_title));
        // Once the books load they replace the list, so item 0 becomes a TextBookSelectInfoDetail.
        idleUntil(() -> adapter.getItem(0) instanceof TextBookSelectInfoDetail, 8000);
        Thread.sleep(350); // the books ignore clicks closer than 300 ms to the one before
        tap(row(list, 0));
        tap(ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.id_dialog_input_ok));
        idleUntil(chooser::isFinishing, 8000);
        JSONObject now = (JSONObject) Student.get("training/base/getCurrentTextBook", "is_expands=0", student.token);
        assertEquals("21", now.getString("book_id"));
    }
}
