/*
 * SToolBar right-click callback that holds a PopupDialog instead of an activity and passes it,
 * with the clicked view, to XSTextActivity.onRightClick on each click.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.dialog.PopupDialog;
import com.example.ui.widget.toolbar.SToolBar;

final class TextToolbarRightClickListener implements SToolBar.RightClickListener {

    private final PopupDialog dialog;

    private TextToolbarRightClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    public static SToolBar.RightClickListener create(PopupDialog dialog) {
        return new TextToolbarRightClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        XSTextActivity.onRightClick(dialog, v);
    }
}
