/*
 * Holds static text formatters: price strings with two decimals, time parts padded to two digits,
 * and collapsing of repeated line feeds.
 */
package com.ixnevel.mockexam.utils;

import java.text.DecimalFormat;

/**
 * Description: 针对格式化方法
 */
public class FormatUtils {

    /**
     * 格式化价格
     */
    public static String formatPrice(String price) {
        // Unparseable or null input is caught and left at 0, so the result is 0.00.
        double p = 0d;
        try {
            p = Double.parseDouble(price);
        } catch (Exception e) {

        }
        return formatPrice(p);
    }

    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
        return decimalFormat.format(price);
    }

    /**
     * 格式化播放时间
     */
    public static String formatPlayTime(double second) {
        // The 00 pattern pads to at least two digits, so 5 becomes 05 while 125 stays 125.
        DecimalFormat decimalFormat = new DecimalFormat("#####00");
        return decimalFormat.format(second);
    }

    /**
     * 合并连续换行
     *
     * @param text 原文本
     * @return 结果
     */
    public static String removeLineFeed(String text) {

        StringBuilder sb = new StringBuilder(text.trim());
        boolean lastIsLineFeed = false;
        boolean currentIsLineFeed = false;
        // Scanning from the end, lastIsLineFeed tracks the character to the right, so each \n
        // followed by another \n is deleted and a run collapses to one: a\n\n\nb becomes a\nb.
        for (int i = sb.length() - 1; i >= 0; i--) {
            char currentTrim = sb.charAt(i);
            if (currentTrim == '\n') {
                currentIsLineFeed = true;
            } else {
                currentIsLineFeed = false;
            }
            if (currentIsLineFeed && lastIsLineFeed) {
                sb.deleteCharAt(i);
            }
            lastIsLineFeed = currentIsLineFeed;
        }
        return sb.toString();
    }
}
