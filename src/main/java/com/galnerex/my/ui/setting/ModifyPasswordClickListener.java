package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Routes every tap to ModifyPasswordActivity.submitNewPassword, which gets both the activity and the
 * tapped view.
 */
final class ModifyPasswordClickListener implements View.OnClickListener {

    private final ModifyPasswordActivity activity;

    private ModifyPasswordClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates a fresh instance, so views do not share listener state.
     */
    public static View.OnClickListener create(ModifyPasswordActivity activity) {
        return new ModifyPasswordClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        ModifyPasswordActivity.submitNewPassword(activity, v);
    }
}
