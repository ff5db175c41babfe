/*
 * Passes a View click, together with the clicked view and the activity captured by create(), to
 * the static InteractiveActivity.handleViewClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

final class InteractiveViewClick implements View.OnClickListener {
    private final InteractiveActivity activity;

    private InteractiveViewClick(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(InteractiveActivity activity) {
        return new InteractiveViewClick(activity);
    }

    @Override
    public void onClick(View view) {
        InteractiveActivity.handleViewClick(activity, view);
    }
}
