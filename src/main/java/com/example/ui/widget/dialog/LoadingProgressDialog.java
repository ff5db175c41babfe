package com.example.ui.widget.dialog;

import android.content.Context;

/**
 * The loading dialog as screens keep it: shown while work runs, dismissed when it ends.
 */
public class LoadingProgressDialog extends LoadingDialog2 {

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
