package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands each click, together with the captured activity and the tapped view, to the static
 * SettingNameActivity.handleClick.
 */
final class SettingNameClickListener implements View.OnClickListener {

    private final SettingNameActivity activity;

    private SettingNameClickListener(SettingNameActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener on each call, typed as a plain OnClickListener.
     */
    public static View.OnClickListener create(SettingNameActivity activity) {
        return new SettingNameClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        SettingNameActivity.handleClick(activity, v);
    }
}
