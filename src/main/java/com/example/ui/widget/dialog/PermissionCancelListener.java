/*
 * Singleton cancel handler for the generic missing-permission AlertDialog; it only dismisses and
 * starts nothing else.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;

final class PermissionCancelListener implements DialogInterface.OnClickListener{
    private static final PermissionCancelListener instance = new PermissionCancelListener();

    private PermissionCancelListener() {
    }

    public static DialogInterface.OnClickListener get() {
        return instance;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
