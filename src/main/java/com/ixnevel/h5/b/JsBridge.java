/*
 * Object exposed to WebView page script. Each annotated method logs the call and forwards it to
 * the single JsEventListener, passing the page's JSON string through unchanged. Payment is the
 * exception: its string is parsed to choose between two handlers. Methods whose event takes no
 * argument drop the string after logging it. WebView invokes these methods on its own background
 * thread, so listener code runs off the UI thread.
 */
package com.ixnevel.h5.b;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.ixnevel.h5.a.JsEventListener;

import java.util.Map;

public class JsBridge {
    /**
     * Must be non-null whenever the page can call in, since every bridge method calls it directly;
     * setListener has to come before the page loads its script.
     */
    private JsEventListener listener;

    private JsBridge() {
    }

    public static JsBridge create() {
        return new JsBridge();
    }

    public void setListener(JsEventListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    @JavascriptInterface
    public void nativeFun_tokenOverdue(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_tokenOverdue:" + info);
        listener.tokenOutTimeEvent();  //token过期了
    }

    @JavascriptInterface
    public void nativeFun_controlBar(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_controlBar: " + info);
        listener.nativeFunControlBarEvent(info);  //原生功能控制bar
    }

    @JavascriptInterface
    public void nativeFun_changeColor(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_changeColor : " + info);
        listener.nativeFunChangeColorEvent(info);  //设置顶部bar的背景色(安卓Android)
    }

    @JavascriptInterface
    public void nativeFun_toPay(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_toPay: " + info);
        Map<String, Object> mapTypes = JSON.parseObject(info);
        // payWay is read as a JSON string, so {"payWay":"2"} parses to 2 and goes to
        // aliPayActionEvent with the whole original JSON; any other number does nothing.
        int payWay = Integer.parseInt((String) mapTypes.get("payWay"));
        // payWay: 1微信 2支付宝
        if (payWay == 1) {
            listener.wxPayActionEvent(info);
        } else if (payWay == 2) {
            listener.aliPayActionEvent(info);
        }
    }

    @JavascriptInterface
    public void nativeFun_downLoad(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_downLoad: " + info);
        listener.downloadUrlsEvent(info);
    }

    @JavascriptInterface
    public void nativeFun_sendUrl(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_sendUrl json: " + info);
        // The page's sendUrl call becomes playRecordEvent, with the JSON unchanged.
        listener.playRecordEvent(info);
    }

    @JavascriptInterface
    public void nativeFun_stopPlay(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_stopPlay json: " + info);
        // stopPlay maps to pauseRecordEvent, and the argument is not forwarded.
        listener.pauseRecordEvent();
    }

    @JavascriptInterface
    public void nativeFun_record(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_record: " + info);
        listener.startRecordEvent(info);
    }

    @JavascriptInterface
    public void nativeFun_stopRecord(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_stopRecord: " + info);
        listener.stopRecordEvent();
    }

    @JavascriptInterface
    public void nativeFun_cancelRecord(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_cancelRecord: " + info);
        listener.cancelRecordEvent();
    }

    @JavascriptInterface
    public void nativeFun_enterExam(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_enterExam: " + info);
        // enterExam goes to homeToExamEvent, and enterExamDetails below goes to
        // homeToExamDetailsEvent.
        listener.homeToExamEvent(info);
    }

    @JavascriptInterface
    public void nativeFun_enterExamDetails(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_enterExamDetails: " + info);
        listener.homeToExamDetailsEvent(info);
    }

    @JavascriptInterface
    public void nativeFun_enterVipCenter(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_enterVipCenter: " + info);
        listener.h5EnterVipCenterEvent(info);
    }

    @JavascriptInterface
    public void nativeFun_backToNative(String info) {
        Log.w("WebViewJavascriptBridge", "nativeFun_backToNative: " + info);
        listener.backToNativeEvent(info);
    }
}
