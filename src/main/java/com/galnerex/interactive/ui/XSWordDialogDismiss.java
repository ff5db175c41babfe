/*
 * On dismissal, passes the dialog and the XSWordActivity captured by create() to the static
 * XSWordActivity.handleDialogDismiss, which is where any reaction to the dismissal has to be
 * written.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordDialogDismiss implements DialogInterface.OnDismissListener {
    private final XSWordActivity activity;

    private XSWordDialogDismiss(XSWordActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSWordActivity activity) {
        return new XSWordDialogDismiss(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        XSWordActivity.handleDialogDismiss(activity, dialog);
    }
}
