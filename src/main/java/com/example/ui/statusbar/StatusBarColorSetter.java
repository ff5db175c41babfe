package com.example.ui.statusbar;

import android.view.Window;

/**
 * Strategy for tinting a window's status bar with a given color.
 */
interface StatusBarColorSetter {

    /**
     * 设置状态栏颜色
     *
     * @param context 窗体
     * @param color   颜色
     */
    public void setColor(Window context, int color);

}
