/*
 * Dialog click listener that routes every click, with the dialog and button index, to
 * XSSentencePreviewActivity.onPreviewOk for the activity it was created with, whichever button it
 * is attached to.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class PreviewDialogOkListener implements DialogInterface.OnClickListener {

    private final XSSentencePreviewActivity activity;

    private PreviewDialogOkListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentencePreviewActivity activity) {
        return new PreviewDialogOkListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentencePreviewActivity.onPreviewOk(activity, dialog, which);
    }
}
