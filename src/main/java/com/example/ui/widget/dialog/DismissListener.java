/*
 * Singleton OnDismissListener that DialogHelper attaches to the no-network prompt; its callback
 * calls dismiss on the dialog it receives.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener{
    private static final DismissListener instance = new DismissListener();

    private DismissListener() {
    }

    public static DialogInterface.OnDismissListener get() {
        return instance;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
