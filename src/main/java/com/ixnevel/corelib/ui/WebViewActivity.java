/*
 * Opens one page in an in-app WebView: startActivity packs the URL and title into intent extras,
 * and onCreate reads them back to set the title text and load the page.
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixnevel.corelib.R;

/**
 * Shows one web page (e.g. the service rules) inside the app.
 */
public class WebViewActivity extends Activity {
    private static final String EXTRA_URL = "web_view.url";
    private static final String EXTRA_TITLE = "web_view.title";

    /**
     * The URL and title may be null; a null title shows no text and a null URL leaves the page
     * blank.
     */
    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.web_view_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.web_view);
        // With a plain WebViewClient set, link clicks load inside this WebView instead of going to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL extra nothing is loaded, rather than passing null to loadUrl.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        ((WebView) findViewById(R.id.web_view)).destroy();
        // The WebView is destroyed just before the activity's own teardown, so the page stops and
        // releases its resources with the screen.
        super.onDestroy();
    }
}
