/*
 * Dialog click listener bound to one XSSentencePreviewActivity; on any button it calls
 * XSSentencePreviewActivity.onLoginOut with that activity, the dialog and the button index,
 * leaving the choice of action to that method.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class LoginOutDialogListener implements DialogInterface.OnClickListener {

    private final XSSentencePreviewActivity activity;

    private LoginOutDialogListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentencePreviewActivity activity) {
        return new LoginOutDialogListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentencePreviewActivity.onLoginOut(activity,dialog,which);
    }
}
