package com.ixnevel.corelib.utils;

import com.example.ui.image.Logger;

/**
 * corelib's name for the app's Logger; a null message is logged as "null".
 */
public final class LogUtils {

    public static void debug(String message) {
        Logger.debug(String.valueOf(message));
    }

    public static void error(String message) {
        Logger.error(String.valueOf(message));
    }

    public static void warn(String message) {
        Logger.logFormatted(Logger.LogLevel.WARN, String.valueOf(message));
    }
}
