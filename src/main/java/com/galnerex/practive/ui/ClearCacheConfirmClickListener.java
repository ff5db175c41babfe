/*
 * Wraps another dialog click listener. On each click it passes that listener, the dialog and the
 * clicked button index to ChooseTextBookActivity.onPositiveClick, which decides what happens;
 * instances come only from create.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

final class ClearCacheConfirmClickListener implements DialogInterface.OnClickListener {

    private final DialogInterface.OnClickListener listener;

    private ClearCacheConfirmClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(DialogInterface.OnClickListener listener) {
        return new ClearCacheConfirmClickListener(listener);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ChooseTextBookActivity.onPositiveClick(listener, dialog, which);
    }

}
