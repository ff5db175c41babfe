package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers for a screen.
 */
public class ActivityUtil {

    /** Dims (alpha below 1) or restores (1) the whole window of the activity, e.g. behind a pop-up. */
    public static void updateActivityAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
