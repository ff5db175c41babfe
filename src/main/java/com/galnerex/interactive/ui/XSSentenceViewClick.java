/*
 * Sends the SToolBar left click, with the pressed view and the XSSentenceActivity captured by
 * create(), to the static XSSentenceActivity.handleViewClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSSentenceViewClick implements SToolBar.LeftClickListener {
    private final XSSentenceActivity activity;

    private XSSentenceViewClick(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSSentenceActivity activity) {
        return new XSSentenceViewClick(activity);
    }

    @Override
    public void onClick(View view) {
        XSSentenceActivity.handleViewClick(activity, view);
    }
}
