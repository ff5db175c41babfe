/*
 * Holds no state, so a single shared instance serves every caller of create(); on click it passes
 * the dialog and button index to XSTextActivity.dismissDialog.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class TextDialogDismissClickListener implements DialogInterface.OnClickListener {

    private static final TextDialogDismissClickListener INSTANCE = new TextDialogDismissClickListener();

    private TextDialogDismissClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSTextActivity.dismissDialog(dialog, which);
    }
}
