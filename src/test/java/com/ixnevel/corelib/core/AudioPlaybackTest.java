/*
 * Checks the playback callbacks of the IJKAudioRecorder singleton using Robolectric's
 * ShadowMediaPlayer, where registered media info gives each URL a fixed duration. Virtual time is
 * advanced on the main looper, and the registered callback records its events as strings in the
 * order they arrive.
 */
package com.ixnevel.corelib.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTestCase;

/** IJKAudioRecorder plays one URL, or a list in turn. */
public class AudioPlaybackTest extends AppTestCase {

    @Test
    public void playsOneUrlThenAListInTurn() {
        String one = "http://127.0.0.1:18080/media/one.mp3";
        String two = "http://127.0.0.1:18080/media/two.mp3";
        // Durations of 1000 and 2000 ms with no preparation delay; the shadow player needs no
        // server behind these URLs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(one), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(two), new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<String> events = new ArrayList<>();
        IJKAudioRecorder recorder = IJKAudioRecorder.getInstance();
        recorder.regist(new AudioStateCallback() {
            public void audioPlayComplete() {
                events.add("complete");
            }

            public void audioPlayError() {
                events.add("error");
            }

            public void audioUrlDuration(long duration) {
                events.add("duration " + duration);
            }
        });

        recorder.onPlay(true, one);
        // 1.5 s is past the 1000 ms track, so both the duration report and the completion have
        // arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList("duration 1000", "complete"), events);

        events.clear();
        recorder.onPlayList(true, new ArrayList<>(Arrays.asList(one, two)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // At 1.5 s only the first list item (1000 ms) has ended, and nothing is reported for it.
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // By 4 s both items (1000 + 2000 ms) have played, and the list must report one completion
        // and no duration event.
        assertEquals(Arrays.asList("complete"), events);
    }
}
