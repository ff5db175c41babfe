/*
 * Shared stateless dialog click listener; create() always returns the same instance, and each
 * click forwards the dialog and button index to XSTextPreviewActivity.cancelDialog.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class TextPreviewCancelClickListener implements DialogInterface.OnClickListener {

    private static final TextPreviewCancelClickListener INSTANCE = new TextPreviewCancelClickListener();

    private TextPreviewCancelClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSTextPreviewActivity.cancelDialog(dialog, which);
    }
}
