/*
 * Turns any MediaPlayer error, or a load failure from AudioPlayer.loadUrl, into an audioPlayError
 * call on each registered callback.
 */
package com.ixnevel.h5.b;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

import java.util.Iterator;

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
        Iterator<AudioStateCallback> it = audioPlayer.listeners.iterator();
        while (it.hasNext()) {
            AudioStateCallback listener = it.next();
            listener.audioPlayError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
