/*
 * Hosts a WebView page that talks to native code through a JsBridge registered as WebNativeBridge.
 * The page's calls arrive as JsEventListener events and are moved onto the UI thread, where they
 * drive a SpeechEvaluator (start, stop, cancel evaluation) and the shared AudioPlayer (play local,
 * cached or downloaded audio, or stop). Results go back by loading javascript: URLs into the
 * WebView: evaluation results and errors to commentFun.getResultFromNative, audio duration to the
 * function named in the page's last play request. onCreate builds the managers before the WebView
 * starts loading; the back key releases the WebView and closes the screen, and onDestroy detaches
 * the bridge, player and evaluator listeners.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;
import com.example.ui.image.StringUtil;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.progress.BarProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.h5.a.JsEventListener;
import com.ixnevel.h5.b.AudioPlayer;
import com.ixnevel.h5.b.JsBridge;
import com.ixnevel.h5.b.SpeechEvaluator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.engine.AudioEndInfo;
import com.xs.utils.AiUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/h5/activity_browser")
public class BrowserActivity extends BaseActivity
        implements DownLoadManagerNew.OnDownLoadCallback
        , AudioStateCallback
        , JsEventListener
        , SpeechEvaluator.EvalCallback {

    /**
     * Built in code rather than taken from the layout, and added last to the container, below the
     * progress bar and loading view.
     */
    WebView webView;
    /**
     * Shared instance from AudioPlayer.getInstance(); this activity adds itself as a listener in
     * initManagers and removes itself in onDestroy.
     */
    AudioPlayer audioManager;
    SpeechEvaluator recordManager;
    /**
     * Audio cache folder from StoragePaths; downloaded files are saved here and looked up here by
     * the last segment of their URL.
     */
    public String cacheDir;
    private LinearLayout container;//容器
    private DownLoadManagerNew downloadManager;//文件下载
    private BarProgressView progressBar;//进度
    private View loadingView;//loadingView
    private SToolBar toolBar;//跳转导航
    private JsBridge nativeBridge;//js对象
    /**
     * Set from the callBack field of each playRecordEvent and used by audioUrlDuration; empty
     * until the first play request.
     */
    String callbackName = ""; //js回调方法

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The page to open, read from the "URL" intent extra.
        String url = intent.getStringExtra("URL");

        //init config
        setContentView(R.layout.activity_browser);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮

        cacheDir = StoragePaths.getAudioCacheDir(this);

        //init manager
        initManagers();
        // 初始化界面
        initWebView(url);
        // Record permission is requested after the page has started loading; the answer is handled
        // with request code 1 in handleRecordPermissionResult.
        int permission = ContextCompat.
                checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    private void initManagers() {
        recordManager = new SpeechEvaluator(this);
        recordManager.addListener(this);
        recordManager.initEngine();
        audioManager = AudioPlayer.getInstance();
        audioManager.addListener(this);
        // Downloads report back to this activity through downloadFilesSuccess and
        // downloadFilesFailed.
        downloadManager = new DownLoadManagerNew(this);
    }

    private void initWebView(String url) {
        nativeBridge = JsBridge.create();
        nativeBridge.setListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolBar = findViewById(R.id.id_browser_bar);
        container = findViewById(R.id.line_browser);
        // Cleared first so the container holds only the progress bar, loading view and WebView
        // added below, in that order.
        container.removeAllViews();
        progressBar = new BarProgressView(this);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.
                MATCH_PARENT, DensityUtil2.dip2px(this, 2.0F)));
        progressBar.setColor(getResources().getColor(R.color.colorPrimary));
        // Starts at 10 so the bar is visible before the first progress callback.
        progressBar.setProgress(10);
        loadingView = View.inflate(this, AppResources.LayoutRes.loading_layout, null);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.
                MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(progressBar);
        container.addView(loadingView);

        webView = new WebView(this);
        webView.setLayoutParams(params);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the bridge calls; with LOAD_NO_CACHE each load fetches the
        // page from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String mUserAgent = webSettings.getUserAgentString();
        // Appends " galnerex(<package name>)/<version name>" to the default user agent string.
        webSettings.setUserAgentString(mUserAgent + " galnerex(" + MobileUtil
                .getPackageName() + ")" + "/" + MobileUtil.getAppVersionName());
        // Fixed at 100 so the system font size setting does not scale the page text.
        webSettings.setTextZoom(100);
        // The page calls JsBridge as WebNativeBridge; its calls come back as the JsEventListener
        // methods below, which may run on a background thread, so most of them post their work
        // with runOnUiThread.
        webView.addJavascriptInterface(nativeBridge, "WebNativeBridge");
        webView.loadUrl(url);
        //设置不用系统浏览器打开,直接显示在当前Webview
        class WebChromeClientImpl extends WebChromeClient {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 is never set, so the bar does not show full; onPageFinished hides it
                // instead.
                if (newProgress != 100) {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        }
        class WebViewClientImpl extends WebViewClient {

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
                // One second (1000 ms) after each finished load, the progress bar, loading view
                // and toolbar are hidden; later navigations repeat this with no further effect.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        toolBar.setVisibility(View.GONE);
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }
        }
        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setWebViewClient(new WebViewClientImpl());
        container.addView(webView);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handleRecordPermissionResult(requestCode, grantResults);
    }


    private void handleRecordPermissionResult(int requestCode, int[] grantResults) {
        // 请求被中断时结果数组为空
        if (requestCode == 1 && grantResults.length > 0) {
            // Only the first result is read because only RECORD_AUDIO was requested; a denial
            // shows a long toast and the screen stays open.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showLong("禁止'录音权限'将影响您的使用,请开启");
            }
        }
    }

    /**
     * 释放webview 并finish 该页面
     */
    private void releaseAndFinish() {
        // The WebView is released before finishing, and finish() is skipped when the activity is
        // already finishing.
        releaseWebView();
        if (!isFinishing())
            finish();
    }

    /**
     * 释放webview
     */
    private void releaseWebView() {
        try {
            if (container != null) {
                if (webView != null) {
                    // The WebView is detached from the container before the rest is cleared and
                    // before it is destroyed.
                    container.removeView(webView);
                }
                container.removeAllViews();
            }
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not move through WebView history: it stops playback, releases the WebView and
        // closes the screen, and returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (audioManager != null) {
                    audioManager.playList(false, null);//停止播放
                }
                releaseAndFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Perform any final cleanup before an activity is destroyed.  This can happen either because the
     * activity is finishing (someone called {@link #finish} on it), or because the system is
     * temporarily destroying this instance of the activity to save space.  You can distinguish
     * between these two scenarios with the {@link #isFinishing} method.
     * <p>
     * <p><em>Note: do not count on this method being called as a place for
     * saving data! For example, if an activity is editing data in a content provider, those edits
     * should be committed in either {@link #onPause} or {@link #onSaveInstanceState}, not here.</em>
     * This method is usually implemented to free resources like threads that are associated with an
     * activity, so that a destroyed activity does not leave such things around while the
     * communication process is going on.
     *
     * @see #finish
     * @see #isFinishing
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeBridge != null) {
            nativeBridge.clearListener();
        }
        // The player is a shared instance, so the listener is removed here to stop it from calling
        // back into a destroyed activity.
        audioManager.removeListener(this);
        recordManager.removeListener(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消屏幕常亮
    }

    /**
     * 开始录音
     *
     * @param data 录音参数信息
     */
    @Override
    public void startRecordEvent(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // optString gives "" for a missing refText or coreType, so evaluation still
                    // starts with empty values; only malformed JSON stops it, with the exception
                    // printed.
                    JSONObject jsonObject = new JSONObject(data);
                    String refText = jsonObject.optString("refText");
                    String coreType = jsonObject.optString("coreType");
                    recordManager.startEvaluation(refText, coreType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 停止录音
     */
    @Override
    public void stopRecordEvent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordManager.stopEvaluation();
            }
        });
    }

    /**
     * 取消录音
     */
    @Override
    public void cancelRecordEvent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordManager.cancelEvaluation();
            }
        });
    }

    /**
     * token过期
     */
    @Override
    public void tokenOutTimeEvent() {
        // Does nothing when no token-expired callback is registered in AppHolder.
        if (AppHolder.getInstance().getTokenExpiredCallback() != null) {
            AppHolder.getInstance().getTokenExpiredCallback().onTokenExpired();
        }
    }

    /**
     * 播放录音
     *
     * @param data 要播放录音的参数信息
     */
    @Override
    public void playRecordEvent(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    try {
                        ArrayList<String> playRecordUrlList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws for any missing key; since callBack is read first, a
                        // later missing key leaves callbackName updated but plays nothing.
                        callbackName = jsonObject.getString("callBack");
                        String tokenId = jsonObject.getString("tokenId");
                        String url = jsonObject.getString("url");
                        String type = jsonObject.getString("type");
                        // The list always holds one URL here, so playAudioFiles takes its
                        // single-file path unless a type-2 local recording is found.
                        playRecordUrlList.add(url);
                        playAudioFiles(tokenId, type, playRecordUrlList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 播放混合音频
     */
    final void playAudioFiles(String playRecordId, String audioType, ArrayList<String> playRecordUrlList) {
        // A null or empty list shows a toast and plays nothing.
        if (playRecordUrlList == null || playRecordUrlList.size() == 0) {
            ToastUtils.showShort("音频地址有误");
            return;
        }
        //类型为2时优先使用本地录音
        if ("2".equals(audioType)
                && !StringUtil.isEmpty(playRecordId)
                && !playRecordId.equals("0")
                && !playRecordId.equals("-1")) {
            String cacheRecFile = AiUtil.externalFilesDir(this)
                    + "/record/" + playRecordId + ".wav";
            if (fileExists(cacheRecFile)) {
                audioManager.play(true, cacheRecFile);
                return;
            }
        }

        if (playRecordUrlList.size() == 1) {  // 单个音频播放
            String fname = getFileName(playRecordUrlList.get(0));
            String pname = cacheDir + "/" + fname;
            boolean boo = fileExists(pname);
            if (boo) {
                audioManager.play(true, pname);
            } else {
                FileDownloadEntity downloadEntity = new FileDownloadEntity();
                String tgtFoleder = cacheDir;
                String mixAudio = playRecordUrlList.get(0);
                downloadEntity.setFileDownloadInfo("", mixAudio, tgtFoleder);
                downloadManager.startDownloadTask(downloadEntity);
            }
        } else { // 混合音频播放
            ArrayList<String> playFileArray = new ArrayList<>();
            for (int i = 0; i < playRecordUrlList.size(); i++) {
                String fname = getFileName(playRecordUrlList.get(i));
                String pname = cacheDir + "/" + fname;
                playFileArray.add(pname);
            }
            audioManager.playList(true, playFileArray);
        }
    }

    /**
     * 本地文件是否存在
     *
     * @param strFile 文件路径
     */
    public boolean fileExists(String strFile) {
        // Any exception, such as the NullPointerException that new File(null) throws, is swallowed
        // and reported as false.
        try {
            File f = new File(strFile);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 从url地址中取得文件名
     *
     * @param playRecordUrl 音频地址
     */
    public String getFileName(String playRecordUrl) {
        String aname[] = playRecordUrl.split("/");
        return aname[aname.length - 1];
    }

    /**
     * 暂停播放录音
     */
    @Override
    public void pauseRecordEvent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // playList(false, null) is the same stop call the back key uses.
                    audioManager.playList(false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void OnReadyComplete() {

    }

    /**
     * 评测结果回调
     *
     * @param data 评测结果
     */
    @Override
    public void OnResult(final JSONObject data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result JSON is inserted as the literal argument of
                    // commentFun.getResultFromNative.
                    webView.loadUrl("javascript:commentFun.getResultFromNative(" + data.toString() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 评测结束
     *
     * @param t4Audio 评测结束信息
     */
    @Override
    public void onEnd(final AudioEndInfo t4Audio) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a non-zero error code is reported to the page, as the string 'error'; a
                    // zero code sends nothing from here.
                    if (t4Audio.getErrorCode() != 0) {
                        webView.loadUrl("javascript:commentFun.getResultFromNative(" + "'error'" + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 播放完成
     */
    @Override
    public void audioPlayComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 播放错误
     */
    @Override
    public void audioPlayError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void OnError(String code, String message) {

    }

    /****************def file download **************************/
    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> resultList) {

    }


    /**
     * 音频时长回调
     *
     * @param duration 时长
     */
    @Override
    public void audioUrlDuration(final long duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // E.g. duration 3200 with callBack "playCb" loads
                    // javascript:playCb({"duration":3200}).
                    String string = "{\"duration\":" + duration + "}";
                    webView.loadUrl("javascript:" + callbackName + "("
                            + string + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void downloadUrlsEvent(final String urls) {
    }

    @Override
    public void wxPayActionEvent(String data) {

    }

    @Override
    public void aliPayActionEvent(String data) {

    }

    @Override
    public void homeToExamEvent(String data) {

    }

    @Override
    public void homeToExamDetailsEvent(String data) {

    }

    @Override
    public void nativeFunControlBarEvent(String data) {

    }

    @Override
    public void nativeFunChangeColorEvent(String data) {
        // "color" must be a string holding an integer: 1 restores the default status bar color,
        // and any other number sets colorPrimary.
        String string = (String) JSON.parseObject(data).get("color");
        if (Integer.parseInt(string) == 1) {
            StatusBarUtil.setDefaultColor(this);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void h5EnterVipCenterEvent(String data) {

    }


    @Override
    public void backToNativeEvent(String data) {
        // Closes the screen; the data argument is not read.
        finish();
    }


    @Override
    public void downloadFilesFailed(int errorCode, String errorMsg, FileDownloadEntity entity) {
        LogUtils.debug("downloadFilesFailed code: " + errorCode
                + "  message: " + errorMsg
                + "  entity: " + entity);
    }

    @Override
    public void downloadFilesSuccess(final FileDownloadEntity entity) {
        LogUtils.debug("downloadFilesSuccess entity: " + entity);
        // Only files with an empty tag, as set by playAudioFiles, are played on arrival; others
        // are only logged.
        if ("".equals(entity.fileTag)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        audioManager.play(true, entity.filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
