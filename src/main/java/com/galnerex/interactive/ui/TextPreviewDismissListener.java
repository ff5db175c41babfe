/*
 * Dismiss listener bound to one XSTextPreviewActivity; whenever the dialog it is set on closes, it
 * calls XSTextPreviewActivity.onDismiss with that activity and the dialog.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class TextPreviewDismissListener implements DialogInterface.OnDismissListener {

    private final XSTextPreviewActivity activity;

    private TextPreviewDismissListener(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSTextPreviewActivity activity) {
        return new TextPreviewDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        XSTextPreviewActivity.onDismiss(activity,dialog);
    }
}
