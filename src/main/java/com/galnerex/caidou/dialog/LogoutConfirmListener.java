/*
 * Shared stateless listener for the token-timeout dialog's OK button. It dismisses the dialog
 * before running XSSpUtil.realLogoutAction, matching the cancel listener step for step.
 */
package com.galnerex.caidou.dialog;

import android.content.DialogInterface;

import com.ixnevel.corelib.utils.XSSpUtil;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

    private static final LogoutConfirmListener INSTANCE = new LogoutConfirmListener();

    private LogoutConfirmListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        XSSpUtil.realLogoutAction();
    }
}
