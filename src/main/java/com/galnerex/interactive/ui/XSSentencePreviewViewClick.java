/*
 * Listens for the SToolBar left click and forwards the pressed view and the captured
 * XSSentencePreviewActivity to the static XSSentencePreviewActivity.handleViewClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSSentencePreviewViewClick implements SToolBar.LeftClickListener {
    private final XSSentencePreviewActivity activity;

    private XSSentencePreviewViewClick(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSSentencePreviewActivity activity) {
        return new XSSentencePreviewViewClick(activity);
    }

    @Override
    public void onClick(View view) {
        XSSentencePreviewActivity.handleViewClick(activity, view);
    }
}
