/*
 * Forwards dialog clicks to the static XSSentenceActivity.handleStaticDialogClick without an
 * activity reference; create() hands out the single INSTANCE, which works because there are no
 * instance fields.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSSentenceStaticDialogClick implements DialogInterface.OnClickListener {
    private static final XSSentenceStaticDialogClick INSTANCE = new XSSentenceStaticDialogClick();

    private XSSentenceStaticDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentenceActivity.handleStaticDialogClick(dialog, which);
    }
}
