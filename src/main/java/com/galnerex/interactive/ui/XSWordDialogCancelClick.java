/*
 * Forwards a dialog button press to the static XSWordActivity.handleDialogCancelClick, passing the
 * XSWordActivity captured by create(), the dialog and the button index unchanged.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordDialogCancelClick implements DialogInterface.OnClickListener {
    private final XSWordActivity activity;

    private XSWordDialogCancelClick(XSWordActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordActivity activity) {
        return new XSWordDialogCancelClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordActivity.handleDialogCancelClick(activity, dialog, which);
    }
}
