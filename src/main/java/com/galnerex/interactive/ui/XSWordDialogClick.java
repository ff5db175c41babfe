/*
 * Relays a dialog button press to the static XSWordActivity.handleDialogClick with the captured
 * activity, the dialog and the button index; the listener adds no logic of its own.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordDialogClick implements DialogInterface.OnClickListener {
    private final XSWordActivity activity;

    private XSWordDialogClick(XSWordActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordActivity activity) {
        return new XSWordDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordActivity.handleDialogClick(activity, dialog, which);
    }
}
