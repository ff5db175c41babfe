package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Forwards saveDialog's negative click to RolePlayPreviewActivity.onSaveContinueClick and holds
 * the activity while the dialog exists.
 */
final class RolePlayPreviewSaveContinueListener implements DialogInterface.OnClickListener{
    private final RolePlayPreviewActivity activity;

    private RolePlayPreviewSaveContinueListener(RolePlayPreviewActivity activity){
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RolePlayPreviewActivity activity) {
        return new RolePlayPreviewSaveContinueListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RolePlayPreviewActivity.onSaveContinueClick(activity, dialog, which);
    }
}
