/*
 * Sets up a black container that takes taps, adds top and bottom overlay bars above it, and routes
 * playback through the VideoMediaManager singleton. prepareVideo registers this view as the
 * standard listener, asks for transient audio focus, keeps the screen on and queues the prepare;
 * when the player reports prepared, onPrepared here starts it. addTextureView puts a new static
 * texture view into the container, and its surface-available callback hands a Surface to the
 * manager, so video follows whichever view added the texture last. startFullscreenView switches
 * between this view and a second one placed in the activity content frame, and goToOtherListener
 * moves the listener slots back. Taps on the container flip controlsShown and send a show or hide
 * event to every overlay.
 */
package video.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.support.v7.widget.ContentFrameLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import fm.util.ActivityHelper;
import fm.player.AudioFocusListener;
import fm.player.PlayerListener;
import fm.player.PlayerTextureView;

import java.util.HashMap;
import java.util.Map;

import video.model.VideoEntity2;
import video.view.ChildView;
import video.overlay.BottomBar;
import video.overlay.TopBar;

/**
 * A FrameLayout with a black texture container and overlay child views keyed by class simple name.
 * Playback goes through the shared VideoMediaManager.
 */
public class VideoPlayerView extends FrameLayout
        implements TextureView.SurfaceTextureListener,
        View.OnClickListener, View.OnTouchListener,
        PlayerListener {

    /**
     * Fixed id on the container; onClick matches it to tell container taps apart.
     */
    public static final int TEXTURE_VIEW_ID = 25148147;
    public static final String TAG = "VideoPlayerView";
    public Map<String, String> mapHeadData = new HashMap();
    public ViewGroup mTextureViewContainer;
    public Surface mSurface;
    /**
     * Keyed by simple class name, so a second overlay of the same class would replace the first.
     */
    protected Map<String, ChildView> mViewMap = new HashMap<>();

    /**
     * The fullscreen view gets this same object, so needPrepare, fullscreen and controlsShown
     * changes are seen by both views.
     */
    protected VideoEntity2 mVideoEntity = new VideoEntity2();

    /**
     * Unlike the other constructors this one skips init, so the caller must call init before
     * prepareVideo or addTextureView, which need mTextureViewContainer.
     */
    public VideoPlayerView(Context context) {
        super(context);
        mVideoEntity.url = "http://media.example/data/upload/videos/2016/11/24/e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        mVideoEntity.looping = false;
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoEntity.url = "http://media.example/data/upload/videos/2016/11/24/e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        mVideoEntity.looping = false;
        init(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoEntity.url = "http://media.example/data/upload/videos/2016/11/24/e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        mVideoEntity.looping = false;
        init(context, attrs);
    }

    /**
     * Overlays keep the entity they got in init, so after the two- and three-argument constructors
     * they still hold the default one; only startFullscreenView calls this before init.
     */
    public void setVideoEntity(VideoEntity2 entity) {
        this.mVideoEntity = entity;
    }

    /**
     * The container is added first so the overlays added after it are drawn above it.
     */
    private void init(Context context, AttributeSet attrs) {
        mTextureViewContainer = new RelativeLayout(context);
        mTextureViewContainer.setId(TEXTURE_VIEW_ID);

        mTextureViewContainer.setBackgroundColor(Color.BLACK);
        mTextureViewContainer.setOnClickListener(this);
        mTextureViewContainer.setOnTouchListener(this);
        addView(mTextureViewContainer);

        // top bar
        ChildView topbar = createTopBar();
        // A subclass may return null from createTopBar to go without a top bar.
        if (topbar != null) {
            topbar.attach(context, mVideoEntity, this);
            mViewMap.put(topbar.getClass().getSimpleName(), topbar);
        }

        // bottom bar
        ChildView bottomBar = new BottomBar();
        if (bottomBar != null) {
            bottomBar.attach(context, mVideoEntity, this);
            mViewMap.put(bottomBar.getClass().getSimpleName(), bottomBar);
        }
    }

    /**
     * Override point for a different top overlay.
     */
    protected ChildView createTopBar() {
        return new TopBar();
    }


    public void prepareVideo() {
        // needPrepare is cleared after the first prepare, so later calls, such as from the
        // fullscreen view sharing the entity, only move the texture view here.
        if (mVideoEntity.needPrepare) {
            Log.d(TAG, "prepareVideo [" + this.hashCode() + "] ");
            addTextureView();
            // This view receives the player's events, so onPrepared starts playback.
            VideoPlayerListenerManager.setStandardListener(this);
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // The same static focus listener is used for every request.
            am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            ActivityHelper.getActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            VideoMediaManager.instance().prepare(mVideoEntity.url, mapHeadData, mVideoEntity.looping);
            // Buffer percent restarts at 0 for the new source.
            VideoMediaManager.instance().bufferPercent = 0;
            mVideoEntity.needPrepare = false;
        } else {
            addTextureView();
        }
    }

    public void addTextureView() {
        Log.d(TAG, "addTextureView [" + this.hashCode() + "] ");
        // Drops this view's previous texture view before adding a new one.
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        // Only one texture view exists at a time, held statically in VideoMediaManager. Video output
        // moves to this view once its surface becomes available.
        VideoMediaManager.textureView = null;
        VideoMediaManager.textureView = new PlayerTextureView(getContext());
        VideoMediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureViewContainer.addView(VideoMediaManager.textureView, layoutParams);
    }

    public void startFullscreenView() {
        // True means this is the fullscreen view, so it goes back to portrait and removes itself
        // from the content frame.
        if (mVideoEntity.fullscreen) {
            ActivityHelper.getAppCompatActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ContentFrameLayout contentFrameLayout = (ContentFrameLayout) ActivityHelper.getAppCompatActivity(getContext()).
                    findViewById(Window.ID_ANDROID_CONTENT);
            contentFrameLayout.removeView(this);
        } else {
            ActivityHelper.getAppCompatActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ContentFrameLayout contentFrameLayout = (ContentFrameLayout) ActivityHelper.getAppCompatActivity(getContext()).
                    findViewById(Window.ID_ANDROID_CONTENT);
            // The one-argument constructor skips init, so it is called here after the shared
            // entity is set; prepareVideo then queues a prepare only if needPrepare is still true
            // and otherwise just moves the texture view into the new view.
            VideoPlayerView playerView = new VideoPlayerView(getContext());
            playerView.setVideoEntity(mVideoEntity);
            playerView.init(getContext(), null);
            playerView.prepareVideo();
            contentFrameLayout.addView(playerView);
            // This view is parked in the fullscreen slot so goToOtherListener can hand events back
            // to it; the new view takes the standard slot and so receives the player callbacks.
            VideoPlayerListenerManager.setFullscreenListener(this);
            VideoPlayerListenerManager.setStandardListener(playerView);
        }
        // Flipped after either branch on the shared entity, so the new view starts with fullscreen
        // true.
        mVideoEntity.fullscreen = !mVideoEntity.fullscreen;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // Wraps the texture in a Surface and queues it as the player's output.
        mSurface = new Surface(surface);
        VideoMediaManager.instance().setDisplay(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Releases the Surface wrapper and the texture; returning true tells TextureView nothing
        // more will be drawn into this texture.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Handles only full and transient loss: full loss goes to AudioFocusListener, transient loss
     * pauses a playing player; other changes, including gains, are ignored, so playback is not
     * resumed here.
     */
    public static AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    AudioFocusListener.onAudioFocusLoss();
                    // This hash code is the anonymous listener's, not a view's.
                    Log.d(TAG, "AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (VideoMediaManager.instance().mediaPlayer.isPlaying()) {
                        VideoMediaManager.instance().mediaPlayer.pause();
                    }
                    Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
                    break;
            }
        }
    };

    @Override
    public void onPrepared() {
        // Starts playback as soon as the player reports prepared, via the manager's callback
        // handler.
        VideoMediaManager.instance().mediaPlayer.start();
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged() {

    }

    public void autoFullscreenLeft() {

    }

    public void autoFullscreenRight() {

    }

    /**
     * Moves the parked view from the fullscreen slot back to the standard slot and clears the
     * fullscreen slot; if that slot was empty or collected, getStandardListener returns null and
     * the next call throws NullPointerException.
     */
    @Override
    public boolean goToOtherListener() {
        // remove 全屏的listener
        VideoPlayerListenerManager.setStandardListener(VideoPlayerListenerManager.getFullscreenListener());
        VideoPlayerListenerManager.setFullscreenListener(null);
        VideoPlayerListenerManager.getStandardListener().goBackThisListener();
        return false;
    }

    @Override
    public void goBackThisListener() {
        // Re-adding the texture view brings the video output back into this view.
        addTextureView();
    }

    public void autoQuitFullscreen() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only logs; returning false leaves the event unconsumed so the click listener still
        // fires.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouch ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouch ACTION_MOVE");
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case TEXTURE_VIEW_ID:
                // Flips the shared flag and sends all-show or all-hide to every overlay.
                mVideoEntity.controlsShown = !mVideoEntity.controlsShown;
                eventChildViewUpdate(mVideoEntity.controlsShown ? "video.event.all.show" : "video.event.all.hide");
                break;
            default:
                break;
        }
    }

    protected void eventChildViewUpdate(String event) {
        // HashMap order is unspecified, so overlays get the event in no fixed order.
        for (String name : mViewMap.keySet()) {
            mViewMap.get(name).onEvent(event);
        }
    }

    /**
     * Entry point for overlays such as TopBar to broadcast to all overlays, themselves included.
     */
    public void eventOtherChildViewUpdate(String event) {
        eventChildViewUpdate(event);
    }
}
