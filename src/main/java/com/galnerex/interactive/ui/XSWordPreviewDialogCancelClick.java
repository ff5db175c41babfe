/*
 * Routes a dialog button press to the static XSWordPreviewActivity.onContinueAnswerClick with the
 * captured activity, the dialog and the button index; the handler, not the class name, decides
 * what the press does.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordPreviewDialogCancelClick implements DialogInterface.OnClickListener {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewDialogCancelClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordPreviewActivity activity) {
        return new XSWordPreviewDialogCancelClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordPreviewActivity.onContinueAnswerClick(activity, dialog, which);
    }
}
