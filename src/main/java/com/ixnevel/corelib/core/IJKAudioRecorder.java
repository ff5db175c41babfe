/*
 * Plays audio through one shared IjkMediaPlayer, either a single URL or a list of URLs played back
 * to back. startPlaying resets the player, sets the source and prepares it asynchronously, so the
 * listeners installed by setListener drive the rest of playback. The prepared listener starts or
 * cancels the prepared source. The completion listener moves to the next list entry or reports the
 * end. mPlayingList, mCurrentPlayIndex and mCancel are shared between the public entry points and
 * these listeners, so onPlay and onPlayList set them before calling startPlaying.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKAudioRecorder {
    private static final String TAG = "AudioRecord";
    /**
     * Created lazily by getInstance and then returned to every caller.
     */
    private static IJKAudioRecorder ijkAudioRecorder;
    private IjkMediaPlayer mPlayer = null;

    private String mPlayingUrl = "";
    /**
     * Holds a single callback: regist replaces any earlier one, and each listener checks it for
     * null before calling it.
     */
    private AudioStateCallback mCallBacks;
    private int mCurrentPlayIndex = 0;
    /**
     * A null list means single-URL mode; otherwise mCurrentPlayIndex points at the entry now
     * playing.
     */
    private ArrayList<String> mPlayingList;
    /**
     * Set by a stop request so that a prepare already in flight stops the player instead of
     * starting it, and then clears the flag.
     */
    private boolean mCancel = false;

    private IJKAudioRecorder() {
        mPlayer = new IjkMediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        setListener();
    }

    public void regist(AudioStateCallback callBack) {
        this.mCallBacks = callBack;
    }

    public void unregist() {
        mCallBacks = null;
    }

    public static IJKAudioRecorder getInstance() {
        if (ijkAudioRecorder == null) {
            synchronized (IJKAudioRecorder.class) {
                if (ijkAudioRecorder == null) {
                    ijkAudioRecorder = new IJKAudioRecorder();
                }
            }
        }

        return ijkAudioRecorder;
    }

    private void setListener() {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(iMediaPlayer -> {
                // Example: with three URLs, completing index 0 starts index 1 and completing index
                // 1 starts index 2; after index 2 the test 2 < 2 fails and audioPlayComplete
                // fires. In single-URL mode the callback fires at once.
                if (mPlayingList != null && mCurrentPlayIndex < mPlayingList.size() - 1) {
                    mCurrentPlayIndex++;
                    startPlaying(mPlayingList.get(mCurrentPlayIndex));
                } else {
                    if (mCallBacks != null) {
                        mCallBacks.audioPlayComplete();
                    }
                }
            });
            mPlayer.setOnPreparedListener(iMediaPlayer -> {
                try {
                    // Duration is reported only for a single URL or a one-element list, so callers
                    // get no duration for longer lists.
                    if (mPlayingList == null || mPlayingList.size() <= 1) {
                        long duration = iMediaPlayer.getDuration();
                        if (mCallBacks != null) {
                            mCallBacks.audioUrlDuration(duration);
                        }
                    }
                    if (mCancel) {
                        mPlayer.stop();
                        mCancel = false;
                    } else {
                        mPlayer.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            });
            mPlayer.setOnErrorListener((iMediaPlayer, i, i1) -> {
                if (mCallBacks != null) {
                    mCallBacks.audioPlayError();
                }
                return true;
            });
        }
    }

    public void onPlay(boolean isStart, String filePath) {
        Log.w("torment-22", "onPlay start: " + isStart + "  url: " + filePath);
        Log.w("torment-22", "onPlay start: " + isStart + "  url: " + filePath);

        // Clearing the list makes the completion listener report the end of this file instead of
        // advancing an earlier list.
        mPlayingList = null;
        if (isStart) {
            mCancel = false;
            startPlaying(filePath);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public void onPlayList(boolean isStart, ArrayList<String> urlList) {
        // The caller's list is stored by reference and restarted at 0; a null or empty list throws
        // at get(0) when isStart is true.
        mPlayingList = urlList;
        mCurrentPlayIndex = 0;

        if (isStart) {
            mCancel = false;
            startPlaying(mPlayingList.get(mCurrentPlayIndex));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    private void startPlaying(String url) {
        // A null or empty URL returns without any callback, so an empty list entry ends the chain
        // with no completion or error event.
        if (url == null || url.equals(""))
            return;
        // Rebuilds the player after release(), with the same stream type and listeners as the
        // constructor.
        if (mPlayer == null) {
            mPlayer = new IjkMediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setListener();
        }
        try {
            mPlayingUrl = url;
            // The reset clears the previous source before a new one is set; success arrives later
            // in the prepared listener, and a failure here is reported as audioPlayError.
            mPlayer.reset();
            mPlayer.setDataSource(mPlayingUrl);
            mPlayer._prepareAsync();
        } catch (Exception e) {
            LogUtils.error("startPlaying() failed");
            if (mCallBacks != null) {
                mCallBacks.audioPlayError();
            }
        }
    }

    private void stopPlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("stopPlaying() failed");
        }
    }

    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("pausePlaying() failed");
        }
    }

    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("startContinuePlaying() failed");
        }
    }

    public void seekTo(long msec) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            LogUtils.error("seekTo() failed");
        }
    }

    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                // After release the null checks turn the control methods into no-ops until a new
                // start creates a player, and isPlaying returns false.
                mPlayer = null;
            }
        } catch (Exception e) {
            LogUtils.error("release() failed");
        }
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}
