package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Keeps the text fixed at creation and passes it, with the tapped view, to
 * FeedBack2Activity.onFeedbackContactClick.
 */
final class FeedBackTextClickListener implements View.OnClickListener {

    private final String text;

    private FeedBackTextClickListener(String text) {
        this.text = text;
    }

    /**
     * Each call wraps its own text, so links on different views stay independent.
     */
    public static View.OnClickListener create(String text) {
        return new FeedBackTextClickListener(text);
    }

    @Override
    public void onClick(View v) {
        FeedBack2Activity.onFeedbackContactClick(text, v);
    }
}
