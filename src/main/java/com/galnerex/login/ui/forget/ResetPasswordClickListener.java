/*
 * Passes clicks on the reset button to ResetPasswordActivity.resetPassword through a final
 * reference to the activity; instances come only from the static create factory, because the
 * constructor is private.
 */
package com.galnerex.login.ui.forget;

import android.view.View;

final class ResetPasswordClickListener implements View.OnClickListener {
    private final ResetPasswordActivity activity;

    private ResetPasswordClickListener(ResetPasswordActivity resetPasswordActivity) {
        activity = resetPasswordActivity;
    }

    public static View.OnClickListener create(ResetPasswordActivity resetPasswordActivity) {
        return new ResetPasswordClickListener(resetPasswordActivity);
    }

    @Override
    public void onClick(View view) {
        activity.resetPassword();
    }
}
