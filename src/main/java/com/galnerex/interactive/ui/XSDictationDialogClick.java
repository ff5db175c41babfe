/*
 * Relays a dialog button press to the static XSDictationActivity.handleDialogClick, together with
 * the XSDictationActivity captured by create(), the dialog and the button index.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSDictationDialogClick implements DialogInterface.OnClickListener {
    private final XSDictationActivity activity;

    private XSDictationDialogClick(XSDictationActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSDictationActivity activity) {
        return new XSDictationDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSDictationActivity.handleDialogClick(activity, dialog, which);
    }
}
