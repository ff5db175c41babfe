/*
 * Passes a dialog button press, together with the XSWordPreviewActivity captured by create(), the
 * dialog and the button index, to the static XSWordPreviewActivity.onClearCacheClick.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordPreviewDialogClick implements DialogInterface.OnClickListener {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewDialogClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordPreviewActivity activity) {
        return new XSWordPreviewDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordPreviewActivity.onClearCacheClick(activity, dialog, which);
    }
}
