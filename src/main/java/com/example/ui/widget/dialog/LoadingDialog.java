package com.example.ui.widget.dialog;

import android.content.Context;

/**
 * Loading dialog with a rotating logo and an optional line of text.
 */
public class LoadingDialog extends LoadingProgressDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context, int theme, String text) {
        super(context, theme);
        setText2(text);
    }
}
