package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Forwards backDialog's negative click to RolePlayPreviewActivity.onExitContinueClick and holds
 * the activity while the dialog exists.
 */
final class RolePlayPreviewExitContinueListener implements DialogInterface.OnClickListener{
    private final RolePlayPreviewActivity activity;

    private RolePlayPreviewExitContinueListener(RolePlayPreviewActivity activity){
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RolePlayPreviewActivity activity) {
        return new RolePlayPreviewExitContinueListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RolePlayPreviewActivity.onExitContinueClick(activity, dialog, which);
    }
}
