/*
 * Passes a click on the login button to the bound activity's doLogin. Unlike the other listeners,
 * each activity gets its own instance, since it holds that activity.
 */
package com.galnerex.login.ui.signin;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    private final BaseLoginActivity activity;

    public static View.OnClickListener create(BaseLoginActivity activity) {
        return new LoginClickListener(activity);
    }

    private LoginClickListener(BaseLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.doLogin();
    }
}
