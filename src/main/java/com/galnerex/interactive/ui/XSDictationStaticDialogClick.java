/*
 * Forwards a dialog button press to the static XSDictationActivity.handleStaticDialogClick;
 * because it holds no activity, it passes only the dialog and the button index.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class XSDictationStaticDialogClick implements DialogInterface.OnClickListener {
    /**
     * create() returns this one instance on each call.
     */
    private static final XSDictationStaticDialogClick INSTANCE = new XSDictationStaticDialogClick();

    private XSDictationStaticDialogClick() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSDictationActivity.handleStaticDialogClick(dialog, which);
    }
}
