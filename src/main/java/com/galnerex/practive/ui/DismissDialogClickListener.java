/*
 * Wraps another dialog click listener. On each click it passes that listener, the dialog and the
 * clicked button index to ChooseTextBookActivity.onNegativeClick; the private constructor means
 * instances come only from create.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    private final DialogInterface.OnClickListener listener;

    private DismissDialogClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(DialogInterface.OnClickListener listener) {
        return new DismissDialogClickListener(listener);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ChooseTextBookActivity.onNegativeClick(listener, dialog, which);
    }

}
