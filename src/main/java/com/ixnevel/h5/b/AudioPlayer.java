/*
 * Plays remote audio through one shared MediaPlayer, either a single URL or a list played in
 * order. Loading resets the player and prepares asynchronously. Then the listener classes in this
 * package take over: PreparedListener starts or stops playback, CompletionListener moves through
 * the list, and ErrorListener reports failures. Those callbacks read this object's package-private
 * fields directly and notify the registered AudioStateCallback objects.
 */
package com.ixnevel.h5.b;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.core.AudioStateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioPlayer {
    private static AudioPlayer instance = null;
    private static String currentUrl = "";
    MediaPlayer player = null;
    ArrayList<String> playlist;
    int index = 0;
    /**
     * Set by a stop request so that a preparation still in flight ends in stop() instead of
     * start(); PreparedListener clears it after use.
     */
    boolean stopOnPrepared = false;


    List<AudioStateCallback> listeners = Collections.synchronizedList(new ArrayList<AudioStateCallback>());

    private AudioPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(CompletionListener.create(this));
        player.setOnPreparedListener(PreparedListener.create(this));
        player.setOnErrorListener(ErrorListener.create(this));
    }

    public static AudioPlayer getInstance() {
        if (instance == null)
            instance = new AudioPlayer();
        return instance;
    }

    public void addListener(AudioStateCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(AudioStateCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Any single-URL call drops the playlist, so completion reports straight to listeners instead
     * of advancing. With start false nothing is loaded, and the current sound is stopped.
     */
    public void play(boolean start, String url) {
        playlist = null;

        if (start) {
            stopOnPrepared = false;
            loadUrl(url);
        } else {
            stopOnPrepared = true;
            stop();
        }
    }

    public void playList(boolean start, ArrayList<String> playlist) {
        this.playlist = playlist;
        index = 0;

        if (start) {
            stopOnPrepared = false;
            loadUrl(this.playlist.get(index));
        } else {
            stopOnPrepared = true;
            stop();
        }

    }

    void loadUrl(String url) {
        try {
            // A null or empty URL is ignored, leaving the player and currentUrl as they were.
            if (url == null || url.equals(""))
                return;

            currentUrl = url;

            // reset() puts the player in its idle state, which setDataSource requires whether it
            // was playing, stopped or never used.
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(currentUrl);
            // Returns at once; playback begins in PreparedListener.onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
            // A load failure takes the same path as a player error, so listeners receive
            // audioPlayError.
            ErrorListener.create(this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void stop() {
        try {
            if (player != null)
                player.stop();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }
}
