/*
 * Turns connectivity broadcasts into one integer network state for an optional callback: 0 for a
 * connected wifi network, 1 for connected mobile, and 2 when the reported network is not connected
 * or not available. Broadcasts with another action, or without network info, produce nothing.
 */
package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver {
  private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();
  public NetChangeInterface mNetChangeCallback;

  public void setNetChangeCallback(NetChangeInterface mNetChangeCallback) {
    this.mNetChangeCallback = mNetChangeCallback;
  }

  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
      NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
      if (networkInfo != null) {
        // A network counts as up only if it is CONNECTED and available. A connected network of any
        // type other than wifi or mobile falls through both branches and sends no callback.
        if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
          // 0: wifi, 1: mobile, 2: disconnected
          if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            if (mNetChangeCallback != null) {
              mNetChangeCallback.onNetChangeListener(0);
            }
          } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (mNetChangeCallback != null) {
              mNetChangeCallback.onNetChangeListener(1);
            }
          }
        } else {
          if (mNetChangeCallback != null) {
            mNetChangeCallback.onNetChangeListener(2);
          }
        }
      }
    }
  }
}
