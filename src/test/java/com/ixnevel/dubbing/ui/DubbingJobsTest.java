/*
 * Runs the dubbing screens under Robolectric against the test back end: the video tab and library,
 * the detail screen, line recording, the preview upload, the history and the saved-dubbing screen.
 * Static helpers sign in and load the user's info, download a video's files to the app's paths,
 * and save records through the app's own request utility. Other helpers read the intents a screen
 * starts and a list's adapter data. With these, each test can open one screen with the state the
 * screen before it would hand on. Waits use idleUntil with timeouts because downloads, evaluation
 * and uploads finish off the main thread.
 */
package com.ixnevel.dubbing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.youxue.R;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.dubbing.task.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import testsupport.AppTestCase;

/** The dubbing jobs against the stand-in back end (the screen after composing is the preview). */
public class DubbingJobsTest extends AppTestCase {

    @Before
    public void setUp() {
        // Every media source reports a 5000 ms duration, so the video and audio players can
        // prepare. The record permission is granted for the line-recording test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Signs in through the app's own client and loads the user's info (VIP flag included). */
    static void login(String mobile) throws Exception {
        // backend() is called only for its side effect, and its result is not used here.
        backend();
        loadConfig(); // the app id as the splash sets it
        signInByRequest(mobile, "123456");
        // The stored user id is reset before makeSureUserInfoExist runs, and that call's callback
        // sets done.
        UserInfoManager.getInstance().setId(null);
        // A one-element array lets the lambda set a flag that the wait below reads.
        boolean[] done = {false};
        AppConfigHelper.instance().makeSureUserInfoExist(page -> done[0] = true);
        idleUntil(() -> done[0], 5000);
    }

    /** A video to dub as the detail screen hands it on: its video and dry sound downloaded to the app's paths. */
    static VideoDubbingEntity downloaded(String videoKey) throws Exception {
        // Fetches the dubbing content for the key through the request utility, with an empty first
        // argument.
        VideoDubbingEntity entity = request(u -> u.sendVideoDubbingContent("", videoKey));
        Context app = RuntimeEnvironment.getApplication();
        // The video and the dry sound are downloaded to the paths FileSaveUtils gives for this
        // key. The compose path is only computed, not written.
        entity.saveOrgPath = fetch(entity.orgPath, FileSaveUtils.getOrgVideoPath(app, videoKey));
        entity.saveToDrySoundPath = fetch(entity.audioPath, FileSaveUtils.getToDrySoundAudioPath(app, videoKey));
        entity.saveComposePath = FileSaveUtils.getComposeAudioPath(app, videoKey);
        return entity;
    }

    /**
     * Copies a URL's content to a file, replacing any file already there, and returns the path so
     * callers can store it on the entity.
     */
    static String fetch(String url, String path) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return path;
    }

    /** A dubbing saved the way the preview screen saves it, its audio a file the back end serves. */
    static String saveRecord(String videoKey) throws Exception {
        // A TreeMap keeps the fields sorted by key.
        Map<String, String> fields = new TreeMap<>();
        fields.put("video_key", videoKey);
        fields.put("average", "75");
        // The dubbing file key is a full URL under the back end's media path, so record() can
        // later download it from the saved record's dubPath.
        fields.put("dub_file_key", backend().baseUrl() + "media/video/" + videoKey + "-dub.mp3");
        fields.put("dub_subtitle_score", "[]");
        // Returns the new record's id as the request utility delivers it.
        return request(u -> u.sendDubbingSave("", fields));
    }

    static void confirmMobileData() throws Exception {
        // Waits up to 10 seconds for a showing AlertDialog, then taps its positive button.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static Intent started(Activity activity) throws Exception {
        Intent[] intent = {null};
        // Polls until the activity has started another one. The assignment inside the condition
        // keeps that intent for the return.
        idleUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null, 15000);
        return intent[0];
    }

    static List<?> data(RecyclerView list) {
        // getData holds only the items. In the tab the adapter count is one higher because of the
        // header row.
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getData();
    }

    static void clickRow(RecyclerView list, int position) {
        tap(row(list, position));
    }

    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns an empty intent instead of null, so screen() can be called when nothing was
        // started and endsWith checks simply fail.
        return intent == null ? new Intent() : intent;
    }

    static String screen(Intent intent) {
        // Returns the short class name, or an empty string when the intent has no component.
        return intent.getComponent() == null ? "" : intent.getComponent().getShortClassName();
    }

    @Test
    public void tabListsVideosAndTodaysPicksAndLocksVipVideos() throws Exception {
        login("13800000001");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DubbingFragment tab = DubbingFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Four videos in the data plus the header row make five adapter items.
        idleUntil(() -> data(list).size() == 4 && list.getAdapter().getItemCount() == 5, 10000);
        View header = ((BaseRecyclerAdapter<?>) list.getAdapter()).getHeaderLayout();
        RecyclerView picks = header.findViewById(R.id.recycler_view);
        idleUntil(() -> data(picks).size() == 4, 5000);
        // Both lists must be laid out: the header as wide as the grid, and the picks list with
        // some height.
        assertTrue(header.getWidth() == list.getWidth() && picks.getHeight() > 0); // the header spans the grid, picks show

        tap(((SToolBar) tab.getView().findViewById(R.id.id_dubbing_tool_bar)).getRightView()); // 配音记录
        assertTrue(screen(next(host)).endsWith("DubbingHistoryActivity"));
        // Row positions count the header, so position 1 is the first video in the tab.
        clickRow(list, 1); // v1001, free
        Intent info = next(host);
        assertTrue(screen(info).endsWith("DubbingInfoActivity"));
        assertEquals("v1001", info.getStringExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY));
        clickRow(list, 2); // v1002, VIP only
        // Idles so any click handling has run, then expects no detail screen for the VIP video and
        // this user.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen(next(host)).endsWith("DubbingInfoActivity"));
    }

    @Test
    public void libraryOpensAVipVideoForAVipUser() throws Exception {
        // Marks this number as VIP on the back end before signing in, so the user info loaded at
        // login carries the flag.
        backend().makeVip("13800000002");
        login("13800000002");
        DubbingActivity library = Robolectric.buildActivity(DubbingActivity.class).setup().get();
        RecyclerView list = library.findViewById(R.id.recycler_view);
        idleUntil(() -> data(list).size() == 4, 10000);
        // The library has no header row, so position 1 here is the second video.
        clickRow(list, 1); // v1002
        assertEquals("v1002", next(library).getStringExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY));
    }

    /** Signs in and opens the detail of video v1001 once its description shows. */
    private static DubbingInfoActivity openDetail() throws Exception {
        login("13800000001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DubbingInfoActivity.class)
                .putExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY, "v1001");
        DubbingInfoActivity detail = Robolectric.buildActivity(DubbingInfoActivity.class, start).setup().get();
        TextView desc = detail.findViewById(R.id.video_desc);
        // The description text shows only once the detail request has answered.
        idleUntil(() -> "A short greeting scene.".contentEquals(desc.getText()), 10000);
        return detail;
    }

    @Test
    public void detailShowsTheVideoAndDownloadsItAfterTheMobileDataDialog() throws Exception {
        DubbingInfoActivity detail = openDetail();
        RecyclerView related = detail.findViewById(R.id.recycler_view);
        // The detail's related list loads two videos.
        idleUntil(() -> data(related).size() == 2, 10000);

        tap(detail.findViewById(R.id.go_dubbing));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_cancel)); // 取消 closes the dialog
        // Cancel closes the dialog and starts no screen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && shadowOf(detail).getNextStartedActivity() == null);
        tap(detail.findViewById(R.id.go_dubbing));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok));
        Intent[] dub = {null};
        // The download runs in the background, so the test allows up to 15 seconds for the next
        // screen.
        idleUntil(() -> (dub[0] = shadowOf(detail).getNextStartedActivity()) != null, 15000);
        assertTrue(screen(dub[0]).endsWith("DubbingListActivity"));
        VideoDubbingEntity entity = dub[0].getParcelableExtra(DubbingListActivity.FLAG_VIDEO_DUBBING);
        // The entity handed on carries both subtitle lines and the two non-empty downloaded files.
        assertEquals(2, entity.videoSubtitleList.size());
        assertTrue(new File(entity.saveOrgPath).length() > 0 && new File(entity.saveToDrySoundPath).length() > 0);
    }

    @Test
    public void aFailedDownloadFetchesTheVideoAgainOnTheRetry() throws Exception {
        DubbingInfoActivity detail = openDetail();
        // a folder where the dry sound goes: the video downloads, then the dry sound fails and both are deleted
        File drySound = new File(FileSaveUtils.getToDrySoundAudioPath(detail, "v1001"));
        // A directory at the dry sound path makes that download fail. The wait below ends once the
        // failure handling has removed it.
        assertTrue(drySound.mkdir());
        tap(detail.findViewById(R.id.go_dubbing));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok));
        idleUntil(() -> !drySound.exists(), 15000);

        // The second attempt has to fetch the video again, since the failed one deleted it.
        tap(detail.findViewById(R.id.go_dubbing));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok));
        VideoDubbingEntity entity = started(detail).getParcelableExtra(DubbingListActivity.FLAG_VIDEO_DUBBING);
        assertTrue(new File(entity.saveOrgPath).length() > 0 && new File(entity.saveToDrySoundPath).length() > 0);
    }

    @Test
    public void recordsAndScoresEachLineThenComposesTheDubbing() throws Exception {
        login("13800000001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DubbingListActivity.class)
                .putExtra(DubbingListActivity.FLAG_VIDEO_DUBBING, downloaded("v1001"));
        DubbingListActivity dub = Robolectric.buildActivity(DubbingListActivity.class, start).setup().get();
        RecyclerView lines = dub.findViewById(R.id.recycler_view);
        // Row 2 comes after the two line rows and holds the compose button, which stays disabled
        // until lines are recorded.
        assertTrue(!row(lines, 2).findViewById(R.id.go_dubbing).isEnabled()); // no line recorded yet
        for (int i = 0; i < 2; i++) {
            VideoLetterEntity line = (VideoLetterEntity) data(lines).get(i);
            Thread.sleep(500); // the speech engine starts on its own thread
            if (i > 0) tap(row(lines, i).findViewById(R.id.base_layout)); // a line's buttons show once it is chosen
            tap(row(lines, i).findViewById(R.id.btn_record_play));
            // Waits on the same entity object the adapter holds, which the evaluation marks once
            // scored.
            idleUntil(() -> line.isEvaluation, 15000);
            // More than 44 bytes means the file holds audio past a standard WAV header, and the
            // line has a score.
            assertTrue(new File(line.dubbingPathAll).length() > 44 && line.overall != null);
        }
        tap(row(lines, 2).findViewById(R.id.go_dubbing));
        Intent[] preview = {null};
        // Composing runs in the background, so the test allows up to 20 seconds for the preview
        // screen to start.
        idleUntil(() -> (preview[0] = shadowOf(dub).getNextStartedActivity()) != null, 20000);
        assertTrue(screen(preview[0]).endsWith("DubbingPreviewListActivity"));
        VideoDubbingEntity dubbed = preview[0].getParcelableExtra(DubbingPreviewListActivity.FLAG_VIDEO_DUBBING);
        assertTrue(new File(dubbed.saveComposePath).length() > 0);

        tap(dub.findViewById(R.id.video_back)); // the video's back asks first, as lines were recorded
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok)); // 退出
        // Confirming the back dialog finishes the dubbing screen.
        assertTrue(dub.isFinishing());
    }

    @Test
    public void previewUploadsTheDubbingAndSavesTheRecord() throws Exception {
        login("13800000001");
        VideoDubbingEntity entity = downloaded("v1001");
        fetch(entity.audioPath, entity.saveComposePath); // stands for the composed dubbing
        // Every line is marked evaluated with a score of 80, so the preview shows 80 as the
        // overall score.
        for (VideoLetterEntity line : entity.videoSubtitleList) {
            line.isEvaluation = true;
            line.overall = "80";
            line.jsonString = "{\"overall\":80}";
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DubbingPreviewListActivity.class)
                .putExtra(DubbingPreviewListActivity.FLAG_VIDEO_DUBBING, entity);
        long[] dubbedAudio = {0};
        // The shared AudioPlayer reports the duration of the audio it loaded, and that value ends
        // the wait below.
        AudioPlayer.getInstance().addCallback(new AudioStateCallback() {
            public void audioPlayComplete() {
            }

            public void audioPlayError() {
            }

            public void audioUrlDuration(long duration) {
                dubbedAudio[0] = duration;
            }
        });
        DubbingPreviewListActivity preview = Robolectric.buildActivity(DubbingPreviewListActivity.class, start).setup().get();
        assertEquals("80", ((TextView) preview.findViewById(R.id.overall)).getText().toString());
        idleUntil(() -> dubbedAudio[0] > 0, 5000); // the video prepared and started the dubbed audio beside it

        tap(preview.findViewById(R.id.send_audio));
        // The screen finishes once the upload and the save are done.
        idleUntil(preview::isFinishing, 20000);
        // Reads the first page of records back through the client to check what the screen saved.
        List<VideoDubrecordEntity> records = request(u -> u.sendVideoDubrecordIndex("", "1"));
        assertEquals("Hello, Peppa", records.get(0).title);
        assertEquals("80", records.get(0).average);
        VideoDubbingInfoEntity saved = request(u -> u.sendvideoDubrecordContent("", records.get(0).id));
        assertTrue(saved.dubPath, saved.dubPath.contains("/YOUR_APP_ID/")); // the key starts with the app id
        File uploaded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "uploaded.mp3");
        fetch(saved.dubPath, uploaded.getPath());
        // Byte-for-byte equality shows that the uploaded file is exactly the composed file.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(entity.saveComposePath).toPath()), Files.readAllBytes(uploaded.toPath())));
    }

    @Test
    public void historyListsTheDubbingsAndOpensOneAfterTheMobileDataDialog() throws Exception {
        login("13800000003");
        String id = saveRecord("v1001");
        DubbingHistoryActivity history = Robolectric.buildActivity(DubbingHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Waits until the record just saved is the first row of the history.
        idleUntil(() -> data(list).size() > 0 && id.equals(((VideoDubrecordEntity) data(list).get(0)).id), 10000);
        clickRow(list, 0);
        confirmMobileData();
        Intent record = started(history);
        assertTrue(screen(record).endsWith("ExerciseRecordActivity"));
        VideoDubbingInfoEntity entity = record.getParcelableExtra(ExerciseRecordActivity.FLAG_VIDEO_DUBBING);
        // Both the video and the dubbing are on disk before the record screen starts.
        assertTrue(new File(entity.saveOrgPath).length() > 0 && new File(entity.saveComposePath).length() > 0);
    }

    @Test
    public void savedDubbingRedubsAFreeVideoAndLocksAVipOne() throws Exception {
        login("13800000003");
        // v1002 is the VIP video, so the button offers the upgrade instead of another try.
        ExerciseRecordActivity vip = record(saveRecord("v1002"));
        assertEquals("升级VIP", ((TextView) vip.findViewById(R.id.send_audio_text)).getText().toString());
        tap(vip.findViewById(R.id.send_audio));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the click, and no dubbing list screen starts for the locked video.
        assertTrue(!screen(next(vip)).endsWith("DubbingListActivity"));

        ExerciseRecordActivity free = record(saveRecord("v1001"));
        assertEquals("再练一次", ((TextView) free.findViewById(R.id.send_audio_text)).getText().toString());
        tap(free.findViewById(R.id.send_audio));
        // Re-dubbing the free video asks about mobile data before downloading.
        confirmMobileData();
        Intent dub = started(free);
        assertTrue(screen(dub).endsWith("DubbingListActivity"));
        VideoDubbingEntity entity = dub.getParcelableExtra(DubbingListActivity.FLAG_VIDEO_DUBBING);
        // Re-dubbing needs the dry sound, which has been downloaded for the new dubbing list.
        assertTrue(new File(entity.saveToDrySoundPath).length() > 0);
    }

    /** The saved-dubbing screen as the history opens it, with the video and the dubbing downloaded. */
    static ExerciseRecordActivity record(String id) throws Exception {
        // Builds the entity as the history would hand it on: the video goes to the original video
        // path and the dubbing to the exercise path.
        VideoDubbingInfoEntity entity = request(u -> u.sendvideoDubrecordContent("", id));
        Context app = RuntimeEnvironment.getApplication();
        entity.saveOrgPath = fetch(entity.orgPath, FileSaveUtils.getOrgVideoPath(app, entity.videoKey));
        entity.saveComposePath = fetch(entity.dubPath, FileSaveUtils.getExercisePath(app, entity.videoKey));
        Intent start = new Intent(app, ExerciseRecordActivity.class).putExtra(ExerciseRecordActivity.FLAG_VIDEO_DUBBING, entity);
        return Robolectric.buildActivity(ExerciseRecordActivity.class, start).setup().get();
    }
}
