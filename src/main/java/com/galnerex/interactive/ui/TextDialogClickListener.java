/*
 * Click listener for dialogs of an XSTextActivity: each click calls XSTextActivity.onDialogClick
 * with the stored activity, the dialog and the pressed button index.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class TextDialogClickListener implements DialogInterface.OnClickListener {

    private final XSTextActivity activity;

    private TextDialogClickListener(XSTextActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSTextActivity activity) {
        return new TextDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSTextActivity.onDialogClick(activity, dialog, which);
    }
}
