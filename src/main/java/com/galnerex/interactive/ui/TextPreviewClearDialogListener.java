/*
 * Dialog click listener built per XSTextPreviewActivity; any click is forwarded with the dialog
 * and button index to XSTextPreviewActivity.clearCache, which receives the activity as its first
 * argument.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class TextPreviewClearDialogListener implements DialogInterface.OnClickListener {

    private final XSTextPreviewActivity activity;

    private TextPreviewClearDialogListener(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSTextPreviewActivity activity) {
        return new TextPreviewClearDialogListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSTextPreviewActivity.clearCache(activity, dialog, which);
    }
}
