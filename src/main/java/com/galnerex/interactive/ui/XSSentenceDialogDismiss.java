/*
 * On dialog dismissal, passes the dismissed dialog and the XSSentenceActivity captured by create()
 * to the static XSSentenceActivity.handleDialogDismiss.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSSentenceDialogDismiss implements DialogInterface.OnDismissListener {
    /**
     * Held as a strong reference, so the activity stays reachable while the dialog keeps this
     * listener.
     */
    private final XSSentenceActivity activity;

    private XSSentenceDialogDismiss(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSSentenceActivity activity) {
        return new XSSentenceDialogDismiss(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        XSSentenceActivity.handleDialogDismiss(activity, dialog);
    }
}
