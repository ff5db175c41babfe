/*
 * Forwards the SToolBar left click, with the pressed view and the activity captured by create(),
 * to the static XSWordPreviewActivity.onToolbarBackClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSWordPreviewToolbarClick implements SToolBar.LeftClickListener {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewToolbarClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSWordPreviewActivity activity) {
        return new XSWordPreviewToolbarClick(activity);
    }

    @Override
    public void onClick(View view) {
        XSWordPreviewActivity.onToolbarBackClick(activity, view);
    }
}
