/*
 * Turns any MediaPlayer error into audioPlayError on every registered callback.
 */
package com.ixnevel.dubbing.task;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    private final AudioPlayer audioPlayer;

    private ErrorListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnErrorListener create(AudioPlayer audioPlayer) {
        return new ErrorListener(audioPlayer);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (AudioStateCallback callback : audioPlayer.callbacks) {
            callback.audioPlayError();
        }
        // Returning true marks the error handled, so MediaPlayer does not also fire its completion
        // listener afterward.
        return true;
    }
}
