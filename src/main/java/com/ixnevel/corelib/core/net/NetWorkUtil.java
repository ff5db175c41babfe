/*
 * Process-wide helper that queries ConnectivityManager for the active network each time it is
 * called. isConnected is true only when an active network exists and reports itself both connected
 * and in state CONNECTED. isWifi checks only that the active network has the wifi type, not its
 * connection state. Both return false when the system service is null.
 */
package com.ixnevel.corelib.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
  private static NetWorkUtil mNetWorkUtil;

  public static NetWorkUtil instance() {
    if (mNetWorkUtil == null) {
      mNetWorkUtil = new NetWorkUtil();
    }
    return mNetWorkUtil;
  }

  private NetWorkUtil() {

  }

  public boolean isConnected(Context context) {
    boolean isConnect = false;
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager != null) {
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if (networkInfo != null && networkInfo.isConnected()
          && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
        isConnect = true;
      }
    }
    return isConnect;
  }

  public boolean isWifi(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager != null && manager.getActiveNetworkInfo() != null
        && manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
  }
}
