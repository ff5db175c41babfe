/*
 * SToolBar left-click callback holding one XSWordActivity; each click passes that activity and the
 * clicked view to XSWordActivity.onBackClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class WordToolbarBackClickListener implements SToolBar.LeftClickListener {

    private final XSWordActivity activity;

    private WordToolbarBackClickListener(XSWordActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSWordActivity activity) {
        return new WordToolbarBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        XSWordActivity.onBackClick(activity, v);
    }
}
