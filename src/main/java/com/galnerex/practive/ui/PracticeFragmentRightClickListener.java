/*
 * Opens the practice record screen when the toolbar's right button is tapped. It starts
 * XSPracticeRecordActivity from the context of the PracticeFragment held in the field named
 * activity.
 */
package com.galnerex.practive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * @Desc 点击类
 */
final class PracticeFragmentRightClickListener implements SToolBar.RightClickListener {

    private final PracticeFragment activity;

    private PracticeFragmentRightClickListener(PracticeFragment activity) {
        this.activity = activity;
    }

    public static SToolBar.RightClickListener create(PracticeFragment activity) {
        return new PracticeFragmentRightClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSPracticeRecordActivity.start(activity.getContext());
    }

}
