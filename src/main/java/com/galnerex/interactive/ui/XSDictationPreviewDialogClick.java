package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * The exit dialog's leave button: closes the dialog and finishes the activity captured here.
 */
final class XSDictationPreviewDialogClick implements DialogInterface.OnClickListener {
    private final XSDictationPreviewActivity activity;

    private XSDictationPreviewDialogClick(XSDictationPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSDictationPreviewActivity activity) {
        return new XSDictationPreviewDialogClick(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
