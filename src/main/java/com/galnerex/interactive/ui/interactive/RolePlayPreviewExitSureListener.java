package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Forwards backDialog's positive click to RolePlayPreviewActivity.onExitSureClick and holds the
 * activity while the dialog exists.
 */
final class RolePlayPreviewExitSureListener implements DialogInterface.OnClickListener {
    private final RolePlayPreviewActivity activity;

    private RolePlayPreviewExitSureListener(RolePlayPreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RolePlayPreviewActivity activity) {
        return new RolePlayPreviewExitSureListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RolePlayPreviewActivity.onExitSureClick(activity, dialog, which);
    }
}
