/*
 * Starts a version check through UpdateAppManager when tapped, using the captured activity both as
 * the manager's context and as the activity the check runs from.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.galnerex.data.app.AppHolder;

/**
 * Starts the version check for the captured activity, as its button does.
 */
final class UpdateWarningClickListener implements View.OnClickListener {

    private final UpadteWarningActivity activity;

    private UpdateWarningClickListener(UpadteWarningActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UpadteWarningActivity activity) {
        return new UpdateWarningClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The channel id is read from the AppHolder singleton at click time, not when the listener
        // is built, so a later change to the channel is picked up.
        UpdateAppManager.instance(activity)
                .checkNewVersionFromActivity(activity, AppHolder.getInstance().getChannelId());
    }
}
