/*
 * Logout callback that initTabs stores in AppHolder. When run, it shows the token-timeout dialog
 * only if the home activity's own class is the top activity and its process is not in the
 * background.
 */
package com.galnerex.caidou.ui;

import com.galnerex.caidou.dialog.ActivityHelper;
import com.galnerex.data.callback.Callback;

final class HomeLogoutCallback implements Callback {

    private final HomeActivity2 home;

    private HomeLogoutCallback(HomeActivity2 home) {
        this.home = home;
    }

    public static Callback create(HomeActivity2 home) {
        return new HomeLogoutCallback(home);
    }

    @Override
    public void run() {
        if (ActivityHelper.isActivityInForeground(home, home.getClass().getName())) {
            ActivityHelper.showTokenTimeoutDialog(home);
        }
    }
}
