/*
 * Holds no state, so one shared instance is returned by every create() call; each click forwards
 * the dialog and button index to XSSentencePreviewActivity.dismissDialog.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    private static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    private DismissDialogClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentencePreviewActivity.dismissDialog(dialog, which);
    }
}
