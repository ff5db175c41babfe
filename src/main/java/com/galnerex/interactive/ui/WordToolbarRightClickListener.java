/*
 * SToolBar right-click callback that keeps a PopupDialog and, on every click, passes it with the
 * clicked view to XSWordActivity.onRightClick.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.dialog.PopupDialog;
import com.example.ui.widget.toolbar.SToolBar;

final class WordToolbarRightClickListener implements SToolBar.RightClickListener {

    private final PopupDialog dialog;

    private WordToolbarRightClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    public static SToolBar.RightClickListener create(PopupDialog dialog) {
        return new WordToolbarRightClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        XSWordActivity.onRightClick(dialog, v);
    }
}
