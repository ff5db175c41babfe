/*
 * Static helpers that check a mobile number string with an anchored regex, read the package name
 * and version name through the AppHolder context, read the app's debuggable flag, and format the
 * screen's pixel size and density as text.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.example.ui.image.NetworkUtil;
import com.galnerex.data.app.AppHolder;

import java.util.regex.Pattern;

/**
 * Facts about the phone number format, this app's package and the screen.
 */
public class MobileUtil {
    /** An 11-digit mainland mobile number starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobile(String mobile) {
        // Null or empty input fails before the regex runs. "13800000000" passes; 10 or 12 digits,
        // or a first digit other than 1, fail.
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static String getPackageName() {
        return AppHolder.getInstance().getContext().getPackageName();
    }

    public static String getAppVersionName() {
        return NetworkUtil.getAppVersionName(AppHolder.getInstance().getContext());
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is set when the build is marked debuggable; any exception while
            // reading it counts as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** "widthxheight:dpi" of the screen, e.g. "1080x1920:480". */
    public static String getScreenDpiInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + ":" + metrics.densityDpi;
    }
}
