// Stand-in for fm.c.c_2, the (obfuscated) base player view of the video-player library fm.*, which
// no registry serves. It keeps the names its subclass DetailVideoView uses: P = state (0 idle,
// 1 preparing, 2 playing, 3 buffering, 5 paused, 6 completed, 7 error), Q = screen (0 standard,
// 1 full, 2 tiny), R = current definition, W = start button, aa/ac/ad = full-screen navigation,
// side and seek bars, ab = bottom progress bar, af/ag = top and bottom containers, ai = context,
// L = mobile-data playback accepted. It plays through the app's shared VideoMediaManager.
package fm.c;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;


import fm.manager.DefinitionEntity;
import fm.player.AudioFocusListener;
import fm.player.PlayerListener;
import fm.player.PlayerTextureView;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import video.controller.VideoMediaManager;
import video.controller.VideoPlayerListenerManager;

public abstract class c_2 extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        TextureView.SurfaceTextureListener, PlayerListener {

    public static boolean L;
    private static c_2 fullScreenOwner;

    public int P = -1;
    public int Q = -1;
    public DefinitionEntity R;
    public ImageView W;
    public View aa, ab, ac, ad, af, ag;
    public Context ai;

    protected ViewGroup surfaceContainer;
    private c_2 fullScreenPlayer;
    private final Map<String, String> headers = new HashMap<>();
    private int startPosition;
    private int bufferPercent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, 300);
        }
    };
    private AudioFocusListener.OnPreparedListener preparedListener;
    private AudioFocusListener.OnCompletionListener completionListener;
    private AudioFocusListener.VideoSeekToCallback seekToCallback;

    public c_2(Context context) {
        super(context);
        a(context);
    }

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(context);
    }

    public abstract int getLayoutId();

    /** Inflates the player layout and binds the controls. */
    public void a(Context context) {
        ai = context;
        View.inflate(context, getLayoutId(), this);
        W = (ImageView) findViewById(com.ixnevel.res.R.id.start);
        aa = findViewById(com.ixnevel.res.R.id.full_nav_bar);
        ab = findViewById(com.ixnevel.res.R.id.bottom_progress);
        ac = findViewById(com.ixnevel.res.R.id.full_side_bar);
        ad = findViewById(com.ixnevel.res.R.id.full_seek_bar);
        af = findViewById(com.ixnevel.res.R.id.layout_top);
        ag = findViewById(com.ixnevel.res.R.id.layout_bottom);
        surfaceContainer = (ViewGroup) findViewById(com.ixnevel.res.R.id.surface_container);
        W.setOnClickListener(this);
        findViewById(com.ixnevel.res.R.id.fullscreen).setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        ((SeekBar) ad).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (P == 2 || P == 5) {
                    int position = (int) (player().getDuration() * seekBar.getProgress() / 100);
                    player().seekTo(position);
                    if (seekToCallback != null) {
                        seekToCallback.videoSeekTo(position);
                    }
                }
            }
        });
    }

    /** Sets the video to play (setUp); screen is the screen mode. */
    public boolean a(DefinitionEntity url, int screen, Object... objects) {
        if (url == null) {
            return false;
        }
        R = url;
        Q = screen;
        setUiWitStateAndScreen(0);
        return true;
    }

    /** Switches to another URL of the same video and goes on from position (ms). */
    public void a(String url, int position) {
        DefinitionEntity switched = new DefinitionEntity();
        switched.clarity = R == null ? null : R.clarity;
        switched.clarityUrl = url;
        R = switched;
        play(position);
    }

    /** Starts the video from its beginning. */
    public void s() {
        play(0);
    }

    /** Starts the video (again) from the position last reached. */
    public void t() {
        play(startPosition);
    }

    private void play(int position) {
        if (R == null || R.clarityUrl == null || R.clarityUrl.isEmpty()) {
            return;
        }
        startPosition = position;
        VideoPlayerListenerManager.setStandardListener(this);
        addTextureView();
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(AudioFocusListener.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        VideoMediaManager.instance().prepare(R.clarityUrl, headers, false);
        VideoMediaManager.instance().bufferPercent = 0;
        setUiWitStateAndScreen(1);
    }

    private void addTextureView() {
        surfaceContainer.removeAllViews();
        VideoMediaManager.textureView = new PlayerTextureView(getContext());
        VideoMediaManager.textureView.setSurfaceTextureListener(this);
        surfaceContainer.addView(VideoMediaManager.textureView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static IjkMediaPlayer player() {
        return VideoMediaManager.instance().mediaPlayer;
    }

    public void setUiWitStateAndScreen(int state) {
        P = state;
        handler.removeCallbacks(progressTask);
        if (state == 2) {
            handler.post(progressTask);
        }
    }

    private void reportProgress() {
        long duration = player().getDuration();
        long position = player().getCurrentPosition();
        int progress = duration <= 0 ? 0 : (int) (position * 100 / duration);
        a(progress, bufferPercent, (int) position, (int) duration);
    }

    /** Progress of the playing video: percent, buffered percent, position and duration in ms. */
    public void a(int progress, int secondaryProgress, int position, int duration) {
        startPosition = position;
        ((ProgressBar) ab).setProgress(progress);
        ((ProgressBar) ab).setSecondaryProgress(secondaryProgress);
        ((SeekBar) ad).setProgress(progress);
    }

    /** The video has ended or been reset: the progress goes back to the start. */
    public void f() {
        ((ProgressBar) ab).setProgress(0);
        ((SeekBar) ad).setProgress(0);
    }

    /** Closes the seek and volume dialogs. */
    public void e() {
        i();
        j();
    }

    /** Seek dialog while dragging: offset, start time text, position, total time text, duration. */
    public void a(float offsetX, String startTime, int currentDuration, String totalTime, int totalDuration) {
    }

    public void i() {
    }

    /** Volume dialog while dragging. */
    public void a(float offsetY, int volumePercent) {
    }

    public void j() {
    }

    /** Mobile-data warning before playing. */
    public void k() {
    }

    /** This (standard) player plays again after full screen was left. */
    public void p() {
        VideoPlayerListenerManager.setStandardListener(this);
        addTextureView();
    }

    /** Leaves full screen; returns whether a full-screen player was shown. */
    public static boolean q() {
        c_2 owner = fullScreenOwner;
        if (owner == null || owner.fullScreenPlayer == null) {
            return false;
        }
        c_2 full = owner.fullScreenPlayer;
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        owner.fullScreenPlayer = null;
        fullScreenOwner = null;
        owner.p();
        owner.setUiWitStateAndScreen(full.P);
        return true;
    }

    public void setFullScreenVideoPlayer(c_2 player) {
        fullScreenPlayer = player;
        fullScreenOwner = this;
    }

    public void setOnPreparedListener(AudioFocusListener.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(AudioFocusListener.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setVideoPlayerSeekToCallback(AudioFocusListener.VideoSeekToCallback callback) {
        seekToCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != com.ixnevel.res.R.id.start) {
            return;
        }
        if (P == 2) {
            player().pause();
            setUiWitStateAndScreen(5);
        } else if (P == 5) {
            player().start();
            setUiWitStateAndScreen(2);
        } else if (P != 1 && P != 3) {
            s();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onPrepared() {
        player().start();
        if (startPosition > 0) {
            player().seekTo(startPosition);
        }
        setUiWitStateAndScreen(2);
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    @Override
    public void onAutoCompletion() {
        setUiWitStateAndScreen(6);
        startPosition = 0;
        f();
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public void onCompletion() {
        setUiWitStateAndScreen(0);
        f();
        e();
        surfaceContainer.removeAllViews();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setUiWitStateAndScreen(7);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == 701 && P == 2) {
            setUiWitStateAndScreen(3);
        } else if (what == 702 && P == 3) {
            setUiWitStateAndScreen(2);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        if (VideoMediaManager.textureView != null) {
            VideoMediaManager.textureView.requestLayout();
        }
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void goBackThisListener() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        VideoMediaManager.instance().setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
