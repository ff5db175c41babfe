/*
 * Forwards each toolbar left-button click to ChooseTextBookActivity.onToolbarBack, passing the
 * activity captured when it was built and the clicked view. The private constructor means
 * instances come only from the static create factory.
 */
package com.galnerex.practive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * @Desc 点击类
 */
final class ChooseTextBookBackClickListener implements SToolBar.LeftClickListener {

    private final ChooseTextBookActivity activity;

    private ChooseTextBookBackClickListener(ChooseTextBookActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(ChooseTextBookActivity activity) {
        return new ChooseTextBookBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ChooseTextBookActivity.onToolbarBack(activity, view);
    }

}
