/*
 * OkHttp interceptor that rewrites each request with fixed platform and version headers and a
 * User-Agent built from the default agent plus the package name and version name. The agent is
 * built on the first request and cached in the instance field, so later requests reuse it. Debug
 * builds log the agent before and after the rewrite.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.galnerex.data.app.AppHolder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加header
 */

public class RequestHeaderInterceptor implements Interceptor {
    private static final String USER_AGENT = "User-Agent";
    private static final String SS_PLATFORM = "SSPLATFORM";
    private static final String SS_PLATFORM_VALUE = "android";
    private static final String SS_VERSION = "SSVERSION";
    private static final String SS_VERSION_VALUE = "5";

    /**
     * Empty until the first request; if the package lookup fails it stays unset, and building is
     * tried again on the next request.
     */
    private String userAgent;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (AppHolder.getInstance().isDebug()) {
            Log.w("RequestHeaderInt", "intercept: " + chain.request().header(USER_AGENT));
        }
        if (TextUtils.isEmpty(userAgent)) {
            Application application = AppHolder.getInstance().getApplication();
            String packageName = AppHolder.getInstance()
                    .getApplication()
                    .getBaseContext()
                    .getPackageName();
            try {
                String versionName = application.getBaseContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
                // Example result: the default agent followed by " galnerex(<package>)/2.3.0" for
                // versionName 2.3.0.
                userAgent = getUserAgent() + " galnerex(" + packageName + ")/" + versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // header() replaces any existing value, so a User-Agent set by the caller is overwritten.
        Request request = chain.request().newBuilder()
                .header(SS_PLATFORM, SS_PLATFORM_VALUE)
                .header(SS_VERSION, SS_VERSION_VALUE)
                .header(USER_AGENT, userAgent).build();
        if (AppHolder.getInstance().isDebug()) {
            Log.w("RequestHeaderInt", "intercept: " + request.header(USER_AGENT));
        }
        return chain.proceed(request);
    }


    /**
     * Prefers the WebView default agent on API 17 and up when an application is available, and
     * falls back to the http.agent system property when it is not or when WebSettings throws.
     */
    private static String getUserAgent() {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= 17) {//17以上
            try {
                Application application = AppHolder.getInstance().getApplication();
                if (application != null) {
                    userAgent = WebSettings.getDefaultUserAgent(application);
                } else {
                    userAgent = System.getProperty("http.agent");
                }
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {//17以下
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


}
