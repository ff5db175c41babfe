/*
 * Forwards dialog clicks to the static InteractiveActivity.handleStaticDialogClick without holding
 * an activity, so only the dialog and the button index reach the handler.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class InteractiveStaticDialogClick implements DialogInterface.OnClickListener {
    /**
     * The single shared instance that create() returns.
     */
    private static final InteractiveStaticDialogClick INSTANCE = new InteractiveStaticDialogClick();

    private InteractiveStaticDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InteractiveActivity.handleStaticDialogClick(dialog, which);
    }
}
