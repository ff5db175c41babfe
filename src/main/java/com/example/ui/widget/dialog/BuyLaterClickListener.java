/*
 * Singleton click listener that only dismisses the dialog it is attached to. DialogHelper uses it
 * for the later button of the non-member prompt.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;

final class BuyLaterClickListener implements DialogInterface.OnClickListener{
    private static final BuyLaterClickListener instance = new BuyLaterClickListener();

    private BuyLaterClickListener() {
    }

    public static DialogInterface.OnClickListener get() {
        return instance;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
