/*
 * Checks the homework records list and a record's detail screen against the test back end. Each
 * test creates a student and has it finish the first started homework through the API, with
 * answers scored 90 and 80 in category 1. It then compares what the screens show with the back
 * end's own completed and unfinished lists. The screens are driven with Robolectric, and started()
 * pops intents in the order the taps produced them.
 */
package com.galnerex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.AppResources;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.task.ui.adapter.DetailSummaryItem;
import com.galnerex.task.ui.adapter.TaskItemAdapter;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.galnerex.task.ui.ui.XSWorkRecordActivity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestCase;

/** The homework records and a record's detail with redo and the answer review. */
public class RecordsTest extends AppTestCase {

    /**
     * Pops the next intent started through the application; each call consumes one, so a test must
     * read intents in the order they were started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void finishedHomeworkShowsItsScoreAndOpensItsDetail() throws Exception {
        Student student = new Student(false);
        String resultId = student.finishHomework();
        // The score is read from the first entry of the back end's completed list, which is the
        // row the screen is checked to show first.
        String score = ((JSONObject) Student.get("usertask/completed/app-list", "page=1", student.token))
                .getJSONArray("data").getJSONObject(0).getString("score");

        Activity records = Robolectric.buildActivity(XSWorkRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.workRecordListRv);
        // Rows are bound only after the list request returns, so the test polls for up to 8 s
        // until row 0 has its info view.
        idleUntil(() -> row(list, 0).findViewById(R.id.infoTv) != null, 8000);
        assertEquals("Unit 1 口语作业", ((TextView) row(list, 0).findViewById(R.id.nameTv)).getText().toString());
        String shown = ((TextView) row(list, 0).findViewById(R.id.infoTv)).getText().toString();
        // On failure the message shows both strings; startsWith lets the row add text after the
        // score.
        assertTrue(shown + " / " + score, shown.startsWith(score));

        tap(row(list, 0));
        Intent detail = started();
        assertEquals(XSRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen must be keyed by the result id that finishHomework returned.
        assertEquals(resultId, detail.getStringExtra("task_detail.result_id"));
    }

    @Test
    public void recordDetailOpensTheAnswerReviewAndRedoes() throws Exception {
        Student student = new Student(false);
        String resultId = student.finishHomework();
        // Opens the detail screen directly, with the same result id extra that the records row
        // passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XSRecordDetailActivity.class)
                .putExtra("task_detail.result_id", resultId);
        Activity detail = Robolectric.buildActivity(XSRecordDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.id_record_word_work_record_rv);
        TaskItemAdapter adapter = (TaskItemAdapter) list.getAdapter();
        // A count above 1 means the summary row and at least one category row have loaded.
        idleUntil(() -> adapter.getDataCount() > 1, 8000);
        String total = ((JSONObject) Student.get("usertask/completed/app-list", "page=1", student.token))
                .getJSONArray("data").getJSONObject(0).getString("score");
        assertEquals(total, ((DetailSummaryItem) adapter.getItem(0)).score);
        XSCompleteWorkScoreDetailEntity.CategoryBean words = (XSCompleteWorkScoreDetailEntity.CategoryBean) adapter.getItem(1);
        // 85 is the mean of the word scores 90 and 80 that finishHomework recorded.
        assertEquals("85", words.getScore());

        // a done category opens the answer review
        tap(row(list, 1));
        Intent review = started();
        assertEquals("com.galnerex.interactive.ui.interactive.AnswerDetailsActivity", review.getComponent().getClassName());
        // Type 1 matches category=1, the category that finishHomework answered and submitted.
        assertEquals(1, ((ContentProgress) review.getParcelableExtra("xs_parcelable_data")).type);

        // redo: the dialog, then the homework opens again as unfinished
        TextView redo = (TextView) ((android.view.ViewGroup) detail.findViewById(AppResources.IdRes.id_tool_bar_right)).getChildAt(0);
        assertEquals("重做", redo.getText().toString());
        tap(redo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(AppResources.IdRes.id_dialog_input_ok));
        // Waits up to 8 s for an intent, using peek so the wait does not consume it, and then pops
        // it with started().
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000);
        Intent again = started();
        assertEquals("com.galnerex.interactive.ui.InteractiveActivity", again.getComponent().getClassName());
        JSONObject unfinished = ((JSONObject) Student.get("usertask/unfinished/app-list", "page=1", student.token))
                .getJSONArray("started").getJSONObject(0);
        // The redone homework must be the first started entry of the unfinished list, and the
        // screen must open with that entry's id.
        assertEquals(unfinished.getString("id"), again.getStringExtra("task_detail.result_id"));
    }
}
