package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar presses show the bound XSDictationPreviewActivity's exit dialog; the listener keeps
 * that activity reachable while registered.
 */
final class XSDictationPreviewToolbarClick implements SToolBar.LeftClickListener {
    private final XSDictationPreviewActivity activity;

    private XSDictationPreviewToolbarClick(XSDictationPreviewActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSDictationPreviewActivity activity) {
        return new XSDictationPreviewToolbarClick(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}
