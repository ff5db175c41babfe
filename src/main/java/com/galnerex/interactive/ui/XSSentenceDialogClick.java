/*
 * Hands a dialog button press, with the XSSentenceActivity captured by create(), to the static
 * XSSentenceActivity.handleDialogClick, which is a different handler from the one
 * XSSentenceDialogClick2 uses.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSSentenceDialogClick implements DialogInterface.OnClickListener {
    private final XSSentenceActivity activity;

    private XSSentenceDialogClick(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentenceActivity activity) {
        return new XSSentenceDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentenceActivity.handleDialogClick(activity, dialog, which);
    }
}
