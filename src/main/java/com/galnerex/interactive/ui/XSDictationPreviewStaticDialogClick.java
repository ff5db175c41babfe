package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * The exit dialog's stay button: closes the dialog. create() always returns the same INSTANCE; with
 * no fields, the handler sees only the dialog and button index.
 */
final class XSDictationPreviewStaticDialogClick implements DialogInterface.OnClickListener {
    private static final XSDictationPreviewStaticDialogClick INSTANCE = new XSDictationPreviewStaticDialogClick();

    private XSDictationPreviewStaticDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
