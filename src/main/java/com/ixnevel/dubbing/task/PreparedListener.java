/*
 * Starts or cancels playback once AudioPlayer's asynchronous prepare finishes, first reporting the
 * source duration.
 */
package com.ixnevel.dubbing.task;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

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
            // 拿到资源时长
            if (audioPlayer.playlist == null || audioPlayer.playlist.size() <= 1) {
                long duration = mp.getDuration();
                for (AudioStateCallback callback : audioPlayer.callbacks) {
                    callback.audioUrlDuration(duration);
                }
            }

            // A stop requested during prepare is honored here and the flag cleared, so the next
            // play starts normally.
            if (audioPlayer.stopPending) {
                audioPlayer.player.stop();
                audioPlayer.stopPending = false;
            } else {
                audioPlayer.player.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
