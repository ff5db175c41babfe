package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Forwards taps to FeedBack2Activity.onSendClick, passing the activity captured at creation along
 * with the tapped view.
 */
final class FeedBackClickListener implements View.OnClickListener {

    private final FeedBack2Activity activity;

    private FeedBackClickListener(FeedBack2Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener on every call, so each view gets its own instance.
     */
    public static View.OnClickListener create(FeedBack2Activity activity) {
        return new FeedBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        FeedBack2Activity.onSendClick(activity, v);
    }
}
