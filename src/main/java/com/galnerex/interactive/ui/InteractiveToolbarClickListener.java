/*
 * Implements the SToolBar left-click callback for an InteractiveActivity captured at creation;
 * every left click is handed, with its view, to InteractiveActivity.handleBackClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class InteractiveToolbarClickListener implements SToolBar.LeftClickListener {

    private final InteractiveActivity activity;

    private InteractiveToolbarClickListener(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(InteractiveActivity activity) {
        return new InteractiveToolbarClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        InteractiveActivity.handleBackClick(activity, v);
    }
}
