/*
 * Static entry points that pass status bar color and light-mode requests to StatusBarUtils unless
 * the disabled flag is set.
 */
package com.example.ui.statusbar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.example.ui.AppResources;

/**
 * 状态栏颜色修改的统一修改
 */
public class StatusBarUtil {

    /**
     * StatusBarWrapper reads this; when it is false, a new wrapper recolors its bar with
     * colorPrimaryDark_second.
     */
    public static boolean tintEnabled = true;

    /**
     * When true, the color methods do nothing and setLightMode returns true without touching the
     * window.
     */
    public static boolean disabled = false;

    public static void setColor(Activity activity, int color) {
        if (!disabled) {
            StatusBarUtils.setColor(activity, color, ContextCompat.getColor(activity.getBaseContext(), AppResources.ColorRes.colorPrimaryDark_second));
        }
    }

    public static void setDefaultColor(Activity activity) {
        if (!disabled) {
            setColor(activity, ContextCompat.getColor(activity, AppResources.ColorRes.colorPrimaryDark_new));
        }
    }

    public static boolean setLightMode(Activity activity, boolean b) {
        if (disabled) return true;
        return StatusBarUtils.setLightMode(activity.getWindow(), b);
    }
}
