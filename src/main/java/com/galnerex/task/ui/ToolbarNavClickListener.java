package com.galnerex.task.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar listener bound to one activity; each click is passed with its view to
 * XSTaskNotStartedActivity.access$2700 for that activity.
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
        XSTaskNotStartedActivity.access$2700(activity, view);
    }
}
