package com.ixnevel.corelib.manager;

/**
 * Holds the native bar state that an H5 page last asked for (nativeFun_controlBar).
 */
public class StateUpdateManager {
    private static final StateUpdateManager INSTANCE = new StateUpdateManager();
    private volatile boolean barShown = true;

    public static StateUpdateManager getInstance() {
        return INSTANCE;
    }

    public void notifyStateUpdate(boolean isShow) {
        barShown = isShow;
    }
}
