/*
 * Left-click callback for an SToolBar, bound at creation to one XSTextPreviewActivity; each click
 * passes that activity and the clicked view to XSTextPreviewActivity.onToolbarBack.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class TextPreviewToolbarClickListener implements SToolBar.LeftClickListener {

    private final XSTextPreviewActivity activity;

    private TextPreviewToolbarClickListener(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSTextPreviewActivity activity) {
        return new TextPreviewToolbarClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        XSTextPreviewActivity.onToolbarBack(activity,v);
    }
}
