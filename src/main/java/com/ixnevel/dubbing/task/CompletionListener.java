/*
 * Advances AudioPlayer through its playlist when a track ends, or notifies callbacks once nothing
 * is left.
 */
package com.ixnevel.dubbing.task;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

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
        // Another entry remains only while playIndex is below size - 1: with three entries at
        // index 1 it prepares index 2, and at index 2 or with a null playlist it reports
        // audioPlayComplete.
        if (audioPlayer.playlist != null && audioPlayer.playIndex < audioPlayer.playlist.size() - 1) {
            audioPlayer.playIndex++;
            audioPlayer.prepareSource(audioPlayer.playlist.get(audioPlayer.playIndex));
        } else {
            for (AudioStateCallback callback : audioPlayer.callbacks) {
                callback.audioPlayComplete();
            }
        }
    }
}
