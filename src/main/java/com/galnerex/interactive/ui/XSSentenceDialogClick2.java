/*
 * Has the same shape as XSSentenceDialogClick but routes the press to the static
 * XSSentenceActivity.handleDialogClickTwo, so the choice of class to attach decides which handler
 * a button reaches.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSSentenceDialogClick2 implements DialogInterface.OnClickListener {
    private final XSSentenceActivity activity;

    private XSSentenceDialogClick2(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentenceActivity activity) {
        return new XSSentenceDialogClick2(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentenceActivity.handleDialogClickTwo(activity, dialog, which);
    }
}
