/*
 * Handles clicks on the register link by opening the registration screen. getInstance hands out
 * one stateless shared instance, and the constructor is private.
 */
package com.galnerex.login.ui.signin;

import android.view.View;

import com.galnerex.data.ARouterNavigator;

/**
 * 登录页-注册点击
 *
 */
final class RegisterClickListener implements View.OnClickListener {

    private static final RegisterClickListener instance = new RegisterClickListener();

    public static View.OnClickListener getInstance() {
        return instance;
    }

    private RegisterClickListener() {
        super();
    }

    @Override
    public void onClick(View v) {
        ARouterNavigator.getInstance().openRegister();
    }
}
