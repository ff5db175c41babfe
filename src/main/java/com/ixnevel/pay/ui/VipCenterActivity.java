/*
 * Hosts the VIP-center H5 page in a WebView and answers calls from its JavaScript bridge. When the
 * page asks for a WeChat or Alipay payment, the payMsg is read from the request and handed to a
 * runnable on the UI thread. Alipay results come back as messages on the handler. A success is
 * posted as an EventBus event, which onEventHandler turns into a dialog that marks the user as VIP
 * and reloads the page.
 */
package com.ixnevel.pay.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.dialog.DialogHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.ALIPayResultEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.b.JsBridge;
import com.ixnevel.h5.a.JsEventListener;
import com.ixnevel.h5.url.H5PathUtils;
import com.ixnevel.pay.R;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.PrefsStore;
import com.galnerex.data.app.UserInfoManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/pay/activity_vip_center")
public class VipCenterActivity extends BaseActivity implements JsEventListener {

    private LinearLayout container;
    private WebView webView;

    private JsBridge nativeBridge;
    private String url;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * 支付宝回调
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Only what == 1 is handled; any other message is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is expected to be the String-to-String Alipay result map from which
                    // the entity reads resultStatus.
                    ALIPayResultEntity payResult = new ALIPayResultEntity((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Success shows nothing here: event 50000100 is posted, and onEventHandler
                        // below turns it into the success dialog and the reload.
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        ToastUtils.showWarnToast("支付取消");
                    } else {
                        // Any other status, including a null one, is logged and reported as a
                        // generic failure.
                        LogUtils.debug("支付宝 error code: " + resultInfo);
                        ToastUtils.showWarnToast("支付失败");
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        container = (LinearLayout) findViewById(R.id.line_browser);

        // Kept in a field so the same address can be loaded again after a successful payment.
        url = H5PathUtils.buildVipCenterUrl();
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // One bridge serves every loadPage call; its listener is this activity, whose
        // JsEventListener methods receive the page's calls.
        nativeBridge = JsBridge.create();
        nativeBridge.setListener(this);
        loadPage(url, layoutParams);
    }

    private void loadPage(String url, LinearLayout.LayoutParams layoutParams) {
        // Each load empties the container and destroys the old WebView before building a fresh
        // one, so a reload starts from a new instance.
        container.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(this);
        webView.setLayoutParams(layoutParams);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With caching off, every load, including the reload after payment, requests the page from
        // the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //添加UA
        settings.setUserAgentString(settings.getUserAgentString() + " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName());

        // The page reaches native code through the global name WebNativeBridge; renaming it breaks
        // those calls.
        webView.addJavascriptInterface(nativeBridge, "WebNativeBridge");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error("shouldInterceptRequest");
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                super.onPageFinished(view, url);
            }


        });
        webView.loadUrl(url);
        container.addView(webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is detached before being destroyed, and the field is cleared so no later call
        // touches it.
        if (webView != null) {
            container.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Clearing the listener drops the bridge's reference to this destroyed activity.
        nativeBridge.clearListener();
    }

    @Override
    public void startRecordEvent(String idCode) {

    }

    @Override
    public void playRecordEvent(String idCode) {

    }

    @Override
    public void pauseRecordEvent() {

    }

    @Override
    public void cancelRecordEvent() {

    }

    @Override
    public void stopRecordEvent() {

    }

    @Override
    public void downloadUrlsEvent(String urlsEvent) {

    }

    @Override
    public void tokenOutTimeEvent() {
        // Token expiry is forwarded only when an app-wide token-out callback is registered.
        if (AppHolder.getInstance().getTokenOutCallback() != null) {
            AppHolder.getInstance().getTokenOutCallback().onTokenOut();
        }
    }

    /**
     * 微信支付
     */
    @Override
    public void wxPayActionEvent(String result) {
        // The page sends a JSON object whose payMsg field holds the payment payload.
        Map<String, Object> params = JSON.parseObject(result);
        String payMsg = (String) params.get("payMsg");
        LogUtils.debug("微信支付：H5传递：" + payMsg);
        runOnUiThread(WxPayRunnable.create(this, payMsg));
    }

    /**
     * 支付宝支付
     */
    @Override
    public void aliPayActionEvent(String result) {
        Map<String, Object> params = JSON.parseObject(result);
        String payMsg = (String) params.get("payMsg");
        LogUtils.debug("支付宝支付：H5传递：" + result);
        // Unlike the WeChat path, the runnable passes the activity's handler along for the result.
        runOnUiThread(AliPayRunnable.create(this, payMsg));
    }

    @Override
    public void homeToExamEvent(String result) {

    }

    @Override
    public void homeToExamDetailsEvent(String result) {

    }

    @Override
    public void nativeFunControlBarEvent(String result) {

    }

    @Override
    public void nativeFunChangeColorEvent(String result) {
        // The color field is a numeric string: 1 restores the default status-bar colour, and any
        // other number applies colorPrimary.
        Map<String, Object> params = JSON.parseObject(result);
        String color = (String) params.get("color");
        int type = Integer.parseInt(color);
        if (type == 1) {
            StatusBarUtil.setDefaultColor(this);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void h5EnterVipCenterEvent(String result) {

    }

    @Override
    public void backToNativeEvent(String result) {
        finish();
    }

    /**
     * Used by WxPayRunnable. For example, "{}" returns true, while "abc" or "[]" returns false
     * because JSONObject accepts only an object text.
     */
    public boolean isJson(String result) {
        try {
            new JSONObject(result);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 50000100:
                // setCancelable(false) keeps back presses and outside taps from closing the
                // dialog, so the updates run only through the positive button.
                DialogHelper.successfulDialog(this).setCancelable(false).setPositiveTextRes(R.string.txt_add_to_class_ok)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The VIP flag and the preference flag are stored first, and then
                                // the same URL is loaded into a new WebView.
                                UserInfoManager.getInstance().setIsVip(1);
                                PrefsStore.getInstance(VipCenterActivity.this).setAddToClassDone(true);
                                loadPage(url, layoutParams);
                            }
                        })
                        .setMessage("付款成功！")
                        .create()
                        .show();
                break;
            default:
                break;
        }
    }
}
