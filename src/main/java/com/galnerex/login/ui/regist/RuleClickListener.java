/*
 * Click listener that opens WebViewActivity with the help URL from AppHolder, launched from the
 * RegisterOneActivity it was created with.
 */
package com.galnerex.login.ui.regist;

import android.view.View;

import com.ixnevel.corelib.ui.WebViewActivity;
import com.galnerex.data.app.AppHolder;

final class RuleClickListener implements View.OnClickListener {
    private final RegisterOneActivity activity;

    private RuleClickListener(RegisterOneActivity activity) {
        this.activity = activity;
    }

    /**
     * Static factory; the constructor is private, so instances come only from here.
     */
    public static View.OnClickListener create(RegisterOneActivity activity) {
        return new RuleClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.startActivity(activity, AppHolder.getInstance().getNetHelpUrl(), "");
    }
}
