/*
 * Saves a practice result for a new student directly through the back end, then opens the records
 * screen and checks the row it shows and the review it opens. The record_id in the save response
 * is what the review's ContentProgress must carry.
 */
package com.galnerex.practive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnerex.data.entity.ContentProgress;
import com.galnerex.practive.ui.XSPracticeRecordActivity;
import com.galnerex.task.Student;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import testsupport.AppTestCase;

/** The practice records. */
public class PracticeRecordsTest extends AppTestCase {

    @Test
    public void submittedPracticeIsListedAndOpensItsReview() throws Exception {
        Student student = new Student(true);
        // The two answers score 70 and 90, so the row is expected to show 80, their average; the
        // aname Lesson%201 decodes to Lesson 1.
        JSONObject saved = (JSONObject) Student.post("training/lessons/saveContent", "lessons_id=1111&category=1&aname=Lesson%201&answer="
                + URLEncoder.encode("[{\"score\":\"70\"},{\"score\":\"90\"}]", "UTF-8"), student.token);

        Activity records = Robolectric.buildActivity(XSPracticeRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.id_interactive_job_detail_rv);
        // overTv appearing in row 0 shows that the record has loaded.
        idleUntil(() -> row(list, 0).findViewById(R.id.overTv) != null, 8000);
        assertEquals("Lesson 1", ((TextView) row(list, 0).findViewById(R.id.desTv)).getText().toString());
        assertEquals(true, ((TextView) row(list, 0).findViewById(R.id.overTv)).getText().toString().contains("80"));

        // Tapping the row starts the answer review, with the record's ContentProgress in
        // xs_parcelable_data.
        tap(row(list, 0));
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galnerex.interactive.ui.interactive.AnswerDetailsActivity", review.getComponent().getClassName());
        assertEquals(saved.getString("record_id"), ((ContentProgress) review.getParcelableExtra("xs_parcelable_data")).contentId);
    }
}
