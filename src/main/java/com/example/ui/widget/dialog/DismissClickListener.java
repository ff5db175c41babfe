/*
 * Stateless singleton that dismisses the clicked dialog. DialogHelper attaches it to the cancel
 * button of the unstable network prompt.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener{
    private static final DismissClickListener instance = new DismissClickListener();

    private DismissClickListener() {
    }

    public static DialogInterface.OnClickListener get() {
        return instance;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
