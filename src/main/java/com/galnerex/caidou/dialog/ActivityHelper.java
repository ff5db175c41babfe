/*
 * Static helpers that the home screen and its callbacks use to launch activities with optional
 * extras, to check whether a named activity is on top and its app process is not in the
 * background, and to show two dialogs. The info dialog's single button only dismisses it. Both
 * buttons of the token-timeout dialog dismiss it and then run the logout action.
 */
package com.galnerex.caidou.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.MessageDialog;

import java.util.List;

import zty.composeaudio.R;

public class ActivityHelper {

    public static void startActivity(Activity currentActivity, Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(currentActivity, targetActivity);
        // A null bundle is allowed; the intent is then sent with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    public static void startActivityAndFinish(Activity currentActivity, Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(currentActivity, targetActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        currentActivity.startActivity(intent);
        // Finishing after startActivity removes the caller from the back stack once the target has
        // been launched.
        currentActivity.finish();
    }

    public static boolean isActivityInForeground(Activity activity, String targetActivityName) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for just the top task, and its topActivity is compared below.
        ComponentName topActivityComponentName = manager.getRunningTasks(1).get(0).topActivity;
        String topActivityName = topActivityComponentName.getClassName();
        // A substring match on the fully qualified class name, so passing getClass().getName() of
        // the caller matches when that exact class is on top.
        if (topActivityName.contains(targetActivityName)) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(activity.getPackageName())) {
                    // Any importance other than background counts as in the foreground. If no
                    // process has the package name, the loop ends and the method returns false.
                    return process.importance != ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_BACKGROUND;
                }
            }
        }
        return false;
    }

    public static void showInfoDialog(Activity context, String title, String message, String submessage) {
        final MessageDialog dialog = new MessageDialog
                .MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message).setSubMessage(submessage)
                .setPositiveButton("好哒", DismissClickListener.getInstance())
                .create();
        dialog.show();
    }

    public static void showTokenTimeoutDialog(Activity context) {
        // The message and cancel texts come from the app's R class, and the OK text comes from
        // zty.composeaudio.R.
        DialogHelper.waitDialog(context)
                .setMessageRes(com.galnerex.youxue.R.string.txt_token_time_out)
                .setNegativeTextRes(com.galnerex.youxue.R.string.txt_token_time_out_cancel)
                .setNegativeListener(LogoutCancelListener.getInstance())
                .setPositiveTextRes(R.string.txt_token_time_out_ok)
                .setPositiveListener(LogoutConfirmListener.getInstance())
                .create().show();
    }
}
