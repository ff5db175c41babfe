package com.ixnevel.dubbing.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks do nothing unless overridden.
 */
public abstract class AnimatorAdapter extends AnimatorListenerAdapter {
}
