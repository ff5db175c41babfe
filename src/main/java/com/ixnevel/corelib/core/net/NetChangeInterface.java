package com.ixnevel.corelib.core.net;

/**
 * Network changes: 0 wifi, 1 mobile, 2 disconnected.
 */
public interface NetChangeInterface {
    void onNetChangeListener(int netState);
}
