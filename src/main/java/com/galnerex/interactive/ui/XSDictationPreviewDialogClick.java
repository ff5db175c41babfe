package com.galnerex.interactive.ui;

import android.content.DialogInterface;

/**
 * Forwards the pressed button index to handleDialogClick along with the activity captured here;
 * the dialog is passed through unchanged.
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
        XSDictationPreviewActivity.handleDialogClick(activity, dialog, which);
    }
}
