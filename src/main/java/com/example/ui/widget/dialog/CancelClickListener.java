/*
 * Singleton click listener whose only action is dismissing the clicked dialog. DialogHelper uses
 * it as the cancel button of the microphone permission prompt.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener{
    private static final CancelClickListener instance = new CancelClickListener();

    private CancelClickListener() {
    }

    public static DialogInterface.OnClickListener get() {
        return instance;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
