package com.ixnevel.corelib.core;

/**
 * HTML colour patterns for scored text: each wraps one piece of text (String.format %s) before
 * Html.fromHtml renders it.
 */
public class ColorConfig {
    public static String mGrayFormat = "<font color=\"#999999\">%s</font>";
    public static String mRedFormat = "<font color=\"#F44336\">%s</font>";
    public static String mGreenFormat = "<font color=\"#4CAF50\">%s</font>";
    public static String mBlueFormat = "<font color=\"#2196F3\">%s</font>";
}
