package com.galnerex.practive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.ui.AppResources;
import com.galnerex.practive.adapter.item.PracticePeriodInfo;
import com.galnerex.practive.ui.NewChooseTextBookActivity;
import com.galnerex.task.Student;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestCase;

/** P5 choosing a textbook version and grade. */
public class ChooseBookTest extends AppTestCase {

    @Test
    public void aConfirmedGradeBecomesTheCurrentBook() throws Exception {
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
        idleUntil(() -> versions.getAdapter().getItemCount() == 2, 8000);

        // the second version shows its grades; a grade asks before it is stored
        Thread.sleep(350); // the rows ignore clicks closer than 300 ms to the one before
        PracticeTabTest.row(versions, 1).performClick();
        Thread.sleep(350);
        PracticeTabTest.row(grades, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.id_dialog_input_ok).performClick();
        idleUntil(chooser::isFinishing, 8000);
        JSONObject now = (JSONObject) Student.get("training/base/getCurrentTextBook", "is_expands=0", student.token);
        assertEquals("21", now.getString("book_id"));
        assertTrue(chooser.isFinishing());
    }
}
