package com.ixnevel.corelib.utils;

import android.content.Context;

/**
 * Whether the active network is wifi (XSNetUtils.isWifiState).
 */
public class WiFiUtils {

    public static boolean isWifiConnected(Context context) {
        return XSNetUtils.isWifiState();
    }
}
