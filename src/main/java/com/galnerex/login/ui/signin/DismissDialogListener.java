/*
 * A dialog button handler that only dismisses the dialog it is attached to. getInstance shares one
 * stateless instance, and the private constructor prevents other instances.
 */
package com.galnerex.login.ui.signin;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private static final DismissDialogListener instance = new DismissDialogListener();

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    private DismissDialogListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
