/*
 * Opens the lesson list for book 11, practice kind 1, expands its first section and taps a lesson
 * twice. The first tap, with no free storage, brings up a clear-cache dialog; the second, after
 * free space is registered, asks about mobile data. Confirming that dialog leads to the word
 * exercise, and the progress saved through IntentUtils carries the practice kind.
 */
package com.galnerex.practive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.example.ui.AppResources;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.practive.adapter.TextBookListAdapter;
import com.galnerex.practive.adapter.item.PracticeUnitData;
import com.galnerex.practive.ui.SynPracticeActivity;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import testsupport.AppTestCase;

/** The lesson practice list of one practice kind. */
public class LessonPracticeTest extends AppTestCase {

    @Test
    public void aLessonAsksForStorageAndMobileDataThenOpensItsExercise() throws Exception {
        PracticeTabTest.withBook(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SynPracticeActivity.class)
                .putExtra("versionName", "人教版").putExtra("contentName", "三年级上册")
                .putExtra("bookId", "11").putExtra("type", "1");
        Activity screen = Robolectric.buildActivity(SynPracticeActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.id_interactive_job_detail_rv);
        TextBookListAdapter adapter = (TextBookListAdapter) list.getAdapter();
        // More than one item means the sections have loaded; tapping the first one expands it, so
        // item 1 becomes a unit.
        idleUntil(() -> adapter.getItemCount() > 1, 8000);
        tap(row(list, 0).findViewById(R.id.sectionLl));
        assertTrue(adapter.getItem(1) instanceof PracticeUnitData);

        // no free storage: the clear-cache dialog
        Thread.sleep(350); // the row ignores clicks closer than 300 ms to the one before
        tap(row(list, 1));
        // With no free space registered, the newest dialog is the clear-cache one; it is dismissed
        // so the next tap starts with no dialog open.
        Dialog clearCache = ShadowDialog.getLatestDialog();
        assertTrue(clearCache.isShowing());
        clearCache.dismiss();

        // mobile data: asks, then downloads the lesson's files and opens the word exercise
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Thread.sleep(350);
        tap(row(list, 1));
        Dialog mobileData = ShadowDialog.getLatestDialog();
        // A dialog other than the dismissed one shows that the second tap reached the mobile-data
        // question.
        assertTrue(mobileData != clearCache && mobileData.isShowing());
        tap(mobileData.findViewById(AppResources.IdRes.id_dialog_input_ok));
        // Up to 15 s covers the lesson's download before the exercise starts.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
        Intent exercise = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galnerex.interactive.ui.XSWordActivity", exercise.getComponent().getClassName());
        ContentProgress progress = IntentUtils.getInstance(AppHolder.getInstance().getContext()).getEntity(ContentProgress.class);
        // The saved progress type 1 matches the type extra given to the list.
        assertEquals(1, progress.type);
    }
}
