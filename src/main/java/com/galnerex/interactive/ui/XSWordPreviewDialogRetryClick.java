/*
 * Forwards a dialog button press to the static XSWordPreviewActivity.onExitClick along with the
 * captured activity, the dialog and the button index; the handler, not the class name, decides the
 * effect.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordPreviewDialogRetryClick implements DialogInterface.OnClickListener {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewDialogRetryClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordPreviewActivity activity) {
        return new XSWordPreviewDialogRetryClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordPreviewActivity.onExitClick(activity, dialog, which);
    }
}
