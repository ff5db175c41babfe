/*
 * Adapts a ValueAnimator to a CircleView: each update pushes the animated integer into the view's
 * sweep angle and schedules a redraw.
 */
package com.example.ui.widget;

import android.animation.ValueAnimator;

final class CircleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final CircleView circleView;

    private CircleAnimationListener(CircleView circleView) {
        this.circleView = circleView;
    }

    public static ValueAnimator.AnimatorUpdateListener create(CircleView circleView) {
        return new CircleAnimationListener(circleView);
    }

    /**
     * The cast requires an integer animator such as ValueAnimator.ofInt; float values would throw
     * ClassCastException.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Every animation frame sets the wrapped CircleView's sweep angle and redraws it.
        circleView.sweepAngle = (Integer) animation.getAnimatedValue();
        circleView.postInvalidate();
    }
}
