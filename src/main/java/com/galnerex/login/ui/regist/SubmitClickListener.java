/*
 * Click listener that forwards each click to RegisterTwoActivity.submitRegister, which is
 * package-private, so this class must stay in the same package.
 */
package com.galnerex.login.ui.regist;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private final RegisterTwoActivity activity;

    private SubmitClickListener(RegisterTwoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterTwoActivity activity) {
        return new SubmitClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.submitRegister();
    }
}
