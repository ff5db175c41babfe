/*
 * Hosts a web page in a WebView that is built at runtime, and turns the page's JavaScript bridge
 * calls into native audio playback, file downloads, speech evaluation, routing and exit handling.
 * setupViews wires the views and creates the JsBridge, audio player, download manager and
 * evaluation engine helper. initData and initHomeUI then use the network state and the stored
 * class id to choose between the add-class panel, the no-network panel and a freshly built
 * WebView. Bridge handlers store the page's callback function names in fields, and later download,
 * duration and evaluation results return to the page by loading a javascript: URL into mWebView.
 * Public static flags make onResume rebuild the page once and then clear them.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.image.ButtonStyler;
import com.example.ui.image.DensityUtil2;
import com.example.ui.image.StringUtil;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.progress.BarProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.constant.XSConstant;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.manager.StateUpdateManager;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.widget.XSWebView;
import com.ixnevel.h5.R;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.h5.a.JsEventListener;
import com.ixnevel.h5.b.AudioPlayer;
import com.ixnevel.h5.b.JsBridge;
import com.ixnevel.h5.b.SpeechEvaluator;
import com.ixnevel.h5.url.H5PathUtils;
import com.galnerex.caidou.dialog.ActivityHelper;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.data.callback.NavigationCallback;
import com.engine.AudioEndInfo;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomeWork作业
 */
@Keep
public class H5Fragment extends BaseFragment implements
        DownLoadManagerNew.OnDownLoadCallback,
        RequestUtil.OnHttpCallBack,
        AudioStateCallback,
        JsEventListener,
        SpeechEvaluator.UrlSwitchListener,
        SpeechEvaluator.EvalCallback {

    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    /**
     * 是否隐藏状态栏
     */
    public static final String BUNDLE_HIDE_STATUS = "hide_status";
    /**
     * Argument key for the page URL; newInstance writes it and initProviderToolBar reads it.
     */
    public static final String BUNDLE_LOAD_URL = "LOADURL";
    /**
     * Boolean argument key; the inner toolbar appears only when this is true and the URL argument
     * is non-empty.
     */
    public static final String BUNDLE_USE_INNER_TOOL_BAR = "use_inner_toolbar";
    private static final String TAG = "HomeWorkFragment";
    /**
     * Tag for single-file playback downloads; downloadFilesSuccess plays only entities with this
     * tag, and downloadCompleted skips batches whose first entity has it, which keeps them apart
     * from page downloads tagged with TAG.
     */
    private static final String TAG_INFO_DOWN = "-AC32DS43_00000";
    protected static final int MESSAGE_TASK = 101;
    protected static final int MESSAGE_DELAY_TIME = 5200;
    /**
     * Consumed in onResume: when true and the page is not a practice page, the page is rebuilt,
     * and the flag is reset to false.
     */
    public static boolean sUpdateClassSuccess = false;
    /**
     * Consumed in onResume for URLs containing "homework": the page is rebuilt once and the flag
     * is cleared.
     */
    public static boolean sFlushHomeWork = false;
    /**
     * Consumed in onResume for URLs containing "practice": the page is rebuilt once and the flag
     * is cleared.
     */
    public static boolean sFlushPractice = false;

    /**
     * 添加班级
     */
    private RelativeLayout mAddClassView;
    /**
     * 无网络页面
     */
    protected RelativeLayout mNoNetworkView;
    private TextView mTextAddClassView;
    LinearLayout mWebViewLineView;
    /**
     * 重新刷新按钮及页面
     */
    private RelativeLayout mRefreshView;
    protected ProgressBar mProgressView;
    protected TextView mTextFreshView;
    protected SToolBar sToolBar;
    /**
     * Replaced each time addWebView runs and null before the first build, so callers such as
     * reLoadUrl and responseH5Result check for null first.
     */
    XSWebView mWebView;
    /**
     * Obtained from AudioPlayer.getInstance; this fragment registers as a listener in initOther
     * and when shown, and unregisters when hidden or when its view is destroyed.
     */
    private AudioPlayer mAudioRecorder;
    //评测bridge
    private JsBridge bridge;
    /**
     * Built with this fragment as its callback, so results come back through downloadFilesSuccess,
     * downloadFilesFailed and downloadCompleted.
     */
    private DownLoadManagerNew mDownLoaderManager;
    /**
     * 界面加载的url
     */
    protected String mLoadurl;
    /**
     * 是否是练习页面
     */
    private Boolean mIsPractice;
    /**
     * Time of the last back press that showed the exit toast; exit compares the current time
     * against it using a 2000 ms window.
     */
    private long mClickTime = 0;
    /**
     * Folder where both playback audio and page-requested files are saved, and where cached copies
     * are looked up by file name; resolved in setupViews.
     */
    public String mRecordDownloadPath;
    /**
     * 引擎帮助类
     */
    private XSSoundEngineHelper mXsSoundEngineHelper;
    /**
     * The h5Param string from the latest download request, passed back unchanged as a quoted
     * string argument to the page's download callback.
     */
    private String h5Param;
    /**内嵌webView自定义标题*/
    private SToolBar mProviderToolBar;
    /**
     * Loading overlay and thin progress bar, recreated with every WebView and hidden one second
     * after the page finishes.
     */
    View loadView;
    BarProgressView progressView;
    /**
     * Error counter; it is reset by OnResult and read or bumped only through the synchronized
     * methods near the end of the class.
     */
    public volatile int isError = 0;
    /**
     * 父页面传过来的参数
     */
    protected String paramUrl = "";
    /**
     * url 的回调方法名
     */
    private String callBackDownload = "";
    /**
     * Callback name from the last playRecordEvent; audioUrlDuration calls it with the audio
     * duration.
     */
    private String callBackUrlDuration = "";
    /**
     * Callback name from the last startRecordEvent; responseH5Result sends evaluation results to
     * it and sends nothing while it is empty.
     */
    private String callBackGetResult = "";
    /**
     * True only while the current batch came from downLoadUrl, so downloadCompleted calls the page
     * callback for page downloads and not for playback downloads.
     */
    private boolean isH5DownLoad = false;

    /**
     * 初始化碎片实例的公开方法
     */
    public static H5Fragment newInstance(String args) {
        // The URL is stored under BUNDLE_LOAD_URL, the key that initProviderToolBar later reads
        // back.
        H5Fragment fragment = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_LOAD_URL, args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        // The layout provides every view looked up in setupViews, including the container that
        // each WebView is added to.
        return R.layout.fragment_home_work;
    }

    @Override
    protected void setupViews() {
        mAddClassView = findViewById(R.id.rv_add_class);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        mTextAddClassView = findViewById(R.id.tv_addclass);
        mWebViewLineView = findViewById(R.id.id_web_view_line);
        mRefreshView = findViewById(R.id.rv_refresh_layout);

        mProgressView = findViewById(R.id.progress_view);
        mTextFreshView = findViewById(R.id.text_fresh_homework);
        sToolBar = findViewById(R.id.id_home_work_tool_bar);
        // Must run after findViewById is usable, because it looks up the provider toolbar and
        // reads the fragment arguments.
        initProviderToolBar();

        // Tapping refresh only hides the no-network panel and shows the spinner; it does not
        // reload the page by itself.
        mTextFreshView.setOnClickListener(v -> refreshView());
        // The bridge is created before any WebView exists, because addWebView registers it as the
        // page's WebNativeBridge object.
        bridge = JsBridge.create();
        bridge.setListener(this);
        // The download folder is resolved before initOther, since playMP3, checkIsDownload and
        // downLoadUrl all build paths under it.
        mRecordDownloadPath = StoragePaths.getRecordDownloadPath(mActivity);
        initOther();
        // Audio permission is requested only for a logged-in user who has not already granted it;
        // the answer arrives in onRequestPermissionsResult.
        if (AppHolder.getInstance().isLoggedIn()) {
            if (noAudioPermission()) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, XSConstant.MANIFEST_PERMISSION_CODE);
            }
        }
        // The loading dialog is shown while page-requested files download, and dismissed on
        // completion, when hidden and when the view is destroyed.
        loadingProgressDialog = new LoadingDialog(mActivity,R.style.CustomDialog,"下载中");
    }

    private void initProviderToolBar() {
        // When enabled, the toolbar's right button forwards to the activity's back handling; it
        // does nothing if the fragment is detached.
        mProviderToolBar = findViewById(R.id.id_home_work_provider_tool_bar);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString(BUNDLE_LOAD_URL, "");
            boolean useInnerToolBar = bundle.getBoolean(BUNDLE_USE_INNER_TOOL_BAR, false);
            if(!TextUtils.isEmpty(url) && useInnerToolBar) {
                mProviderToolBar.setVisibility(View.VISIBLE);
                mProviderToolBar.setRightClickListener(new SToolBar.RightClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        if(activity != null) {
                            activity.onBackPressed();
                        }
                    }
                });
            }
        }
    }

    private boolean noAudioPermission() {
        // True when RECORD_AUDIO is not granted, which is the case that triggers the permission
        // request.
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    private void reLoadUrl() {
        // Reloads the stored URL into the current WebView, and does nothing before addWebView has
        // run once.
        if (mWebView != null) {
            mWebView.loadUrl(mLoadurl);
        }
    }

    private void initOther() {
        // The engine helper created here is deleted in onDestroyView, and startRecordEvent
        // replaces its callback on every start.
        mXsSoundEngineHelper = XSSoundEngineHelper.newInstance();
        mAudioRecorder = AudioPlayer.getInstance();
        // Registers for audio state callbacks such as audioUrlDuration, so duration results can be
        // sent back to the page.
        mAudioRecorder.addListener(this);
        mDownLoaderManager = new DownLoadManagerNew(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class handles the result first; doNext then decides whether to explain a denied
        // audio permission.
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // 请求被中断时 grantResults 为空
        if (requestCode == XSConstant.MANIFEST_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Only the first result is checked because only RECORD_AUDIO is requested; a denial
            // opens the permission explanation dialog.
            DialogHelper.showPermissionDialog(getActivity(), Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 重新加载界面
     */
    protected void refreshView() {
        // Only toggles visibility: it hides the no-network panel and shows the progress spinner,
        // and does nothing if the view lookup has not run.
        if (mNoNetworkView != null){
            mNoNetworkView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    protected void initData() {
        // Runs only while the activity exists and is not destroyed; it hides the spinner, builds
        // the page UI and registers the HTTP callback.
        if (isCanShow()){
            mProgressView.setVisibility(View.GONE);
            initHomeUI();
            initRequest();
        }
    }

    protected void initHomeUI() {
        // With an empty URL nothing is shown or rebuilt, and mIsPractice stays unset.
        if (!TextUtils.isEmpty(mLoadurl)) {
            // A page counts as a practice page whenever its URL contains the substring "practice".
            mIsPractice = mLoadurl.contains("practice");
            initSkin(mTextAddClassView);
            mTextAddClassView.setOnClickListener(v -> showAddClassDialog());
            // The retry view reruns this whole method, so a successful retry rebuilds the WebView
            // from scratch.
            mRefreshView.setOnClickListener(v -> initHomeUI());
            if (XSNetUtils.isNetAvailableFast()) {
                mNoNetworkView.setVisibility(View.GONE);
                UserInfoManager infoManager = UserInfoManager.getInstance();
                // Because && binds tighter than ||, the page is shown when the class id is null,
                // or non-empty and not "0". For example, an id of "0" on a homework URL shows the
                // add-class panel, while the same id on a practice URL still shows the page.
                if (infoManager.getClassId() == null || !TextUtils.isEmpty(infoManager.getClassId()) && !"0".equals(infoManager.getClassId())) {
                    showViewByClassId(false);
                } else {
                    if (mIsPractice) {
                        showViewByClassId(false);
                    } else {
                        showViewByClassId(true);
                    }
                }
            } else {
                // Without a network, both the add-class panel and the web container are hidden and
                // only the no-network panel shows.
                operationUINoNet();
            }
        }
    }

    //断网操作
    protected void operationUINoNet() {
        mAddClassView.setVisibility(View.GONE);
        mWebViewLineView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化网络请求数据
     */
    protected void initRequest() {
        // Sets this fragment as the HTTP callback on the instance that RequestUtil.newInstance
        // returns; onSuccessful ignores results and onFailed shows the failure text as a toast.
        RequestUtil.newInstance().mOnHttpCallBack = this;
    }

    /**
     * 设置工具条样式
     */
    private void initSkin(View buttonAddClass) {
        // Styling is skipped for a null view or when the fragment has no activity.
        if (buttonAddClass != null) {
            if (null == mActivity) {
                return;
            }
            ButtonStyler.getInstance().applyDefaultStyle(mActivity, buttonAddClass);
        }
    }

    /**
     * 展示添加班级dialog
     */
    private void showAddClassDialog() {
        // Opens the add-to-class screen with no extras.
        ActivityHelper.startActivity(getActivity(), AddToClassActivity.class, null);
    }

    /**
     * 根据班级id展示界面
     *
     * @param isShow 没有班级id就显示添加班级dialog
     */
    private void showViewByClassId(boolean isShow) {
        // When isShow is true, the add-class panel shows and the web container hides; when it is
        // false, the add-class panel hides and the WebView is rebuilt. Both happen only while an
        // activity is attached.
        if (mActivity != null) {
            mAddClassView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mWebViewLineView.setVisibility(isShow ? View.GONE : View.VISIBLE);
            if (!isShow) {
                // The old views and WebView are removed and destroyed first, so the container
                // holds just one progress bar, overlay and WebView at a time.
                removeAndClearWebView();
                addWebView();
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void addWebView() {
        // Each call builds a new WebView, so the page reloads from mLoadurl along with fresh
        // clients and settings.
        mWebView = null;
        mWebView = new XSWebView(mActivity);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(param);
        progressView = new BarProgressView( mActivity);
        // The progress bar is 2 dp high, full width, in the primary color, and starts at 10 so
        // that some progress shows before the first callback.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(mActivity, 2.0F)));
        progressView.setColor(mActivity.getResources().getColor( R.color.colorPrimary));
        progressView.setProgress( 10);
        loadView = View.inflate( mActivity, R.layout.loading_layout, null);
        loadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added in order: progress bar, loading overlay, then the WebView.
        mWebViewLineView.addView( progressView);
        mWebViewLineView.addView( loadView);
        mWebViewLineView.addView(mWebView);
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();

        //支持javascript
        webSettings.setJavaScriptEnabled(true);

        // DOM storage and wide viewport are turned on for the page's scripts and layout.
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);

        //缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The user agent gets an extra galnerex marker with the package name and version name, so
        // requests from this page identify the app build.
        String ua = webSettings.getUserAgentString() + " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName();
        webSettings.setUserAgentString(ua);
        // A fixed text zoom of 100 stops the system font scale from resizing the page's text.
        webSettings.setTextZoom(100);
        // Page scripts reach native code through window.WebNativeBridge, and the bridge forwards
        // those calls to this fragment through its listener.
        mWebView.addJavascriptInterface(bridge, "WebNativeBridge");

        //Js打印回调
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                // Progress is posted to the main thread and skipped at 100, because the bar is
                // hidden by onPageFinished instead.
                UIThreadUtil.ensureRunOnMainThread(()->{
                    if(newProgress != 100) {
                        progressView.setProgress(newProgress);
                    }
                });
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output is written to the log at error level with its source, level
                // and line.
                Log.e(TAG, "onConsoleMessage: msg "+ consoleMessage.message()+
                        " sourceId :"+consoleMessage.sourceId()+ "  messageLevel :" +consoleMessage.messageLevel()+
                        "  lineNumber :"+consoleMessage.lineNumber());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // A one-element array lets the anonymous client change the flag; it is reset on every page
        // start, set by main-frame errors and read after the page finishes.
        final boolean[] errorFlag = new boolean[1];
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                // Clearing the flag at page start means an error from an earlier load does not
                // hide a later successful one.
                errorFlag[0] = false;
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
                UIThreadUtil.ensureRunOnMainThread(()->{
                    // After a 1000 ms delay, the overlays are hidden and either the page or the
                    // no-network panel is shown, depending on whether a main-frame error was seen.
                    mWebView.postDelayed(()->{
                        progressView.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                        if(errorFlag[0]) {
                            mWebViewLineView.setVisibility(View.GONE);
                            mNoNetworkView.setVisibility(View.VISIBLE);
                        } else {
                            mNoNetworkView.setVisibility(View.GONE);
                            mWebViewLineView.setVisibility(View.VISIBLE);
                            // The outer toolbar is hidden only after a load without errors.
                            sToolBar.setVisibility(View.GONE);
                        }
                        // Clears the container's top margin whether or not the load failed.
                        resetWebViewMargin();
                    }, 1000);
                });
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors set the flag, so a failed image or script still counts as
                // a good load; before API 21 the error is only logged.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(request.isForMainFrame()) {
                        errorFlag[0] = true;
                    }
                }
                LogUtils.error("onReceivedError() called with: view = [" + view + "], request = [" + request + "], error = [" + error + "]");
            }
        });

        // Loads the current mLoadurl; if no network is available, initHomeUI never reaches this
        // call.
        mWebView.loadUrl(mLoadurl);
    }

    final void resetWebViewMargin() {
        // Assumes the container's layout params are margin params, as the cast requires.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mWebViewLineView.getLayoutParams();
        lp.topMargin = 0;
        mWebViewLineView.setLayoutParams(lp);
    }

    private void removeAndClearWebView() {
        if (mWebViewLineView != null) {
            // Views are detached from the container before the old WebView is destroyed.
            mWebViewLineView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum typeEnum, Object content) {
    }

    @Override
    public void onFailed(String type) {
        // The failure text is shown to the user as-is, in a short toast.
        ToastUtils.showShort(type);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the audio listener is added back and onResume runs, so refresh flags set
        // while hidden take effect; when hidden, the dialog closes and audio callbacks stop.
        if (!hidden) {
            mAudioRecorder.addListener(this);
            onResume();
        } else {
            loadingProgressDialog.dismiss();
            mAudioRecorder.removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mLoadurl)) {
            // Each flag is used once and cleared right after, so a later resume does not rebuild
            // the page again.
            if (sFlushPractice && mLoadurl.contains("practice")) {
                initHomeUI();
                sFlushPractice = false;
            }
            if (sFlushHomeWork && mLoadurl.contains("homework")) {
                initHomeUI();
                sFlushHomeWork = false;
            }
            if (sUpdateClassSuccess) {
                // A class change rebuilds homework pages but skips practice pages, yet the flag is
                // still cleared.
                if (!mIsPractice) {
                    initHomeUI();
                }
                sUpdateClassSuccess = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bridge != null) {
            // Clearing the bridge listener keeps page calls from reaching this fragment after its
            // view is gone.
            bridge.clearListener();
        }
        // Teardown destroys the WebView, closes the dialog, unregisters from the audio player and
        // deletes the evaluation engine.
        removeAndClearWebView();
        loadingProgressDialog.dismiss();
        mAudioRecorder.removeListener(this);
        mXsSoundEngineHelper.deleteEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*************************************** JSEvent Callback *********************************************/
    @Override
    public void tokenOutTimeEvent() {
        // Token expiry is passed to the app-wide callback if one is registered; otherwise it is
        // ignored.
        if (AppHolder.getInstance().getTokenOutCallback() != null) {
            AppHolder.getInstance().getTokenOutCallback().onTokenOut();
        }
    }

    @Override
    public void playRecordEvent(String obj) {
        // The payload is parsed on the UI thread and must have callBack, tokenId, url and type;
        // getString throws for a missing key, which is caught, and nothing plays.
        mActivity.runOnUiThread(() -> {
            if (obj != null) {
                ArrayList<String> mp3List;
                try {
                    mp3List = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(obj);
                    String callBackDuration = jsonObject.getString("callBack");
                    // Stored for audioUrlDuration, which later reports the length of the audio to
                    // this callback.
                    this.callBackUrlDuration = callBackDuration;
                    String easemobId = jsonObject.getString("tokenId");
                    String url = jsonObject.getString("url");
                    String recordType = jsonObject.getString("type");
                    mp3List.add(url);
                    //判断本地有无文件，有的话直接播放
                    playMP3(easemobId, recordType, mp3List);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void playMP3(String easemobId, String recordType, ArrayList<String> mp3List) {
        // An empty or null list shows an error toast and plays nothing.
        if (mp3List == null || mp3List.size() == 0) {
            ToastUtils.showShort("音频地址有误");
            return;
        }
        //录音历史
        if ("2".equals(recordType) && !StringUtil.isEmpty(easemobId) && !easemobId.equals("0") && !easemobId.equals("-1")) {
            String recordDir = AiUtil.externalFilesDir(mActivity) + "/record";
            String loadFileUrl = recordDir + "/" + easemobId + ".wav";
            // The canonical-path check rejects ids that would resolve outside the record folder,
            // such as one containing "../", before existence is tested.
            boolean fileIsExists = isInsideFolder(recordDir, loadFileUrl) && fileIsExists(loadFileUrl);
            if (fileIsExists) {
                mAudioRecorder.play(true, loadFileUrl);
                return;
            }
        }
        // With one URL, the cached file is named after the last URL segment; if it is missing, a
        // download tagged TAG_INFO_DOWN starts and downloadFilesSuccess plays it when done.
        if (mp3List.size() == 1) {
            String downLoadFileName = getDownLoadFileName(mp3List.get(0));
            String downLoadPath = mRecordDownloadPath + "/" + downLoadFileName;
            boolean fileIsExists = isInsideFolder(mRecordDownloadPath, downLoadPath) && fileIsExists(downLoadPath);
            if (fileIsExists) {
                mAudioRecorder.play(true, downLoadPath);
            } else {
                FileDownloadEntity entity = new FileDownloadEntity();
                entity.setFileDownloadInfo(TAG_INFO_DOWN, mp3List.get(0), mRecordDownloadPath);
                // Cleared so that completion of this playback download does not call the page's
                // download callback.
                isH5DownLoad = false;
                mDownLoaderManager.startDownloadTask(entity);
            }
        } else {
            // With several URLs, local paths are built for names that stay inside the download
            // folder and passed straight to playList; no download is started here.
            ArrayList<String> downList = new ArrayList<>();
            for (int i = 0; i < mp3List.size(); i++) {
                String downLoadFileName = getDownLoadFileName(mp3List.get(i));
                String downLoadPath = mRecordDownloadPath + "/" + downLoadFileName;
                if (isInsideFolder(mRecordDownloadPath, downLoadPath)) {
                    downList.add(downLoadPath);
                }
            }
            isH5DownLoad = false;
            mAudioRecorder.playList(true, downList);
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param strFile
     * @return
     */
    public boolean fileIsExists(String strFile) {
        // Returns false if the path does not exist or if File raises an exception; any existing
        // entry, directory included, counts as present.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private static boolean isInsideFolder(String baseDir, String filePath) {
        try {
            // Canonical paths resolve ".." and links, and the trailing separator keeps a sibling
            // from matching; for example, /data/rec2/a.mp3 is not inside /data/rec.
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(filePath).getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            // An I/O error while resolving either path counts as outside.
            return false;
        }
    }

    public String getDownLoadFileName(String fileUrl) {
        String[] splitUrl = fileUrl.split("/");
        int lastIndex = splitUrl.length - 1;
        return splitUrl[lastIndex];
    }

    @Override
    public void pauseRecordEvent() {
        mActivity.runOnUiThread(() -> {
            try {
                // Passing false with a null list stops list playback; the cast picks the ArrayList
                // overload.
                mAudioRecorder.playList(false, (ArrayList<String>)null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void cancelRecordEvent() {
        Log.e(TAG, "cancelRecordEvent: ");
        // The quiet cancel of the current evaluation runs on the main thread.
        UIThreadUtil.ensureRunOnMainThread(()->{
            mXsSoundEngineHelper.cancelQuiet();
        });
    }

    @Override
    public void downloadUrlsEvent(String obj) {
        try {
            // h5Param and callBack are read before switching threads; if either key is missing, a
            // JSONException is logged and nothing else happens.
            JSONObject object = new JSONObject(obj);
            h5Param = object.getString("h5Param");
            callBackDownload = object.get("callBack").toString();
            LogUtils.error("h5Param:" + h5Param);
            mActivity.runOnUiThread(() -> {
                // If every file already exists, the page callback runs at once with h5Param;
                // otherwise the checks below run in order: network, free space, then Wi-Fi.
                boolean download = checkIsDownload(obj);
                if (!download) {
                    mWebView.loadUrl("javascript:" + callBackDownload + "('" + h5Param + "')");
                } else {
                    boolean netAvailableFast = XSNetUtils.isNetAvailableFast();
                    if (!netAvailableFast) {
                        ToastUtils.showCenterToast(getResources().getString(R.string.no_net));
                        return;
                    }
                    // At 100 MB or less of free internal storage, a warning dialog blocks the
                    // download; its positive button calls AppHolder.login.
                    boolean ramSize = getRamSize();
                    if (!ramSize) {
                        DialogHelper.createWarningBuilder(mActivity)
                                .setCancelable(false)
                                .setNegativeTextRes(R.string.txt_add_to_class_cancel)
                                .setNegativeListener((dialog, which) -> dialog.dismiss())
                                .setPositiveTextRes(R.string.txt_clear_cache)
                                .setPositiveListener((dialog, which) -> {
                                    dialog.dismiss();
                                    AppHolder.getInstance().login(mActivity);
                                })
                                .setMessage("内存空间不足100M！")
                                .setDescription("需清除缓存才能作答").create().show();
                        return;
                    }
                    // On a non-Wi-Fi network, the user must confirm before downloading; on Wi-Fi,
                    // or if the check throws, the download starts right away.
                    boolean wState = getWifiState();
                    if (!wState) {
                        DialogHelper.createConfirmBuilder(mActivity)
                                .setCancelable(false)
                                .setNegativeTextRes(R.string.txt_add_to_class_cancel)
                                .setNegativeListener((dialog, which) -> dialog.dismiss())
                                .setPositiveTextRes(R.string.txt_download_continue)
                                .setPositiveListener((dialog, which) -> {
                                    dialog.dismiss();
                                    downLoadUrl(obj);
                                })
                                .setMessage("当前是非WiFi网络！")
                                .setDescription("是否使用流量继续下载？").create().show();
                    } else {
                        downLoadUrl(obj);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void downLoadUrl(String obj) {

        // Each URL in the "url" array becomes an entity tagged TAG and saved into the download
        // folder; a parse error is logged and nothing starts.
        if (obj != null) {
            try {
                ArrayList<FileDownloadEntity> downLoadList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(obj);
                JSONArray downUrls = jsonObject.getJSONArray("url");
                for (int i = 0; i < downUrls.length(); i++) {
                    String dUrl = downUrls.getString(i);
                    FileDownloadEntity downloadEntity = new FileDownloadEntity();
                    downloadEntity.setFileDownloadInfo(TAG, dUrl, mRecordDownloadPath);
                    downLoadList.add(downloadEntity);
                }
                // Set before the batch starts so that downloadCompleted knows to call the page
                // callback once all files finish.
                isH5DownLoad = true;
                mDownLoaderManager.startDownloadTask(downLoadList);
                loadingProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 获取网络状态
     *
     * @return
     */
    public boolean getWifiState() {
        // Defaults to true, so a failing check is treated as Wi-Fi and skips the mobile-data
        // prompt.
        boolean wifi = true;
        try {
            wifi = NetWorkUtil.getInstance().isWifi(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifi;
    }

    public boolean getRamSize() {
        boolean isRam = true;
        try {
            long sdSize = FileUtil.getAvailableInternalMemorySize();
            // The threshold is 100 × 1024 × 1024 = 104,857,600 bytes, and exactly that amount
            // still counts as too little; a failing size check returns true.
            long ramSize = (long) (100 * 1024 * 1024);
            if (sdSize > ramSize) {
                isRam = true;
            } else {
                isRam = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRam;
    }

    public boolean checkIsDownload(String obj) {
        // Returns true as soon as one expected file is missing by name in the download folder; a
        // null payload or a parse error returns false, as if everything were present.
        boolean isNeedDownload = false;
        if (obj != null) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                JSONArray downUrls = jsonObject.getJSONArray("url");
                for (int i = 0; i < downUrls.length(); i++) {
                    String url = downUrls.getString(i);
                    String downLoadFileName = getDownLoadFileName(url);
                    String downLoadPath = mRecordDownloadPath + "/" + downLoadFileName;
                    File file = new File(downLoadPath);
                    boolean exists = file.exists();
                    if (!exists) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isNeedDownload;
    }

    @Override
    public void wxPayActionEvent(String resultJson) {

    }

    @Override
    public void aliPayActionEvent(String resultJson) {

    }


    @Override
    public void homeToExamEvent(String obj) {
        Log.w(TAG, "homeToExamEvent");
        try {
            //{"id":"unitId","taskId":"taskId","taskName":"taskName"}
            JSONObject jsonObject = new JSONObject(obj);
            // id, taskId and taskName are all required; navigation happens only for pages whose
            // URL contains "homework" or "homerecord".
            String id = jsonObject.getString("id");
            String taskId = jsonObject.getString("taskId");
            String taskName = jsonObject.getString("taskName");
            if (mLoadurl.contains("homework") || mLoadurl.contains("homerecord")) {
                startActivityAnswerHome(id,taskId,taskName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void homeToExamDetailsEvent(String obj) {
        Log.w(TAG, "homeToExamDetailsEvent");
        try {
            //{"resultId":"resultId"}
            JSONObject jsonObject = new JSONObject(obj);
            String resultId = jsonObject.getString("resultId");
            // The report opens only from homework or home-record pages, and a missing resultId
            // aborts through the caught exception.
            if (mLoadurl.contains("homework") || mLoadurl.contains("homerecord")) {
                mockExamActivitySchoolReport(resultId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nativeFunControlBarEvent(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // isShow is required; the value is passed to StateUpdateManager for whatever bar
            // listeners it notifies.
            boolean isShow = jsonObject.getBoolean("isShow");
            StateUpdateManager.getInstance().notifyStateUpdate(isShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nativeFunChangeColorEvent(String obj) {

    }

    /*
     *Function: h5进入会员中心
     */
    @Override
    public void h5EnterVipCenterEvent(String resultJson) {
        // A logged-in user is routed to the VIP center, and if that route is lost, the registered
        // pay callback opens instead, or a toast appears if none is registered; a guest sees the
        // VIP dialog.
        if (AppHolder.getInstance().isLogin()) {
            ARouterNavigator.getInstance().openVipCenter(mActivity, new NavigationCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (AppHolder.getInstance().getPayCallback() != null) {
                        AppHolder.getInstance().getPayCallback().openPay();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            DialogHelper.showVipDialog(mActivity, true);
        }
    }

    @Override
    public void backToNativeEvent(String resultJson) {
        // Finishes the host activity when the page asks to go back to native; it does nothing if
        // detached.
        FragmentActivity activity = getActivity();
        if(activity != null) {
            activity.finish();
        }
    }

    @Override
    public void startRecordEvent(String obj) {
        // Any evaluation still running is cancelled quietly before a new recording starts.
        if(mXsSoundEngineHelper.isEvaluation()) {
            mXsSoundEngineHelper.cancelQuiet();
        }
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // optString gives "" for missing keys, so unlike the other handlers, a partial payload
            // still starts recording.
            String refText = jsonObject.optString("refText");
            String coreType = jsonObject.optString("coreType");
            callBackGetResult = jsonObject.optString("callBack");
            // The sound callback is replaced on every start, so results go only to the latest
            // callBackGetResult.
            mXsSoundEngineHelper.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
                @Override
                public void onReady() {

                }

                @Override
                public void onResult(JSONObject jsResult) {
                    responseH5EvaluationResult(jsResult);
                }

                @Override
                public void onError(int code, String errorMsg) {

                }

                @Override
                public void onUpdateVolume(int volume) {

                }

                @Override
                public void onEnd(AudioEndInfo endInfo) {
                    // A nonzero end code is reported with an empty result, which responseH5Result
                    // turns into {"isSuccess":1,"result":0}.
                    int code = endInfo.getCode();
                  if(code != 0) {
                      responseH5Result(1,"");
                  }
                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onStartRecord() {

                }

                @Override
                public void onRecordingBuffer(byte[] buffer, int size) {

                }
            });
            // Recording starts with the reference text and core type taken from the page; results
            // arrive in onResult above.
            mXsSoundEngineHelper.startRecord(refText, coreType);
            LogUtils.warn("nativeFun_complete:=: " + Thread.currentThread().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopRecordEvent() {
        // stopRecord is called only when isEvaluation reports false.
        if(!mXsSoundEngineHelper.isEvaluation()) {
            mXsSoundEngineHelper.stopRecord();
            LogUtils.error("performPlayDiSound  stopRecordEvent");
        }
    }
    /**
     * 更新界面相关的事件
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Events 3 and 50000100 reload the current URL; 60000100 moves homework or home-record
        // pages to the URL from buildHomeRecordUrl(0) and keeps it as mLoadurl.
        switch (event.eventType) {
            case 3:
                reLoadUrl();
                break;
            case 50000100:  //支付成功,刷新
                LogUtils.error("支付成功：重新加載");
                reLoadUrl();
                break;
            case 60000100:  //刷新作业界面
                if (mWebView != null && (mLoadurl.contains("homework") || mLoadurl.contains("homerecord"))) {
                    mLoadurl = H5PathUtils.buildHomeRecordUrl(0);
                    mWebView.loadUrl(mLoadurl);
                }
                break;
            default:
                break;
        }
    }

    /*************************************** #end# *********************************************/

    private void startActivityAnswerHome(String unId,String taskId,String taskName) {
        // The router's onLost shows a toast when the answer page cannot be opened.
        ARouterNavigator.getInstance().openAnswerHomeByTask(getActivity(), unId,taskId,taskName, true, new NavigationCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                // 路由失败提示
                ToastUtils.showShort("未安装模考模块");
            }
        });
    }


    private void mockExamActivitySchoolReport(String id){
        // Opens the report screen for the given result id; if the route is lost, a toast is shown.
        ARouterNavigator.getInstance().openSchoolReport(getActivity(), id, true, new NavigationCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                // 路由失败提示
                ToastUtils.showShort("未安装模考模块");
            }
        });
    }

    @Override
    public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
        // Failures are only logged; the page gets no callback and the loading dialog stays until
        // downloadCompleted.
        LogUtils.debug("downloadFilesFailed code: " + code + "  message: " + msg + "  entity: " + entity);
    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity entity) {
        LogUtils.debug("downloadFilesSuccess entity: " + entity);
        // Plays only playback downloads, and only while the activity is alive; page downloads wait
        // for downloadCompleted.
        if (isCanShow() && TAG_INFO_DOWN.equals(entity.fileTag)) {
            mActivity.runOnUiThread(() -> {
                try {
                    mAudioRecorder.play(true, entity.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * fragment是否可见
     *
     * @return
     */
    @Override
    protected boolean isCanShow() {
        // From API 17 on, a destroyed activity also counts as not showable; before that, only a
        // missing activity does.
        boolean present = true;
        FragmentActivity activity = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed()) {
                present = false;
            }
        } else {
            if (activity == null) {
                present = false;
            }
        }
        return present;
    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
        // The dialog is dismissed first; a null or empty list stops there, a playback batch
        // returns, and a page batch calls the callback with h5Param.
        if (isCanShow()) {
            loadingProgressDialog.dismiss();
            LogUtils.debug("downloadCompleted entities: " + entities);
            if (entities != null && entities.size() > 0) {
                FileDownloadEntity entity = entities.get(0);
                if (TAG_INFO_DOWN.equals(entity.fileTag)) {
                    return;
                }
                mActivity.runOnUiThread(() -> {
                    try {
                        if (isH5DownLoad) {
                            mWebView.loadUrl("javascript:" + callBackDownload + "('" + h5Param + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    @Override
    public void audioPlayComplete() {
        mActivity.runOnUiThread(() -> {
        });
    }

    @Override
    public void audioPlayError() {

    }

    @Override
    public void audioUrlDuration(long duration) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            try {
                // The duration is sent as a JSON object literal; for example, 3500 calls
                // callback({"duration":3500}).
                String js = "{\"duration\":" + duration + "}";
                mWebView.loadUrl("javascript:" + callBackUrlDuration + "(" + js + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void OnReadyComplete() {

    }

    @Override
    public void OnResult(JSONObject result) {
        // A successful result resets the error counter before being sent to the page.
        resetErrorState();
        responseH5EvaluationResult(result);
    }

    private void responseH5EvaluationResult(JSONObject result) {
        // The result object's JSON text is embedded unquoted as the "result" value, on the main
        // thread.
        if (mActivity != null) {
            UIThreadUtil.ensureRunOnMainThread(() -> {
                try {
                    LogUtils.error("callBackGetResult:" + callBackGetResult);
                    responseH5Result(1, result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void OnError(String filePath, String errorMsg) {
    }

    @Override
    public void onRecordStop() {

    }

    /**
     * The synchronized methods keep resets, checks and increments of the counter in one order
     * across threads.
     */
    public synchronized void resetErrorState() {
        isError = 0;
    }

    public synchronized boolean isFirstError() {
        // True while no error has been counted since the last reset.
        return isError == 0;
    }

    public synchronized void updateErrorState() {
        // Adds one to the error count.
        isError++;
    }

    @Override
    public void onEnd(AudioEndInfo endInfo) {
        // Returns at once when detached and does nothing more otherwise.
        if (mActivity == null) {
            return;
        }
    }

    private void showSecondEvalErrorDialog() {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            // Shows an alert whose only button dismisses it; nothing is shown when the fragment is
            // detached.
            DialogHelper.createAlertBuilder(activity).
                    setMessage("评测失败,请稍后重试").
                    setPositiveTextRes(R.string.txt_common_ok).
                    setPositiveListener((dialog, which) ->{
                        dialog.dismiss();
                    }).create().show();
        }
    }

    private void responseH5Result(int success, String result) {
        // An empty result becomes 0 so the JSON stays valid; for example, success 1 with
        // {"score":90} gives {"isSuccess":1,"result":{"score":90}}.
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        String jsonStr = String.format(Locale.getDefault(), "{\"isSuccess\":%d,\"result\":%s}", success, result);
        // Nothing is sent until a recording has stored a callback name, or while there is no
        // WebView.
        if (!TextUtils.isEmpty(callBackGetResult)) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:" + callBackGetResult + "(" + jsonStr + ")");
                LogUtils.error("onResultjavascript:" + callBackGetResult + "(" + jsonStr + ")");
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the WebView history first; with no history, the first non-repeated
        // back press goes to exit. The method returns true for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {  //表示按返回键
            Log.d("H5Fragment事件", "OK");
            // 后退  
            mWebView.goBack();
            // 返回前一个页面  
        } else if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            exit();
        }
        return true;
    }

    /**
     * 退出
     */
    protected void exit() {
        // Two presses within 2000 ms close the app; for example, presses at 0 and 1500 ms exit,
        // while presses at 0 and 2500 ms show the toast again.
        if ((System.currentTimeMillis() - mClickTime) > 2000) {
            Toast.makeText(mActivity, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            mClickTime = System.currentTimeMillis();
        } else {
            //　当用户第二次点击(点击时间间隔不大于2s)，　执行退出操作    
            mActivity.finish();
            // Finishes this activity and its affinity group, then ends the process with
            // System.exit(0).
            ActivityCompat.finishAffinity(mActivity);
            System.exit( 0);
        }
    }

    /**
     * URL switch notifications from the evaluator are received but not handled.
     */
    @Override
    public void onSwitchStartChangeUrl() {

    }

    @Override
    public void onSwitchEndChangeUrl() {

    }

    public void onSwitchEndNoNet() {
    }
}
