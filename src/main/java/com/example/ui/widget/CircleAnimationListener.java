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

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Forwards every animation frame, with its animator, to the wrapped CircleView.
        CircleView.access$2800(this.circleView, animation);
    }
}
