/*
 * Dialog click listener with no fields that passes the dialog and the button index to the static
 * XSWordPreviewActivity.dismissDialog; create() returns the one shared INSTANCE.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordPreviewStaticDialogClick implements DialogInterface.OnClickListener {
    private static final XSWordPreviewStaticDialogClick INSTANCE = new XSWordPreviewStaticDialogClick();

    private XSWordPreviewStaticDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordPreviewActivity.dismissDialog(dialog, which);
    }
}
