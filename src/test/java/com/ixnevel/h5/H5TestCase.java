/*
 * Signs a seed user in and reads back what a Robolectric WebView and toast last showed. signIn
 * points the app's API and H5 base addresses at the back end, signs in by request and stores the
 * user's id and class with VIP off. bridge, lastUrl and lastToast read Robolectric shadows.
 */
package com.ixnevel.h5;

import android.webkit.WebView;
import android.widget.TextView;

import com.example.ui.model.UserInfoEntity;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.ixnevel.corelib.R;
import com.ixnevel.h5.b.JsBridge;

import org.robolectric.shadows.ShadowToast;


import testsupport.AppTestCase;

import static org.robolectric.Shadows.shadowOf;

/** Signs a seed user in against the stand-in back end, the way the login screen leaves the app. */
public abstract class H5TestCase extends AppTestCase {

    protected static UserInfoEntity signIn(String mobile) throws Exception {
        AppHolder.getInstance().setBaseUrl(backend().baseUrl());
        // The H5 base is the back end's base plus "h5", so H5 page addresses land on the same
        // server.
        AppHolder.getInstance().setH5BaseUrl(backend().baseUrl() + "h5");
        UserInfoEntity user = signInByRequest(mobile, "123456");
        UserInfoManager.getInstance().setUserId(user.getId());
        UserInfoManager.getInstance().setClassId(user.getClassId());
        // Every test user starts as non-VIP (0), whatever the sign-in returned.
        UserInfoManager.getInstance().setIsVip(0);
        return user;
    }

    /** The page's script calls the native side through this object. */
    protected static JsBridge bridge(WebView webView) {
        return (JsBridge) shadowOf(webView).getJavascriptInterface("WebNativeBridge");
    }

    protected static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        // Takes the text of R.id.id_tv_toast inside a custom toast view, and falls back to the
        // toast's plain text when there is no view or no such child.
        TextView warn = ShadowToast.getLatestToast().getView() == null ? null
                : ShadowToast.getLatestToast().getView().findViewById(R.id.id_tv_toast);
        return warn != null ? warn.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
