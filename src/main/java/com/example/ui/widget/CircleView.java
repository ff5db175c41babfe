/*
 * Draws a stroked ring that grows clockwise from 12 o'clock as a ValueAnimator drives the sweep
 * angle from 0 to 361 over progressTime. Each animator update stores the angle and posts a redraw.
 * onDraw turns the value 361 into a reset to 0 plus an onLoop callback, and turns the idle marker
 * -1 into an empty ring. The listener receives onStart when the animator starts and onLoop when
 * the sweep passes a full circle.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.ui.R;
import com.example.ui.image.AnimatorScaleUtil;

/**
 * Description 描边圆环进度条
 */

public class CircleView extends View {

    private Context context;
    private Paint paint;
    private ValueAnimator animator;
    private CircleAnimationListener animationListener;

    private int width;
    private int height;

    private int strokeWidth;
    private long progressTime;
    /**
     * This is the sentinel that stopProgress stores so the next draw shows no arc. The animator
     * never produces it, because it only yields 0 to 361.
     */
    private int idleValue = -1;
    int sweepAngle;
    private RectF arcRect;

    private void init(Context context) {
        this.context = context;
        strokeWidth = dpToPx(2);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));

        // The end value is one past 360 so that the last frame can be told apart from a full ring
        // and can trigger onLoop.
        animator = ValueAnimator.ofInt(0, 361);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        animator.setInterpolator(new LinearInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != animationListener) {
                    animationListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The rect is inset by the stroke width on every side so the centred stroke stays inside
        // the view. With a 6 px stroke on a 100×100 view, the rect runs from 6 to 94.
        arcRect = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
    }


    public boolean isAnimating() {
        return animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This branch runs when the animator delivers its end value 361. The angle drops to 0, so
        // that frame draws nothing.
        if (sweepAngle > 360) {
            sweepAngle = 0;
            if (null != animationListener) {
                animationListener.onLoop();
            }
        } else {
            if (sweepAngle == idleValue) {
                sweepAngle = 0;
            }
        }
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setProgressTime(long millisecond) {
        this.progressTime = millisecond;
    }

    /**
     * If setProgressTime was never called, the duration is 0 and the animator jumps straight to
     * its end value.
     */
    public void startProgress() {
        animator.setDuration(progressTime);
        AnimatorScaleUtil.forceDurationScale(animator);
        animator.start();
    }

    public void stopProgress() {
        animator.cancel();
        sweepAngle = idleValue;
        this.postInvalidate();
    }

    public void setSweepAngle(int angle) {
        this.sweepAngle = angle;
        invalidate();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Rounds to the nearest pixel: at density 3, 2 dp gives 2*3+0.5 = 6.5, which truncates to 6
     * px.
     */
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public void setmAnimationListener(CircleAnimationListener mAnimationListener) {
        this.animationListener = mAnimationListener;
    }

    public interface CircleAnimationListener {
        void onStart();

        void onLoop();
    }
}
