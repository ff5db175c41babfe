/*
 * When the ZFBPasswordView reports that input is complete, passes the entered string unchanged to
 * submitVerificationCode on the captured SettingMobileOneActivity.
 */
package com.galnerex.my.ui.setting;

import com.example.ui.widget.ZFBPasswordView;

final class SettingMobileOneInputListener implements ZFBPasswordView.OnPasswordInputListener {

    private final SettingMobileOneActivity activity;

    private SettingMobileOneInputListener(SettingMobileOneActivity activity) {
        this.activity = activity;
    }

    public static ZFBPasswordView.OnPasswordInputListener create(SettingMobileOneActivity activity) {
        return new SettingMobileOneInputListener(activity);
    }

    @Override
    public void onInputComplete(String password) {
        // The string goes straight on, with no check on its length or content here.
        activity.submitVerificationCode(password);
    }
}
