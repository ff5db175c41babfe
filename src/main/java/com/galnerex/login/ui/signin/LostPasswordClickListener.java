/*
 * Handles clicks on the forgot-password link by opening the find-password screen. getInstance
 * shares one stateless instance, and the constructor is private.
 */
package com.galnerex.login.ui.signin;

import android.view.View;

import com.galnerex.data.ARouterNavigator;

/**
 * 登录页-忘记密码点击
 *
 */
final class LostPasswordClickListener implements View.OnClickListener {

    private static final LostPasswordClickListener instance = new LostPasswordClickListener();

    public static View.OnClickListener getInstance() {
        return instance;
    }

    private LostPasswordClickListener() {
        super();
    }

    @Override
    public void onClick(View v) {
        ARouterNavigator.getInstance().openFindPassword();
    }
}
