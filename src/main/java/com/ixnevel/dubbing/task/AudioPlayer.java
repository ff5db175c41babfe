/*
 * Plays one audio source at a time through a single shared MediaPlayer and fans its state out to
 * AudioStateCallback listeners. The constructor attaches three listener classes that each keep a
 * reference back to this object and read its package-private playlist, playIndex, stopPending,
 * player and callbacks fields. playOrStop is the entry point: a play request resets the player and
 * prepares asynchronously, and PreparedListener then starts playback, while completion and error
 * events go through CompletionListener and ErrorListener.
 */
package com.ixnevel.dubbing.task;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper around a MediaPlayer that reports its state to registered callbacks.
 */
public class AudioPlayer {
    private static AudioPlayer instance = null;
    private static String currentSource = "";
    ArrayList<String> playlist;
    MediaPlayer player = null;
    int playIndex = 0;
    boolean stopPending = false;
    List<AudioStateCallback> callbacks = new ArrayList<>();

    public void addCallback(AudioStateCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(AudioStateCallback callback) {
        callbacks.remove(callback);
    }

    private AudioPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(CompletionListener.create(this));
        player.setOnPreparedListener(PreparedListener.create(this));
        player.setOnErrorListener(ErrorListener.create(this));
    }

    public static AudioPlayer getInstance() {
        // Created lazily on the first call; later calls return the same player with its registered
        // callbacks.
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Clearing playlist makes completion report audioPlayComplete instead of advancing, and
     * stopPending tells PreparedListener to stop rather than start if a stop arrives while the
     * async prepare is still running.
     */
    public void playOrStop(boolean isPlay, String src) {
        playlist = null;
        if (isPlay) {
            stopPending = false;
            prepareSource(src);
        } else {
            stopPending = true;
            stopPlayback();
        }
    }

    void prepareSource(String src) {
        // A null or empty source is ignored without any callback.
        if (src != null && !src.equals("")) {
            try {
                currentSource = src;
                player.reset();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(currentSource);
                player.prepareAsync(); // prepare
            } catch (Exception e) {
                LogUtils.error( "prepare() failed");
                // A synchronous failure is routed through a fresh ErrorListener so callbacks see
                // the same audioPlayError as an asynchronous error.
                ErrorListener.create(this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void stopPlayback() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            LogUtils.error( "prepare() failed");
        }
    }

    public void pausePlayback(){
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            LogUtils.error( "prepare() failed");
        }
    }

    public void resumePlayback(){
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            LogUtils.error( "prepare() failed");
        }
    }

    public void seekTo(int msec){
        try {
            if (player != null) {
                player.seekTo(msec);
            }
        } catch (Exception e) {
            LogUtils.error( "prepare() failed");
        }
    }


}
