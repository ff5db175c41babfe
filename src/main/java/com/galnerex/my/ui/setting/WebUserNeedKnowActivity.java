/*
 * Screen reached through its router path that shows the user notice page in a WebView, with
 * JavaScript and DOM storage on and caching off. The WebViewClient only logs page starts, finishes
 * and each requested URL, then defers to the default handling. The toolbar back button closes the
 * screen, and the WebView is destroyed with the activity.
 */
package com.galnerex.my.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.my.R;

@Route(path = "/my/activity_user_need_know")
public class WebUserNeedKnowActivity extends BaseActivity {
  private WebView webView;
  private SToolBar toolBar;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_user_need_know);
    webView = (WebView) findViewById(R.id.webview);
    toolBar = (SToolBar) findViewById(R.id.id_setting_tool_bar);
    toolBar.setLeftClickListener(view -> finish());
    initWebView();
  }

  private void initWebView() {
    WebSettings ws = webView.getSettings();
    ws.setJavaScriptEnabled(true);
    ws.setDomStorageEnabled(true);
    // LOAD_NO_CACHE fetches the page from the network every time, so an updated notice shows on
    // the next open.
    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        LogUtils.error("onPageStarted");
        super.onPageStarted(webView, s, bitmap);
      }

      // Logs every resource URL and returns the default response, so no request is changed.
      @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtils.error(url);
        return super.shouldInterceptRequest(view, url);
      }

      @Override public void onPageFinished(WebView webView, String s) {
        LogUtils.error("onPageFinished");
        super.onPageFinished(webView, s);
      }
    });
    webView.loadUrl("https://data.app.example/agreement/0/instructions.html");
  }

  @Override protected View initSkinView() {
    return null;
  }

  @Override protected void onDestroy() {
    // The WebView is destroyed before the base onDestroy so its resources are freed while the
    // activity is being torn down.
    webView.destroy();
    super.onDestroy();
  }
}
