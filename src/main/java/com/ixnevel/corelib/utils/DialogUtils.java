package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.example.ui.widget.dialog.DialogHelper;

/**
 * Shows and closes the one loading dialog of the app, and builds the plain confirm dialog.
 */
public class DialogUtils {

    private static Dialog sLoadingDialog;

    public static void showLoadingDialog(Activity activity, String msg) {
        showLoadingDialog(activity, msg, true);
    }

    /** Replaces a loading dialog that is still open. */
    public static void showLoadingDialog(Activity activity, String msg, boolean cancelable) {
        closeLoadingDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = DialogHelper.createProgressDialog(activity, msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        sLoadingDialog = dialog;
    }

    public static void closeLoadingDialog() {
        Dialog dialog = sLoadingDialog;
        sLoadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of a closed screen is already gone
            }
        }
    }

    /** The listener runs on the confirm button; the cancel button only closes the dialog. */
    public static void createStandardDialog(Activity activity, String title, String msg, String cancelText,
                                            String confirmText, DialogInterface.OnClickListener confirmListener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancelText, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(confirmText, confirmListener)
                .show();
    }
}
