/*
 * Relays a tap on the right-hand drawable of an EditTextPassword field to the static
 * ModifyPasswordActivity.toggleNewPasswordVisibility, passing the activity captured when create
 * built the listener.
 */
package com.galnerex.my.ui.setting;

import com.example.ui.widget.EditTextPassword;

final class ModifyPasswordCompleteListener implements EditTextPassword.DrawableRightListener {

    private final ModifyPasswordActivity activity;

    /**
     * Private, so instances come only from create; the activity is fixed for the listener's life.
     */
    private ModifyPasswordCompleteListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public static EditTextPassword.DrawableRightListener create(ModifyPasswordActivity activity) {
        return new ModifyPasswordCompleteListener(activity);
    }

    @Override
    public void onRightDrawableClick() {
        ModifyPasswordActivity.toggleNewPasswordVisibility(activity);
    }
}
