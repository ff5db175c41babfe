/*
 * Adapts View.OnClickListener to a static handler: each click passes the stored
 * InteractiveActivity and the clicked view to InteractiveActivity.onInteractiveClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

final class InteractiveClickListener implements View.OnClickListener {

    private final InteractiveActivity activity;

    private InteractiveClickListener(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(InteractiveActivity activity) {
        return new InteractiveClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        InteractiveActivity.onInteractiveClick(activity, v);
    }
}
