/*
 * Reports the pixel size of the default display and throttles repeated clicks through a shared
 * static timestamp.
 */
package com.ixnevel.corelib.utils;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galnerex.data.app.AppHolder;

public class XSScreenUtils {

    public static int[] getScreenParams() {
        // Index 0 holds the width and index 1 the height; both stay 0 when no WindowManager is
        // returned.
        int[] heightWidth = new int[2];
        Application application = AppHolder.getInstance().getApplication();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            heightWidth[0] = metrics.widthPixels;
            heightWidth[1] = metrics.heightPixels;
            return heightWidth;
        }
        return heightWidth;
    }


    /******************Fast Click ******************/
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 300;
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // A click less than 300 ms after the previous one counts as fast: clicks at 1000 ms and
        // 1200 ms make the second one fast. The first call compares against 0 and is never fast.
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        // Updated even for fast clicks, so a steady stream of taps 200 ms apart keeps being
        // reported as fast.
        lastClickTime = currentClickTime;
        return flag;
    }
}
