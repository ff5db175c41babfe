/*
 * Turns a click on whatever view it is attached to into a call to sendVerificationCode on the
 * captured SettingMobileOneActivity. The tapped view is not passed on.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Routes taps to sendVerificationCode of the captured SettingMobileOneActivity.
 */
final class SettingMobileOneClickListener implements View.OnClickListener {

    private final SettingMobileOneActivity activity;

    private SettingMobileOneClickListener(SettingMobileOneActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener on each call, typed as a plain OnClickListener.
     */
    public static View.OnClickListener create(SettingMobileOneActivity activity) {
        return new SettingMobileOneClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.sendVerificationCode();
    }
}
