/*
 * Singleton preferences store built on SPUtils with the application context at class load, plus
 * logout handling. logout hands off to a registered LogoutListener when there is one; otherwise
 * realLogoutAction clears a stored key, the session and user info, exits all activities and opens
 * the login screen.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;

import com.ixnevel.corelib.core.ActivityManager;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.data.listener.LogoutListener;

public class XSSpUtil extends SPUtils {
    /**
     * Created on first use of the class, so AppHolder must already hold the application.
     */
    private static XSSpUtil instance = new XSSpUtil(AppHolder.getInstance().getApplication());

    private XSSpUtil(Context context) {
        super(context);
    }

    public static XSSpUtil getSingleInstance() {
        return instance;
    }

    public static void logout() {
        LogoutListener listener = AppHolder.getInstance().getLogoutListener();
        if (listener == null) {
            realLogoutAction();
        } else {
            listener.onLogout();
        }
    }

    public static void realLogoutAction() {
        getSingleInstance().putString("mock_filter_key", "");
        AppHolder.getInstance().clearSession();
        UserInfoManager.getInstance().clear();
        // Stored data is cleared before the activities exit and the login screen opens.
        ActivityManager.getInstance().exitAllActivity();
        ARouterNavigator.getInstance().openLogin();
    }
}
