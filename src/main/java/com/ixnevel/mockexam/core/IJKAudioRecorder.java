/*
 * Plays one audio URL, or a list of URLs one after another, through one lazily created
 * IjkMediaPlayer held by a singleton, and reports duration, completion and errors to a single
 * registered AudioStateCallback. onPlay and onPlayList set the shared list, index and cancel
 * state, then call startPlaying, which resets the player, sets the source and prepares it
 * asynchronously. The prepared listener then starts playback, or stops it if a stop was requested
 * in the meantime. The completion listener moves through the list and reports completion only
 * after the last item. The other public methods act directly on the current player and log and
 * swallow any exception.
 */
package com.ixnevel.mockexam.core;

import android.media.AudioManager;
import android.util.Log;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKAudioRecorder {


    private static final String TAG = "AudioRecord";

    //音频播放类
    private IjkMediaPlayer mPlayer = null;
    private static IJKAudioRecorder ijkAudioRecorder;
    /**
     * Holds the URL last passed to startPlaying; it keeps its value after playback stops.
     */
    private String mPlayingUrl = "";

    /**
     * 回调
     */
    private AudioStateCallback mCallBacks;

    /**
     * 内部有mCurrentPlayIndex
     */
    private ArrayList<String> mPlayingList;
    /**
     * Index into mPlayingList of the item currently loaded; onPlayList sets it back to 0 and the
     * completion listener advances it.
     */
    private int mCurrentPlayIndex = 0;

    /**
     * Set by a stop request so that a prepare still in progress does not start playback when it
     * finishes; the prepared listener clears it after acting on it, and each start request clears
     * it too.
     */
    private boolean mCancel = false;


    private IJKAudioRecorder() {
        mPlayer = new IjkMediaPlayer();
        // startPlaying repeats this setup when it has to recreate the player after release, so
        // both places must stay in step.
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setListener();
    }

    public static IJKAudioRecorder getInstance() {
        if (ijkAudioRecorder == null) {
            synchronized (IJKAudioRecorder.class) {
                // Checked again inside the lock so that two threads passing the first check do not
                // both build a player.
                if (ijkAudioRecorder == null) {
                    ijkAudioRecorder = new IJKAudioRecorder();
                }
            }
        }
        return ijkAudioRecorder;
    }

    /**
     * 注册监听回调
     */
    public void regist(AudioStateCallback callbacks) {
        // Only one callback is held, so a later regist replaces the earlier one.
        mCallBacks = callbacks;
    }

    public void unregist() {
        mCallBacks = null;
    }

    /**
     * mediaPlayerListener
     */
    private void setListener() {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener((mp) -> {
                // With a list of 3 URLs the index goes 0, 1, 2; when item 2 ends, 2 < 2 is false
                // and audioPlayComplete fires once. Single-URL playback has a null list, so
                // completion is reported at once.
                if (mPlayingList != null && mCurrentPlayIndex < mPlayingList.size() - 1) {
                    mCurrentPlayIndex++;
                    startPlaying(mPlayingList.get(mCurrentPlayIndex));
                } else {
                    if (mCallBacks != null) {
                        mCallBacks.audioPlayComplete();
                    }
                }
            });

            mPlayer.setOnPreparedListener((mp) -> {
                try {
                    // Duration is reported only for a single URL or a one-element list; items in a
                    // longer list get no duration callback.
                    if (mPlayingList == null || mPlayingList.size() <= 1) {
                        long duration = mp.getDuration();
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

            mPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mCallBacks != null) {
                    mCallBacks.audioPlayError();
                }
                // Returning true tells the player the error was handled here.
                return true;
            });

        }
    }

    /**
     * 播放input content
     */
    public void onPlay(boolean start, String recordUrl) {
        Log.w("torment-22", "onPlay start: " + start + "  url: " + recordUrl);
        Log.w("torment-22", "onPlay start: " + start + "  url: " + recordUrl);
        // Clearing the list makes the listeners treat this as single playback: duration is
        // reported and completion is not chained.
        mPlayingList = null;
        if (start) {
            mCancel = false;
            startPlaying(recordUrl);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * 播放多段音频连接access
     */
    public void onPlayList(boolean start, ArrayList<String> recordUrl) {
        // The caller's list is kept, not copied. When start is true it must hold at least one
        // element, because element 0 is read at once.
        mPlayingList = recordUrl;
        mCurrentPlayIndex = 0;
        if (start) {
            mCancel = false;
            startPlaying(mPlayingList.get(mCurrentPlayIndex));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }


    /**
     * Returns false after release, because the player is null until the next start.
     */
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 开始播放
     */
    private void startPlaying(String recordUrl) {
        try {
            // A null or empty URL returns without any error callback, so nothing plays and nothing
            // is reported.
            if (recordUrl == null || recordUrl.equals("")) {
                return;
            }
            //开始播放之前要将各个状态初始化
            mPlayingUrl = recordUrl;
            if (mPlayer == null) {
                mPlayer = new IjkMediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                setListener();
            }
            // The same player is reused for every URL, so it is reset to its idle state before a
            // new data source can be set.
            mPlayer.reset();
            mPlayer.setDataSource(mPlayingUrl);

            // 非阻塞式 异步加载
            mPlayer._prepareAsync();

        } catch (Exception e) {
            // A failure in reset, setDataSource or prepare is reported to the caller as a play
            // error.
            LogUtils.error("startPlaying() failed");
            if (mCallBacks != null) {
                mCallBacks.audioPlayError();
            }
        }

    }

    /**
     * 停止播放
     */
    public void stopPlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("stopPlaying() failed");
        }
    }

    /**
     * 暂停播放 -- 准备好 继续播放技术开销极少
     */
    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("pausePlaying() failed");
        }
    }


    /**
     * 停止播放并回调播放完成
     */
    public void stopWithEndCallBack() {
        try {
            // Playback is cut short here, but listeners still receive audioPlayComplete, the same
            // call as a natural end.
            stopPlaying();
            if (mCallBacks != null) {
                mCallBacks.audioPlayComplete();
            }
        } catch (Exception e) {
            LogUtils.error("pausePlaying() failed");
        }
    }

    /**
     * 继续播放
     */
    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                // Resumes after pausePlaying; nothing besides the null check guards the player's
                // state.
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("startContinuePlaying() failed");
        }
    }

    /**
     * 跳转到指定播放地方
     */
    public void seekTo(long position) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(position);
            }
        } catch (Exception e) {
            LogUtils.error("seekTo() failed");
        }
    }

    /**
     * After this the null checks turn stop, pause, seek and isPlaying into no-ops until the next
     * start creates a new player.
     */
    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                // Clearing the field is what lets startPlaying detect a released player and build
                // a new one with listeners.
                mPlayer = null;
            }
        } catch (Exception e) {
            LogUtils.error("release() failed");
        }
    }

    /**
     * Returns null after release until the next start.
     */
    public IjkMediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}
