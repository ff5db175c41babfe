/*
 * Dismiss listener tied to one XSSentencePreviewActivity; whenever the dialog it is set on closes,
 * XSSentencePreviewActivity.onPreviewDismiss receives the activity and that dialog.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class PreviewDialogDismissListener implements DialogInterface.OnDismissListener {

    private final XSSentencePreviewActivity activity;

    private PreviewDialogDismissListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSSentencePreviewActivity activity) {
        return new PreviewDialogDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        XSSentencePreviewActivity.onPreviewDismiss(activity, dialog);
    }
}
