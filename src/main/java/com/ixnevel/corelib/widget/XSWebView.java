package com.ixnevel.corelib.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that H5 pages are shown in.
 */
public class XSWebView extends WebView {

    public XSWebView(Context context) {
        super(context);
    }
}
