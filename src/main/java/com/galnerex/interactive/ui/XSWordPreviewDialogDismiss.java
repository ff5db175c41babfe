/*
 * When the dialog it is attached to is dismissed, calls the static
 * XSWordPreviewActivity.onDownloadDialogDismiss with that dialog and the activity captured by
 * create().
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordPreviewDialogDismiss implements DialogInterface.OnDismissListener {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewDialogDismiss(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSWordPreviewActivity activity) {
        return new XSWordPreviewDialogDismiss(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        XSWordPreviewActivity.onDownloadDialogDismiss(activity, dialog);
    }
}
