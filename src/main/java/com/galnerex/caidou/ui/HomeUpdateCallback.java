/*
 * Callback that onCreate stores in AppHolder after its checks, replacing HomeLogoutCallback. It
 * acts the same way, showing the token-timeout dialog only while the home activity is on top and
 * its process is not in the background.
 */
package com.galnerex.caidou.ui;

import com.galnerex.caidou.dialog.ActivityHelper;
import com.galnerex.data.callback.Callback;

final class HomeUpdateCallback implements Callback {

    private final HomeActivity2 home;

    private HomeUpdateCallback(HomeActivity2 home) {
        this.home = home;
    }

    public static Callback create(HomeActivity2 home) {
        return new HomeUpdateCallback(home);
    }

    @Override
    public void run() {
        if (ActivityHelper.isActivityInForeground(home, home.getClass().getName())) {
            ActivityHelper.showTokenTimeoutDialog(home);
        }
    }
}
