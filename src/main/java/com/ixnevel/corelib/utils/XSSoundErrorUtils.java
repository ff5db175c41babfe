/*
 * Routes error codes: only 70006 is handled, by calling the optional action and returning true,
 * and any other code returns false with nothing done. RecordPermissionErrorAction handles the
 * error by showing a record-audio permission dialog over an activity, either one passed in or the
 * current top of XSActivityManager's stack.
 */
package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;

import com.example.ui.widget.dialog.DialogHelper;

public class XSSoundErrorUtils {
    public static boolean dealSSoundError(int error, OnErrorAction action) {
        boolean errorHandled = false;
        switch (error) {
            case 70006:
                if (action != null) {
                    action.onError(error);
                }
                // Reported as handled even when no action was supplied.
                errorHandled = true;
                break;
        }
        return errorHandled;
    }

    public interface OnErrorAction {
        void onError(int error);
    }

    public static class RecordPermissionErrorAction implements OnErrorAction {
        private Activity activity;

        private RecordPermissionErrorAction(Activity activity) {
            this.activity = activity;
        }

        public static RecordPermissionErrorAction create(Activity activity) {
            // Returns null instead of throwing, and dealSSoundError accepts a null action.
            if (activity == null) return null;
            return new RecordPermissionErrorAction(activity);
        }

        public static RecordPermissionErrorAction create() {
            Activity currentActivity = XSActivityManager.singleInstance().currentActivity();
            // Gives null when the stack is empty or the top activity is finishing, so no dialog is
            // shown over a closing screen.
            if (currentActivity == null || currentActivity.isFinishing()) return null;
            return new RecordPermissionErrorAction(currentActivity);
        }
        @Override
        public void onError(int error) {
            DialogHelper.showPermissionDialog(activity, Manifest.permission.RECORD_AUDIO);
        }
    }
}
