/*
 * One-shot network observer for BaseWelcomeActivity. On the first connected notification it posts
 * message 0 to the activity's handler, which re-runs initConfig. It then clears the global
 * observer so that later changes are ignored.
 */
package com.galnerex.caidou.ui.guide;

import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;

final class NetStateListener implements XSNetWorkStateReceiver.OnNetObserverListener {

    private final BaseWelcomeActivity activity;

    public static XSNetWorkStateReceiver.OnNetObserverListener create(BaseWelcomeActivity activity) {
        return new NetStateListener(activity);
    }

    private NetStateListener(BaseWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetStateChanged(boolean b) {
        // A false value leaves this observer registered, so it waits for a later connection.
        if (b) {
            activity.handler.sendEmptyMessage(0);
            XSNetWorkStateReceiver.setNetStateObserver(null);
        }
    }

}
