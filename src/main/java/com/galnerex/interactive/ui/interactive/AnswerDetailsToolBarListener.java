package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Forwards toolbar left clicks to AnswerDetailsActivity.onBackPressed and holds the activity
 * for as long as the toolbar keeps this listener.
 */
final class AnswerDetailsToolBarListener implements SToolBar.LeftClickListener{
    private final AnswerDetailsActivity activity;

    private AnswerDetailsToolBarListener(AnswerDetailsActivity activity){
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(AnswerDetailsActivity activity) {
        return new AnswerDetailsToolBarListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
