/*
 * SToolBar left-click callback tied to one XSTextActivity; every click hands that activity and the
 * clicked view to XSTextActivity.onBackClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class TextToolbarBackClickListener implements SToolBar.LeftClickListener {

    private final XSTextActivity activity;

    private TextToolbarBackClickListener(XSTextActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSTextActivity activity) {
        return new TextToolbarBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        XSTextActivity.onBackClick(activity, v);
    }
}
