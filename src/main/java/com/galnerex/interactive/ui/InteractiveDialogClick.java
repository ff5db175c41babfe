/*
 * Routes a dialog button press to the static InteractiveActivity.handleDialogClick, passing the
 * activity captured by create() along with the dialog and the button index.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class InteractiveDialogClick implements DialogInterface.OnClickListener {
    /**
     * Held as a strong reference, so the activity stays reachable for as long as the dialog keeps
     * this listener.
     */
    private final InteractiveActivity activity;

    private InteractiveDialogClick(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(InteractiveActivity activity) {
        return new InteractiveDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InteractiveActivity.handleDialogClick(activity, dialog, which);
    }
}
