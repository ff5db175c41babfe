/*
 * Checks both branches of logout. With a listener set, logout notifies it and leaves the token
 * untouched. Without a listener, logout clears the token and user id and finishes the open screen.
 * A minimal BaseActivity subclass provides that screen.
 */
package com.ixnevel.corelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.data.listener.LogoutListener;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import testsupport.AppTestCase;

/** Logging out ends the session and closes the screens, or hands over to the listener. */
public class LogoutTest extends AppTestCase {

    /**
     * The smallest BaseActivity that can be created, so logout has an activity to finish. It
     * reuses the web view layout and returns null as its skin view.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web_view);
        }

        @Override
        protected View initSkinView() {
            return null;
        }
    }

    @Test
    public void logoutClearsTheSessionOrCallsTheListener() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // These session values are set before logout so the test can tell whether they were
        // cleared.
        AppHolder.getInstance().setToken("token-1");
        UserInfoManager.getInstance().setUserId("1001");

        AtomicInteger heard = new AtomicInteger();
        AppHolder.getInstance().setLogoutListener(new LogoutListener() {
            public void onLogout() {
                heard.incrementAndGet();
            }

            public void onTokenInvalid() {
            }
        });
        XSSpUtil.logout();
        assertEquals(1, heard.get());
        // The token is still there after a logout with a listener, so handing over to the listener
        // replaces the local cleanup.
        assertEquals("token-1", AppHolder.getInstance().getToken());

        // Clearing the listener makes the next logout take the local path.
        AppHolder.getInstance().setLogoutListener(null);
        XSSpUtil.logout();
        assertEquals("", AppHolder.getInstance().getToken());
        // Either null or empty counts as a cleared user id.
        assertTrue(UserInfoManager.getInstance().getUserId() == null
                || UserInfoManager.getInstance().getUserId().isEmpty());
        assertTrue(screen.isFinishing());
    }
}
