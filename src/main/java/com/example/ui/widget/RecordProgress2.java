/*
 * Shows an image that can be replaced by a pulsing row of three dots, plus a CircleView ring sized
 * to the whole view. startAnimation runs an endless 200 ms ValueAnimator. Its start hides the
 * image, shows the dots and makes the view unclickable; each repeat rotates the dot colours; its
 * end, reached through cancelAnimation because it repeats forever, brings the image back.
 * startCircle and stopCircle drive the ring, whose start and loop events reach the
 * ProgressCallback as onStart and onCancel. Children are looked up in onFinishInflate, so the
 * other methods rely on it having run.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.ui.AppResources;
import com.example.ui.image.AnimatorScaleUtil;

public class RecordProgress2 extends RelativeLayout {
    public static final String TAG = RecordProgress2.class.getSimpleName();
    /** 动画一个周期内的循环显示的小圆圈的个数 */
    private int circleCount = 3;
    /** 小圆圈动画执行的步骤 */
    private int animStep = 1;
    /**
     * Selects which of the two image resources setImageResouce applies.
     */
    public enum ImageState {NORMAL, UNNORMAL}

    private CircleView circleView;

    private ImageView imageView;
    private LinearLayout circleLayout;

    private ProgressCallback callback;

    private ValueAnimator animator;

    private Context context;
    private int circleBgColor;
    private int circleColor0, circleColor1, circleColor2;
    private float contentWidth, contentHeight;
    /**
     * Applied as the image view's background, not as its source.
     */
    private int normalResId, unNormalResId;

    /** 自动取消，为true时在detach时停止进度和动画；需要手动取消为false */
    private boolean autoCancel = true;

    public RecordProgress2(Context context) {
        this(context, null);
        // Built in code, no inflater calls onFinishInflate, which looks up the children.
        onFinishInflate();
    }

    public RecordProgress2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgress2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray types = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.RecordProgress2);
        normalResId = types.getResourceId(AppResources.StyleableRes.RecordProgress2_record_normal_image, 0);
        unNormalResId = types.getResourceId(AppResources.StyleableRes.RecordProgress2_record_un_normal_image, 0);
        // Defaults when attributes are absent: ring colour from color_record, three pink shades
        // for the dots, and 100 dp for both content sizes.
        circleBgColor = types.getColor(AppResources.StyleableRes.RecordProgress2_record_background_circle_color, ContextCompat.getColor(context, AppResources.ColorRes.color_record));
        circleColor0 = types.getColor(AppResources.StyleableRes.RecordProgress2_record_circle_0, Color.parseColor("#F9CDCD"));
        circleColor1 = types.getColor(AppResources.StyleableRes.RecordProgress2_record_circle_1, Color.parseColor("#F7BABA"));
        circleColor2 = types.getColor(AppResources.StyleableRes.RecordProgress2_record_circle_2, Color.parseColor("#F5A8A8"));
        contentWidth = types.getDimension(AppResources.StyleableRes.RecordProgress2_record_content_width, dpToPx(100f));
        contentHeight = types.getDimension(AppResources.StyleableRes.RecordProgress2_record_content_height, dpToPx(100f));
        types.recycle();
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.record_progress2, this);
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow() called");
        super.onDetachedFromWindow();
        // With autoCancel false, the ring and dots keep going after detach, and the caller has to
        // stop them.
        if (autoCancel) {
            stopCircle();
            cancelAnimation();
        }
    }

    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate() called");
        super.onFinishInflate();
        circleView = (CircleView) findViewById(AppResources.IdRes.circleView);
        imageView = (ImageView) findViewById(AppResources.IdRes.imageIv);
        circleLayout = (LinearLayout) findViewById(AppResources.IdRes.circleLl);
        // The dots start hidden, and the animator's start listener reveals them.
        circleLayout.setVisibility(View.GONE);
        circleView.setPaintColor(circleBgColor);
        setImageResouce(ImageState.NORMAL);
        ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
        imageLayoutParams.width = (int) contentWidth;
        imageLayoutParams.height = (int) contentHeight;
        imageView.setLayoutParams(imageLayoutParams);
        // The dot container gets an oval background in the ring colour, so the dots sit on a disc
        // the size of the content.
        setCircleColor(circleLayout, circleBgColor);
        initCircles();
        ViewGroup.LayoutParams layoutParams = circleLayout.getLayoutParams();
        layoutParams.width = (int) contentWidth;
        layoutParams.height = (int) contentHeight;
        circleLayout.setLayoutParams(layoutParams);
        setCircleListener();
        initAnimator();
    }

    public void setSweepAngle(int sweepAngle) {
        if (circleView != null) {
            circleView.setSweepAngle(sweepAngle);
        }
    }

    private void setCircleListener() {
        circleView.setmAnimationListener(new CircleView.CircleAnimationListener() {

            // A ring loop is reported to the callback as onCancel.
            @Override
            public void onLoop() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    public boolean isCircleActive() {
        return circleView.isAnimating();
    }

    /**
     * True if either the ring or the dot animator is active. The null checks let it be called
     * before the children are found.
     */
    public boolean isRunning() {
        return (circleView != null && circleView.isAnimating()) ||
                (animator != null && animator.isRunning());
    }

    private void initAnimator() {
        // The animated value itself is unused; only the repeat timing matters, giving one colour
        // step every 200 ms.
        animator = ValueAnimator.ofInt(30);
        animator.setDuration(200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the idle state and resets animStep, so the next run starts from the
                // original colour order.
                circleLayout.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                setClickable(true);
                animStep = 1;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // animStep is 1 at start, so the first repeat gives 2. Colours go from (c0,c1,c2)
                // to (c2,c0,c1), then (c1,c2,c0), then back again: each colour moves one dot to
                // the right per 200 ms cycle, so a full turn takes 600 ms.
                animStep++;
                int dynamColor0 = 0, dynamColor1 = 0, dynamColor2 = 0;
                switch (animStep % 3) {
                    case 0:
                        dynamColor0 = circleColor1;
                        dynamColor1 = circleColor2;
                        dynamColor2 = circleColor0;
                        break;
                    case 1:
                        dynamColor0 = circleColor0;
                        dynamColor1 = circleColor1;
                        dynamColor2 = circleColor2;
                        break;
                    case 2:
                        dynamColor0 = circleColor2;
                        dynamColor1 = circleColor0;
                        dynamColor2 = circleColor1;
                        break;
                }
                for (int i = 0; i < circleLayout.getChildCount(); ++i) {
                    int color = 0;
                    View child = circleLayout.getChildAt(i);
                    switch (i) {
                        case 0:
                            color = dynamColor0;
                            break;
                        case 1:
                            color = dynamColor1;
                            break;
                        case 2:
                            color = dynamColor2;
                            break;
                    }
                    setCircleColor(child, color);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                circleLayout.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                setClickable(false);
                animStep = 1;
            }
        });
    }

    /**
     * Builds a new oval drawable on each call, so recolouring one view leaves the others
     * unchanged.
     */
    private void setCircleColor(View v, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        drawable.setColor(color);
        v.setBackgroundDrawable(drawable);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The ring takes the full view size on every layout, not the content size.
        circleView.setWidth(getWidth());
        circleView.setHeight(getHeight());
    }

    /**
     * 设置圆圈进度时长
     */
    public void setProgressTime(long progressTime) {
        circleView.setProgressTime(progressTime);
    }

    public void startCircle() {
        circleView.startProgress();
    }

    public void stopCircle() {
        circleView.stopProgress();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 100 dp at density 2.625 is 262.5 + 0.5, so 263 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 初始化小圆圈
     */
    private void initCircles() {
        if (circleLayout != null) {
            circleLayout.removeAllViews();
            // Geometry is in units of contentWidth / 18. For 360 px the unit is 20, giving 70 px
            // dots, 36 px outer margins and 20 px on each side of the inner gaps.
            int size = (int) (contentWidth / 18);
            int circleSize = (int) (size * 3.5);
            int leftPadding = (int) (size * 1.8);
            for (int i = 0; i < circleCount; ++i) {
                View v = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
                int leftMargin = 0;
                int rightMargin = 0;
                if (i == 0) {
                    // Each inner margin is a quarter of the width left over after 14 units.
                    rightMargin = (int) ((contentWidth - size * 14) / 4);
                    leftMargin = leftPadding;
                } else if (i == 1) {
                    leftMargin = (int) ((contentWidth - size * 14) / 4);
                    rightMargin = (int) ((contentWidth - size * 14) / 4);
                } else if (i == 2) {
                    leftMargin = (int) ((contentWidth - size * 14) / 4);
                    rightMargin = leftPadding;
                }
                layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
                v.setLayoutParams(layoutParams);
                int color = 0;
                switch (i) {
                    case 0: {
                        color = circleColor0;
                        break;
                    }
                    case 1: {
                        color = circleColor1;
                        break;
                    }
                    case 2: {
                        color = circleColor2;
                        break;
                    }
                }
                setCircleColor(v, color);
                circleLayout.addView(v);
            }
        }
    }

    public void startAnimation() {
        AnimatorScaleUtil.forceDurationScale(animator);
        animator.start();
    }

    public void cancelAnimation() {
        // Ending jumps to the final state and fires onAnimationEnd, which restores the image and
        // clickability.
        animator.end();
    }

    public void setImageResouce(ImageState state) {
        switch (state) {
            case NORMAL: {
                setImageResource(normalResId);
                break;
            }
            case UNNORMAL: {
                setImageResource(unNormalResId);
                break;
            }
        }
    }

    private void setImageResource(int resId) {
        // Set as the background, so the drawable is stretched to the view's bounds.
        imageView.setBackgroundResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setBackgroundDrawable(drawable);
    }

    public interface ProgressCallback {
        void onStart();
        void onCancel();
    }

    /**
     * Read when ring events arrive, so it can be set or replaced at any time.
     */
    public void setProgressCallbackListener(ProgressCallback callback) {
        this.callback = callback;
    }

}
