package com.example.ui.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and dark-icon ("light") mode on a window.
 */
public class StatusBarUtils {

    /**
     * Dark status bar icons over a light bar. Returns false where the system has no such mode
     * (before Android 6).
     */
    public static boolean setLightMode(Window window, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }

    public static void setStatusBarMode(Window window, boolean light) {
        setLightMode(window, light);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        setLightMode(window, light);
    }

    public static void applyLightMode(Window window, boolean light) {
        setLightMode(window, light);
    }

    /**
     * Paints the status bar with color; where its icons cannot turn dark, with darkColor so that
     * the white icons stay readable.
     */
    public static void setColor(Activity activity, int color, int darkColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(setLightMode(window, true) ? color : darkColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            new KitKatStatusBarSetter().setColor(window, darkColor);
        }
    }
}
