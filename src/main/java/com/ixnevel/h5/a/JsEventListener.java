/*
 * Callback contract behind the web page bridge: JsBridge forwards each page call to one of these
 * methods, passing the raw JSON string the page sent where the method takes one. The calls cover
 * session expiry, the top bar, payment, downloads, audio recording and playback, and moving to
 * native screens.
 */
package com.ixnevel.h5.a;

public interface JsEventListener {
    void tokenOutTimeEvent();  //js上报token过期了

    void nativeFunControlBarEvent(String json);  //原生功能控制bar

    void nativeFunChangeColorEvent(String json);  //设置顶部bar的背景色(安卓Android)

    void wxPayActionEvent(String json);

    void aliPayActionEvent(String json);

    void downloadUrlsEvent(String json);

    void playRecordEvent(String json);  //播放录音,需要带url参数

    void pauseRecordEvent();

    void startRecordEvent(String json);  //开始录音

    void stopRecordEvent();  //关闭录音

    void cancelRecordEvent(); //取消录音操作

    void h5EnterVipCenterEvent(String json); //h5跳原生VIP个人中心

    void homeToExamDetailsEvent(String json);  //js跳到卷子详情

    void homeToExamEvent(String json); //js跳到答题

    void backToNativeEvent(String json);
}
