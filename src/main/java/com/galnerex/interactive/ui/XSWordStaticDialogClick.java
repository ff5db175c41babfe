/*
 * Forwards dialog clicks to the static XSWordActivity.handleStaticDialogClick; because it holds no
 * activity, create() can return the same INSTANCE every time.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSWordStaticDialogClick implements DialogInterface.OnClickListener {
    private static final XSWordStaticDialogClick INSTANCE = new XSWordStaticDialogClick();

    private XSWordStaticDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSWordActivity.handleStaticDialogClick(dialog, which);
    }
}
