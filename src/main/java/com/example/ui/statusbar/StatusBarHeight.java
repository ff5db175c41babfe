package com.example.ui.statusbar;

import android.content.Context;

/**
 * Height of the system status bar in pixels.
 */
class StatusBarHeight {

    static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
