package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Forwards saveDialog's positive click to RolePlayPreviewActivity.onSaveSureClick and holds the
 * activity while the dialog exists.
 */
final class RolePlayPreviewSaveSureListener implements DialogInterface.OnClickListener{
    private final RolePlayPreviewActivity activity;

    private RolePlayPreviewSaveSureListener(RolePlayPreviewActivity activity){
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RolePlayPreviewActivity activity) {
        return new RolePlayPreviewSaveSureListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RolePlayPreviewActivity.onSaveSureClick(activity, dialog, which);
    }
}
