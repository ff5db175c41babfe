/*
 * Closes XSPracticeRecordActivity when the toolbar's left button is tapped, by calling finish on
 * the activity captured in create; nothing else runs on the click.
 */
package com.galnerex.practive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class PracticeRecordBackClickListener implements SToolBar.LeftClickListener {

    private final XSPracticeRecordActivity activity;

    private PracticeRecordBackClickListener(XSPracticeRecordActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSPracticeRecordActivity activity) {
        return new PracticeRecordBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
