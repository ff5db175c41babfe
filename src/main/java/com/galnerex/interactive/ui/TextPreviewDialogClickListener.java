/*
 * Stateless listener kept as a single shared instance; create() returns it every time, and each
 * click forwards the dialog and button index to XSTextPreviewActivity.dismissDialog.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class TextPreviewDialogClickListener implements DialogInterface.OnClickListener {

    private static final TextPreviewDialogClickListener INSTANCE = new TextPreviewDialogClickListener();

    private TextPreviewDialogClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSTextPreviewActivity.dismissDialog(dialog, which);
    }
}
