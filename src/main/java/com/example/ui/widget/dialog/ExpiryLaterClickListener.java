/*
 * Singleton listener for the later button of the member-expiry prompt; clicking it only dismisses
 * the dialog and starts nothing else.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;

final class ExpiryLaterClickListener implements DialogInterface.OnClickListener{
    private static final ExpiryLaterClickListener instance = new ExpiryLaterClickListener();

    private ExpiryLaterClickListener() {
    }

    public static DialogInterface.OnClickListener get() {
        return instance;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
