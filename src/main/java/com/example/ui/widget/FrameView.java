/*
 * Plays a looping frame animation on an inner image for a given time, then shows a still frame and
 * calls FrameFinishListener. The drawable named by the frame_image attribute must be an
 * AnimationDrawable, and its last frame serves as the idle image. A Handler counts the time down
 * in steps of at most one second using message 100. stopFrameAnimation removes that message, so
 * stopping early cancels the finish callback. Detaching from the window also stops playback unless
 * setAutoCancel(false) was called.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;

/**
 * Description 帧动画
 */

public class FrameView extends RelativeLayout {

    private ImageView frameImage;
    private AnimationDrawable frameAnimation;

    private long duration;
    private FrameFinishListener listener;

    private boolean autoCancel = true;
    private Context context;

    private int frameImageRes;

    private int backgroundColorRes;

    /**
     * Each message takes 1000 ms off the remaining time and re-posts itself. Once 1000 ms or less
     * is left, the delay that just ran was the final part, so playback stops and the listener is
     * notified. For 2500 ms, the waits are 1000, 1000 and 500 ms, then onFinish runs.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (duration > 1000) {
                duration -= 1000;
                handler.sendEmptyMessageDelayed(100, getTime());
            } else {
                stopFrameAnimation();
                if (listener != null) {
                    listener.onFinish();
                }
            }
            return false;
        }
    });

    private Drawable idleFrame;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.FrameView);
        backgroundColorRes = ta.getResourceId(R.styleable.FrameView_frame_background_color,
                ContextCompat.getColor(context, R.color.color_play_sound));
        frameImageRes = ta.getResourceId(R.styleable.FrameView_frame_image,
                R.drawable.play_sound_bg);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.frame_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameImage = (ImageView) findViewById(R.id.frameIv);
        frameAnimation = (AnimationDrawable) ContextCompat.getDrawable(
                context, frameImageRes);

        // The last frame is shown whenever the animation is not running.
        idleFrame = frameAnimation.getFrame(frameAnimation.getNumberOfFrames() - 1);
        frameImage.setBackgroundDrawable(idleFrame);
        // The frames loop for as long as the countdown lasts, because the stop comes from the
        // handler and not from the drawable.
        frameAnimation.setOneShot(false);
    }

    public void startFrameAnimation(long duration) {
        frameImage.setBackgroundDrawable(frameAnimation);
        long second = duration / 1000;
        this.duration = duration % 1000 > 0 ? second + 1 : second;
        this.duration = duration;
        frameAnimation.start();
        handler.sendEmptyMessageDelayed(100, getTime());
    }

    private long getTime() {
        return (duration <= 1000) ? duration : 1000;
    }

    public void stopFrameAnimation() {
        frameAnimation.stop();
        frameImage.setBackgroundDrawable(idleFrame);
        handler.removeMessages(100);
    }

    public boolean isPlaying() {
        return frameAnimation.isRunning();
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoCancel) {
            stopFrameAnimation();
        }
    }

    public void setListener(FrameFinishListener listener) {
        this.listener = listener;
    }

    public interface FrameFinishListener {
        void onFinish();
    }
}
