/*
 * When a dialog is dismissed, hands that dialog and the activity captured by create() to the
 * static InteractiveActivity.handleDialogDismiss; the listener itself keeps no other state.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class InteractiveDialogDismiss implements DialogInterface.OnDismissListener {
    private final InteractiveActivity activity;

    private InteractiveDialogDismiss(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(InteractiveActivity activity) {
        return new InteractiveDialogDismiss(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        InteractiveActivity.handleDialogDismiss(activity, dialog);
    }
}
