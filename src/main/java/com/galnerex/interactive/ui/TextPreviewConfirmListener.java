/*
 * Dialog click listener holding one XSTextPreviewActivity; each click calls
 * XSTextPreviewActivity.onConfirm with that activity, the dialog and the button index, so one
 * instance can serve any dialog button.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class TextPreviewConfirmListener implements DialogInterface.OnClickListener {

    private final XSTextPreviewActivity activity;

    private TextPreviewConfirmListener(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSTextPreviewActivity activity) {
        return new TextPreviewConfirmListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSTextPreviewActivity.onConfirm(activity, dialog, which);
    }
}
