// Stand-in for the speech-evaluation SDK (not served by any registry): its log.
package com.xs.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("SingEngine", String.valueOf(msg));
    }
}
