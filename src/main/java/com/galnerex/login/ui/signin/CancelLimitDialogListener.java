/*
 * Handles the right button of the login error limit dialog by dismissing the dialog and opening
 * the find-password screen. getInstance shares a single stateless instance.
 */
package com.galnerex.login.ui.signin;

import android.content.DialogInterface;

import com.galnerex.data.ARouterNavigator;

/**
 * 登录错误次数限制对话框-找回密码按钮监听
 *
 */
final class CancelLimitDialogListener implements DialogInterface.OnClickListener {

    private static final CancelLimitDialogListener instance = new CancelLimitDialogListener();

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    private CancelLimitDialogListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ARouterNavigator.getInstance().openFindPassword();
    }
}
