/*
 * Handles the end of each sound. While a playlist has entries left, it loads the next one. After
 * the last entry, or after a single URL, it tells every registered callback that playback
 * finished.
 */
package com.ixnevel.h5.b;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

import java.util.Iterator;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioPlayer audioPlayer;

    private CompletionListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnCompletionListener create(AudioPlayer audioPlayer) {
        return new CompletionListener(audioPlayer);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advance to the next playlist entry, otherwise report completion
        if (audioPlayer.playlist != null && audioPlayer.index < audioPlayer.playlist.size() - 1) {
            // With three entries, indexes 0 and 1 advance here; at index 2 the else branch reports
            // completion.
            audioPlayer.index++;
            audioPlayer.loadUrl(audioPlayer.playlist.get(audioPlayer.index));
        } else {
            Iterator<AudioStateCallback> it = audioPlayer.listeners.iterator();
            while (it.hasNext()) {
                AudioStateCallback listener = it.next();
                listener.audioPlayComplete();
            }
        }

    }
}
