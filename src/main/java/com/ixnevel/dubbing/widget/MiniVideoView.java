/*
 * A compact player view that draws the shared VideoMediaManager player onto a TextureView it
 * creates, with a cover image, a loading spinner and a back button. startPlay registers this view
 * as the player listener, installs a fresh texture view, requests transient audio focus and asks
 * the player to prepare the URL. Once the texture is available, its Surface is handed to the
 * player. When preparation finishes, the player is paused and the prepared listener is told. After
 * a seek completes, the cover and spinner are hidden and the seek listener is told. The player and
 * texture view are held in VideoMediaManager, so starting another instance replaces what this one
 * installed.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.utils.ImageLoaderUtils;

import fm.player.AudioFocusListener;
import fm.player.PlayerListener;
import fm.player.PlayerTextureView;

import java.util.HashMap;
import java.util.Map;

import video.controller.VideoMediaManager;
import video.controller.VideoPlayerListenerManager;

public class MiniVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, PlayerListener {

    private LinearLayout topContainer;
    public ImageView videoBack;
    protected OnVideoBackListener videoBackListener;

    public ViewGroup surfaceContainer;
    /**
     * Kept so the previous Surface can be released when a new texture arrives or the texture is
     * destroyed.
     */
    public Surface surface;
    /**
     * Passed with the URL to VideoMediaManager.prepare in startPlay, so it must be filled before
     * that call.
     */
    public Map<String, String> headers = new HashMap<>();
    public ProgressBar progressBar;
    //封面
    public SimpleDraweeView cover;
    //循环
    public boolean looping = false;
    protected OnSeekCompleteListener seekCompleteListener;
    protected OnPreparedListener preparedListener;

    public MiniVideoView(Context context) {
        super(context);
        initView(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View.inflate(context, AppResources.LayoutResources.view_mini_video, this);
        // Cast to RelativeLayout because addTextureView attaches the texture view with
        // RelativeLayout params.
        surfaceContainer = (RelativeLayout) findViewById(AppResources.IdResources.surface_container);
        videoBack = (ImageView) findViewById(AppResources.IdResources.video_back);
        cover = (SimpleDraweeView) findViewById(AppResources.IdResources.cover);
        topContainer = (LinearLayout) findViewById(AppResources.IdResources.id_top_container);
        videoBack.setOnClickListener(view -> {
            if (videoBackListener != null) {
                videoBackListener.onVideoBack();
            }
        });
        progressBar = (ProgressBar) findViewById(AppResources.IdResources.progress);

    }

    public interface OnVideoBackListener {
        void onVideoBack();
    }

    /**
     * The listener is registered and the texture view added before the player is prepared, so the
     * surface callbacks can attach a display. The cover parameter is an image location that
     * shadows the field, which is why the field is reached as this.cover.
     */
    public void startPlay(String url, String cover) {
        VideoPlayerListenerManager.setStandardListener(this);
        addTextureView();
        //申请音频焦点
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService
                (Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(AudioFocusListener.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        //准备mediaplayer,设置data_source_path
        VideoMediaManager.instance().prepare(url, headers, looping);
        //加载封面
        ImageLoaderUtils.loadImage(this.cover, cover);
    }


    /**
     * Called when this view is inflated from XML, not when it is built with new, so the adjustment
     * applies only to XML use. In portrait on KitKat or later, a 48 px top bar with a 24 px status
     * bar becomes 72 px tall with 24 px of top padding, keeping its content below the status bar.
     * Landscape is left unchanged.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Extend the top bar under the status bar
                int statusBarHeight = getStatusBarHeight();
                ViewGroup.LayoutParams layoutParams = topContainer.getLayoutParams();
                layoutParams.height += statusBarHeight;
                topContainer.setLayoutParams(layoutParams);
                topContainer.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    /**
     * getIdentifier returns 0 when the system dimension is absent; in that case the height is 0
     * and the top bar keeps its size.
     */
    public int getStatusBarHeight() {
        Context context = getContext();
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public void addTextureView() {
        Log.d("MiniVideoView", "addTextureView [" + this.hashCode() + "] ");
        if (surfaceContainer.getChildCount() > 0) {
            surfaceContainer.removeAllViews();
        }
        // VideoMediaManager.textureView is static, so calling this on another MiniVideoView replaces
        // the view this one installed.
        VideoMediaManager.textureView = null;
        VideoMediaManager.textureView = new PlayerTextureView(getContext());
        // With this view as the listener, the callbacks below create and release the Surface for
        // this texture.
        VideoMediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceContainer.addView(VideoMediaManager.textureView, layoutParams);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.i("MiniVideoView", "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // The old Surface is released before being replaced, since the player is given only the
        // new one.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        VideoMediaManager.instance().setDisplay(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Releases both the Surface and the texture. Returning true tells TextureView the texture is
     * finished, so nothing renders into it afterwards.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        surfaceTexture.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    /**
     * 暂停
     */
    public void pause() {
        // Any exception thrown by the shared player is caught and ignored, so a failed pause
        // leaves no trace.
        try {
            VideoMediaManager.instance().mediaPlayer.pause();
        } catch (Exception e) {

        }

    }

    /**
     * 开始
     */
    public void start() {
        try {
            VideoMediaManager.instance().mediaPlayer.start();
        } catch (Exception e) {

        }
    }

    /**
     * 定位
     *
     * @param point
     */
    public void seekTo(long point) {
        // The spinner shown here is hidden again only in onSeekComplete. Unlike pause and start,
        // an exception from the player reaches the caller.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);

        }
        VideoMediaManager.instance().mediaPlayer.seekTo(point);
    }

    public void setVolume(float volumeL, float volumeR) {
        VideoMediaManager.instance().mediaPlayer.setVolume(volumeL, volumeR);
    }

    @Override
    public void onPrepared() {
        Log.w("MiniVideoView", "onPrepared 视频准备完成");
        // Pausing right after preparation keeps the video from playing until start is called; the
        // cover stays up until a seek completes.
        VideoMediaManager.instance().mediaPlayer.pause();

        if (preparedListener != null) {
            preparedListener.onPrepared();
        }

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {
        // Hiding the cover here means the video frame first becomes visible only after a seek, not
        // after preparation.
        cover.setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (this.seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
        Log.w("MiniVideoView", "onSeekComplete 定位完成");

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

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        videoBackListener = listener;
    }


    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void goBackThisListener() {

    }

    public interface OnPreparedListener {
        void onPrepared();
    }

}
