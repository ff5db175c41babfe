package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Plain-themed dialog opened from a toolbar; a click on one of its views closes it.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context, int theme) {
        super(context, theme);
    }

    public void onViewClick(View view) {
        dismiss();
    }
}
