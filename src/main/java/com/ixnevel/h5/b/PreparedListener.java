/*
 * Runs when asynchronous preparation finishes. It reports the sound's length to callbacks when
 * there is no multi-entry playlist, then starts playback unless a stop was requested meanwhile.
 */
package com.ixnevel.h5.b;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

import java.util.Iterator;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final AudioPlayer audioPlayer;

    private PreparedListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnPreparedListener create(AudioPlayer audioPlayer) {
        return new PreparedListener(audioPlayer);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // A list of two or more entries skips the duration report for every entry, while a
            // one-entry list or a single URL reports it; a 90 s clip gives 90000, since
            // getDuration is in milliseconds.
            if (audioPlayer.playlist == null || audioPlayer.playlist.size() <= 1) {
                long duration = mp.getDuration();
                Iterator<AudioStateCallback> it = audioPlayer.listeners.iterator();
                while (it.hasNext()) {
                    AudioStateCallback listener = it.next();
                    listener.audioUrlDuration(duration);
                }
            }

            if (audioPlayer.stopOnPrepared) {
                audioPlayer.player.stop();
                // Cleared so the flag affects only this one preparation.
                audioPlayer.stopOnPrepared = false;
            } else {
                audioPlayer.player.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
