/*
 * Plain View click listener that calls the static XSWordPreviewActivity.onCommitClick with the
 * activity captured by create() and the clicked view.
 */
package com.galnerex.interactive.ui;

import android.view.View;

final class XSWordPreviewViewClick implements View.OnClickListener {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewViewClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSWordPreviewActivity activity) {
        return new XSWordPreviewViewClick(activity);
    }

    @Override
    public void onClick(View view) {
        XSWordPreviewActivity.onCommitClick(activity, view);
    }
}
