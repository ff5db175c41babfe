/*
 * Holds one package-visible static flag, enabled, which starts false.
 */
package com.example.ui.statusbar;

/**
 * 状态栏配置项
 */
public class StatusBarConfig {
    static boolean enabled = false;
}
