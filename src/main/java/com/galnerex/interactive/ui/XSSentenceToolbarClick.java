/*
 * Handles the SToolBar right click by passing a PopupDialog fixed at creation, together with the
 * pressed view, to the static XSSentenceActivity.handleToolbarClick; it captures that dialog
 * rather than an activity.
 */
package com.galnerex.interactive.ui;

import android.view.View;

import com.example.ui.widget.dialog.PopupDialog;
import com.example.ui.widget.toolbar.SToolBar;

final class XSSentenceToolbarClick implements SToolBar.RightClickListener {
    private final PopupDialog popupDialog;

    private XSSentenceToolbarClick(PopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }

    public static SToolBar.RightClickListener create(PopupDialog popupDialog) {
        return new XSSentenceToolbarClick(popupDialog);
    }

    @Override
    public void onClick(View view) {
        XSSentenceActivity.handleToolbarClick(popupDialog, view);
    }
}
