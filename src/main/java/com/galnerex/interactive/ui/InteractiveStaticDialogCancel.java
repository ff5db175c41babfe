/*
 * Dialog click listener that holds no activity and forwards the dialog and the button index to the
 * static InteractiveActivity.handleStaticDialogCancel.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class InteractiveStaticDialogCancel implements DialogInterface.OnClickListener {
    /**
     * One instance is shared by every create() call, which works because the class has no
     * per-instance fields.
     */
    private static final InteractiveStaticDialogCancel INSTANCE = new InteractiveStaticDialogCancel();

    private InteractiveStaticDialogCancel() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InteractiveActivity.handleStaticDialogCancel(dialog, which);
    }
}
