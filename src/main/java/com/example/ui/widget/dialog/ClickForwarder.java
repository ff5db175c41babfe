/*
 * Adapts a PopupDialog to View.OnClickListener: wrap builds a forwarder, and every click passes
 * the clicked view to the dialog's onViewClick.
 */
package com.example.ui.widget.dialog;

import android.view.View;

/**
 * 将 view 的点击事件转发给 PopupDialog.
 */
final class ClickForwarder implements View.OnClickListener {

    private final PopupDialog target;

    private ClickForwarder(PopupDialog target) {
        this.target = target;
    }

    public static View.OnClickListener wrap(PopupDialog popupDialog) {
        return new ClickForwarder(popupDialog);
    }

    @Override
    public void onClick(View v) {
        target.onViewClick(v);
    }

}
