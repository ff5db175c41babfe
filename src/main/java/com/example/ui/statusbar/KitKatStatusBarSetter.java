/*
 * Colors the status bar on API 19 by making it translucent and laying a colored StatusBarView
 * across the top of the decor view. A tag lookup lets repeated calls reuse the one view and only
 * change its color.
 */
package com.example.ui.statusbar;

import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

class KitKatStatusBarSetter implements StatusBarColorSetter {

    @TargetApi(19)
    @Override
    public void setColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarTintView = decorView.findViewWithTag("ghStatusBarView");
        if (statusBarTintView == null) {
            statusBarTintView = new StatusBarView(window.getContext());
            statusBarTintView.setTag("ghStatusBarView");
            // WRAP_CONTENT works because StatusBarView measures its own height as the status bar
            // height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(lp);
            decorView.addView(statusBarTintView);
        }
        statusBarTintView.setBackgroundColor(color);
        // Light mode is applied with true on every call, whatever the color.
        StatusBarUtils.applyLightMode(window, true);
    }

}
