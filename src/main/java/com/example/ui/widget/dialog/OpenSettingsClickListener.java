/*
 * Holds an activity and, on click, opens the system details settings page for that activity's own
 * package, then dismisses. DialogHelper uses it for the generic missing-permission prompt.
 */
package com.example.ui.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    private OpenSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(Activity activity) {
        return new OpenSettingsClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme tells the settings screen which app's details to show.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
        // The dialog is dismissed only after startActivity returns.
        dialog.dismiss();
    }
}
