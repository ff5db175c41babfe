/*
 * Shared stateless listener for the token-timeout dialog's cancel button. It dismisses the dialog
 * and then runs XSSpUtil.realLogoutAction, so cancelling leads to the same logout as confirming.
 */
package com.galnerex.caidou.dialog;

import android.content.DialogInterface;

import com.ixnevel.corelib.utils.XSSpUtil;

final class LogoutCancelListener implements DialogInterface.OnClickListener {

    private static final LogoutCancelListener INSTANCE = new LogoutCancelListener();

    private LogoutCancelListener() {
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
