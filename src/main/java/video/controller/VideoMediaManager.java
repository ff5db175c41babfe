/*
 * Turns calls from the views into messages for a MediaHandler on its own HandlerThread, so player
 * setup, surface changes and release run off the caller's thread and in the order they were sent.
 * Each prepare discards the current IjkMediaPlayer and builds a fresh one, registering this object
 * as all seven of its listeners. Those callbacks are reposted to the handler created with the
 * manager, where each looks up the standard listener from VideoPlayerListenerManager at run time.
 * Buffer percent and the shared texture view are public fields that VideoPlayerView writes
 * directly.
 */
package video.controller;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.c.a.f;

import fm.manager.VideoHttpProxyCache;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Owns the single IjkMediaPlayer. Prepare, surface and release commands run in order on one
 * HandlerThread. Player callbacks are posted back to the main thread for
 * VideoPlayerListenerManager.getStandardListener().
 */
public class VideoMediaManager
        implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Message codes for MediaHandler; the handler only compares them, so they just need to differ.
     */
    public final static int HANDLER_PREPARE = 0;
    public final static int HANDLER_SETDISPLAY = 1;
    public final static int HANDLER_RELEASE = 2;

    public static String TAG = "VideoPlayerMediaManager";

    /**
     * Last reported video size; zeroed at the start of each prepare and filled from the player in
     * onVideoSizeChanged.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    /**
     * Reset to 0 by VideoPlayerView.prepareVideo; nothing in this class writes it.
     */
    public int bufferPercent;
    public int lastScreen;
    public int lastState;
    public int backUpBufferState = -1;
    /**
     * Replaced by a new instance on every HANDLER_PREPARE, so a reference held across a prepare
     * points at a released player.
     */
    public IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();

    /**
     * Single texture view shared by all VideoPlayerView instances; each addTextureView call
     * overwrites it.
     */
    public static TextureView textureView;

    private static VideoMediaManager mMediaManager;

    HandlerThread mMediaHandlerThread;
    MediaHandler mMediaHandler;
    Handler mainThreadHandler;

    /**
     * The thread must be started before getLooper, which blocks until the looper exists. new
     * Handler() binds to the looper of the constructing thread, so that thread needs one or
     * construction throws.
     */
    public VideoMediaManager() {
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
        mainThreadHandler = new Handler();
    }

    /**
     * Lazily creates the one instance; the thread of the first call therefore decides where
     * listener callbacks are delivered.
     */
    public static VideoMediaManager instance() {
        if (mMediaManager == null) {
            mMediaManager = new VideoMediaManager();
        }
        return mMediaManager;
    }

    public void prepare(final String url, final Map<String, String> mapHeadData, final boolean loop) {
        // A null or empty url is ignored without queuing anything.
        if (TextUtils.isEmpty(url)) return;
        Message message = new Message();
        message.what = HANDLER_PREPARE;
        // Url, headers and loop flag travel together to the handler as Message.obj.
        message.obj = new MediaEntity(url, mapHeadData, loop);
        mMediaHandler.sendMessage(message);
    }

    public void releaseMediaPlayer() {
        Message message = new Message();
        message.what = HANDLER_RELEASE;
        // Queued behind any pending prepare or surface message; the player object is not replaced
        // here, so a later prepare releases it again and builds a new one.
        mMediaHandler.sendMessage(message);
    }

    public void setDisplay(Surface surface) {
        Message message = new Message();
        message.what = HANDLER_SETDISPLAY;
        // A null surface is allowed and makes the handler detach the current output.
        message.obj = surface;
        mMediaHandler.sendMessage(message);
    }


    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The listener is looked up when the runnable runs, not when the player calls back, so a
        // listener cleared or collected in between never sees the event.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerListenerManager.getStandardListener() != null) {
                    VideoPlayerListenerManager.getStandardListener().onPrepared();
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerListenerManager.getStandardListener() != null) {
                    VideoPlayerListenerManager.getStandardListener().onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerListenerManager.getStandardListener() != null) {
                    VideoPlayerListenerManager.getStandardListener().onBufferingUpdate(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerListenerManager.getStandardListener() != null) {
                    VideoPlayerListenerManager.getStandardListener().onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerListenerManager.getStandardListener() != null) {
                    VideoPlayerListenerManager.getStandardListener().onError(what, extra);
                }
            }
        });
        // Returning true reports the error to the player as handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerListenerManager.getStandardListener() != null) {
                    VideoPlayerListenerManager.getStandardListener().onInfo(what, extra);
                }
            }
        });
        // Returning false leaves the info event unhandled as far as the player is concerned.
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
        // Size is read from the player rather than the callback arguments and stored before the
        // listener is told.
        currentVideoWidth = iMediaPlayer.getVideoWidth();
        currentVideoHeight = iMediaPlayer.getVideoHeight();
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerListenerManager.getStandardListener() != null) {
                    VideoPlayerListenerManager.getStandardListener().onVideoSizeChanged();
                }
            }
        });
    }

    /**
     * Holds one prepare request's arguments between prepare and the handler.
     */
    private class MediaEntity {
        String url;
        Map<String, String> mapHeadData;
        boolean looping;

        MediaEntity(String url, Map<String, String> mapHeadData, boolean looping) {
            this.url = url;
            this.mapHeadData = mapHeadData;
            this.looping = looping;
        }
    }

    public void setVideoAllPause(){
        if(mediaPlayer != null){
            // Acts on whichever player is current at call time, on the calling thread, without
            // waiting for queued commands.
            mediaPlayer.pause();
        }
    }

    public class MediaHandler extends Handler {

        public MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_PREPARE:
                    try {
                        // Zeroing the size first keeps the previous video's dimensions from being
                        // reported for the new one.
                        currentVideoWidth = 0;
                        currentVideoHeight = 0;
                        // The old player is released and a new one built for every prepare, so
                        // each source starts from a fresh player.
                        mediaPlayer.release();
                        mediaPlayer = new IjkMediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // The proxy is fetched on each prepare, so it may be present for one video
                        // and null for the next; its a() result replaces the url only when it is
                        // not null.
                        f proxy = VideoHttpProxyCache.getInstance().getProxyCacheServer();
                        String proxyTxt = ((MediaEntity) msg.obj).url;
                        // play through the caching proxy when one is available
                        if (proxy != null) {
                            proxyTxt = proxy.a(((MediaEntity) msg.obj).url);
                        }else{
                            proxyTxt = ((MediaEntity) msg.obj).url;
                        }
                        mediaPlayer.setDataSource(proxyTxt, ((MediaEntity)msg.obj).mapHeadData);
                        mediaPlayer.setLooping(((MediaEntity)msg.obj).looping);
                        // Listeners are set again on each new player because the registrations
                        // belonged to the released player object.
                        mediaPlayer.setOnPreparedListener(VideoMediaManager.this);
                        mediaPlayer.setOnCompletionListener(VideoMediaManager.this);
                        mediaPlayer.setOnBufferingUpdateListener(VideoMediaManager.this);
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        mediaPlayer.setOnSeekCompleteListener(VideoMediaManager.this);
                        mediaPlayer.setOnErrorListener(VideoMediaManager.this);
                        mediaPlayer.setOnInfoListener(VideoMediaManager.this);
                        mediaPlayer.setOnVideoSizeChangedListener(VideoMediaManager.this);
                        // Returns at once; onPrepared later reaches the standard listener, and
                        // VideoPlayerView starts playback from there.
                        mediaPlayer.prepareAsync();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SETDISPLAY:
                    // Null detaches the output and returns; instance().mediaPlayer is the same
                    // player as long as this manager is the singleton.
                    if (msg.obj == null) {
                        instance().mediaPlayer.setSurface(null);
                        return;
                    }
                    Surface surface = (Surface) msg.obj;
                    // A surface that is no longer valid is skipped silently, leaving the previous
                    // output in place.
                    if(surface.isValid()) {
                        Log.i(TAG, "set surface");
                        instance().mediaPlayer.setSurface(surface);
                    }
                    break;
                case HANDLER_RELEASE:
                    // Releases the current player without replacing it; the next HANDLER_PREPARE
                    // builds a new one.
                    mediaPlayer.release();
                    break;
            }
        }
    }

}
