/*
 * Plays a video from the local test back end in a bare activity and checks that taps on the
 * picture toggle the control bars. The shared VideoMediaManager player must be playing before any
 * tap.
 */
package video.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galnerex.youxue.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.AppTestCase;
import video.model.VideoEntity2;

/**
 * The embedded player prepares and plays its video; a tap on the picture shows and hides both bars, the top
 * bar's back hides them.
 */
public class VideoPlayerViewTest extends AppTestCase {

    @Test
    public void playsTheVideoAndTogglesItsBars() throws Exception {
        // Every data source gets a 5000 ms length and no preparation delay in Robolectric's media
        // player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(activity, null);
        VideoEntity2 video = new VideoEntity2();
        video.url = backend().baseUrl() + "media/video/v1001.mp4";
        player.setVideoEntity(video);
        activity.setContentView(player);

        player.prepareVideo();
        // idleUntil waits at least 30 s whatever the 10000 given, running the main looper so the
        // prepared and started callbacks arrive.
        idleUntil(() -> VideoMediaManager.instance().mediaPlayer.isPlaying(), 10000);
        assertEquals(false, video.needPrepare);

        // The top and bottom bars are taken by child index 1 and 2, so a change to the view's
        // child order breaks these lookups.
        View top = player.getChildAt(1);
        View bottom = player.getChildAt(2);
        tap(player.mTextureViewContainer);
        assertTrue(video.controlsShown);
        assertEquals(View.VISIBLE, top.getVisibility());
        // A second tap on the picture hides both bars.
        tap(player.mTextureViewContainer);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        // This tap shows the bars again, because tap() fails on a view that is not shown and the
        // back button sits in the top bar.
        tap(player.mTextureViewContainer);
        tap(top.findViewById(R.id.top_back)); // the top bar's back hides both bars
        assertEquals(View.GONE, bottom.getVisibility());
    }
}
