/*
 * Keeps one process-wide receiver and intent filter. registerReceiver installs a forwarding
 * callback and then registers with the given context. unRegisterReceiver clears that callback and
 * then unregisters, so unregistering a receiver that is not registered makes Android throw
 * IllegalArgumentException.
 */
package com.ixnevel.corelib.core.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetWorkReceiverManager {

  private static NetWorkReceiverManager mNetWorkReceiverManager;

  public void setNetChangeCallback(NetChangeInterface netChangeCallback) {
    this.mNetChangeCallback = netChangeCallback;
  }

  private NetChangeInterface mNetChangeCallback;

  public static NetWorkReceiverManager instance() {
    if (mNetWorkReceiverManager == null) {
      mNetWorkReceiverManager = new NetWorkReceiverManager();
    }
    return mNetWorkReceiverManager;
  }

  private ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();

  private IntentFilter filter = new IntentFilter();

  private NetWorkReceiverManager() {
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    filter.addAction("android.net.wifi.STATE_CHANGE");
  }

  public void registerReceiver(Context context) {
    // The lambda reads mNetChangeCallback when each broadcast arrives, so setNetChangeCallback
    // works before or after registration.
    receiver.setNetChangeCallback(netType -> {
      if (mNetChangeCallback != null) {
        mNetChangeCallback.onNetChangeListener(netType);
      }
    });
    context.registerReceiver(receiver, filter);
  }

  public void unRegisterReceiver(Context context) {
    receiver.setNetChangeCallback(null);
    context.unregisterReceiver(receiver);
  }
}
