/*
 * Forwards a dialog button press to the static XSSentenceActivity.handleDialogCancelClick with the
 * captured activity, the dialog and the button index; several XSSentence listeners share this
 * shape, and each one is routed to a different handler.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSSentenceDialogCancelClick implements DialogInterface.OnClickListener {
    private final XSSentenceActivity activity;

    private XSSentenceDialogCancelClick(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentenceActivity activity) {
        return new XSSentenceDialogCancelClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentenceActivity.handleDialogCancelClick(activity, dialog, which);
    }
}
