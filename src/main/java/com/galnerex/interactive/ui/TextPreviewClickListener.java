/*
 * View click listener that sends each click, with the clicked view, to
 * XSTextPreviewActivity.onCommitClick for the activity captured when create() was called.
 */
package com.galnerex.interactive.ui;

import android.view.View;

final class TextPreviewClickListener implements View.OnClickListener {

    private final XSTextPreviewActivity activity;

    private TextPreviewClickListener(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSTextPreviewActivity activity) {
        return new TextPreviewClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        XSTextPreviewActivity.onCommitClick(activity, v);
    }
}
