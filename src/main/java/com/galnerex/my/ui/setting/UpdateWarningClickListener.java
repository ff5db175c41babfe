package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Routes taps to UpadteWarningActivity.handleClick with the captured activity and the tapped view.
 */
final class UpdateWarningClickListener implements View.OnClickListener {

    private final UpadteWarningActivity activity;

    private UpdateWarningClickListener(UpadteWarningActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates a fresh instance per call, holding the given activity.
     */
    public static View.OnClickListener create(UpadteWarningActivity activity) {
        return new UpdateWarningClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        UpadteWarningActivity.handleClick(activity, v);
    }
}
