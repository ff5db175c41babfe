/*
 * Dialog click listener tied to one XSWordActivity; each click calls XSWordActivity.onDialogClick
 * with that activity, the dialog and the pressed button index.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class WordDialogClickListener implements DialogInterface.OnClickListener {

    private final XSWordActivity activity;

    private WordDialogClickListener(XSWordActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSWordActivity activity) {
        return new WordDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordActivity.onDialogClick(activity, dialog, which);
    }
}
