/*
 * Handles the SToolBar left click by passing the pressed view and the XSDictationActivity captured
 * by create() to the static XSDictationActivity.handleToolbarClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSDictationToolbarClick implements SToolBar.LeftClickListener {
    private final XSDictationActivity activity;

    private XSDictationToolbarClick(XSDictationActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSDictationActivity activity) {
        return new XSDictationToolbarClick(activity);
    }

    @Override
    public void onClick(View view) {
        XSDictationActivity.handleToolbarClick(activity, view);
    }
}
