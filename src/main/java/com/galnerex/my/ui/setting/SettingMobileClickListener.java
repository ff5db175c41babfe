/*
 * Holds one SettingMobileActivity and hands it, with the tapped view, to the static submitMobile
 * on each click. The activity is fixed when the listener is built.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Routes taps to SettingMobileActivity.submitMobile with the captured activity and the tapped view.
 */
final class SettingMobileClickListener implements View.OnClickListener {

    private final SettingMobileActivity activity;

    /**
     * Private, so the only way to build one is create, which returns it typed as a plain
     * OnClickListener.
     */
    private SettingMobileClickListener(SettingMobileActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingMobileActivity activity) {
        return new SettingMobileClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        SettingMobileActivity.submitMobile(activity, v);
    }
}
