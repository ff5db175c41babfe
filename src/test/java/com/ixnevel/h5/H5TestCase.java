package com.ixnevel.h5;

import android.webkit.WebView;
import android.widget.TextView;

import com.example.ui.model.UserInfoEntity;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.h5.b.JsBridge;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestCase;

import static org.robolectric.Shadows.shadowOf;

/** Signs a seed user in against the stand-in back end, the way the login screen leaves the app. */
public abstract class H5TestCase extends AppTestCase {

    protected static UserInfoEntity signIn(String mobile) throws Exception {
        AppHolder.getInstance().setBaseUrl(backend().baseUrl());
        AppHolder.getInstance().setH5BaseUrl(backend().baseUrl() + "h5");
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object data) {
                answer.set(data);
            }

            @Override
            public void onFailed(String msg) {
                answer.set(msg);
            }
        };
        util.sendLoginRequest(mobile, "123456");
        idleUntil(() -> answer.get() != null, 5000);
        UserInfoEntity user = (UserInfoEntity) answer.get();
        AppHolder.getInstance().setToken(user.getUserToken());
        UserInfoManager.getInstance().setUserId(user.getId());
        UserInfoManager.getInstance().setClassId(user.getClassId());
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
        TextView warn = ShadowToast.getLatestToast().getView() == null ? null
                : ShadowToast.getLatestToast().getView().findViewById(R.id.id_tv_toast);
        return warn != null ? warn.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
