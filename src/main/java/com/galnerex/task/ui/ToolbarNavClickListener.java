package com.galnerex.task.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar listener bound to one activity; each click goes back, as the activity's own toolbar
 * listener does.
 */
final class ToolbarNavClickListener implements SToolBar.LeftClickListener {

    private final XSTaskNotStartedActivity activity;

    private ToolbarNavClickListener(XSTaskNotStartedActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSTaskNotStartedActivity activity) {
        return new ToolbarNavClickListener(activity);
    }


    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
