/*
 * Holds app-wide state in one eagerly created singleton, reached through getInstance or get: the
 * Application, server addresses, engine ids, display texts, feature switches and the callbacks
 * other modules register. The session token is not held in a field. Every token read or write goes
 * through PrefsStore, built from the held Application, so setApplication must run before any token
 * call. Address getters fall back to baseUrl while their own value is null. Setting baseUrl raises
 * needRebuildApi until a caller lowers it with setNeedRebuildApi. Several getters are aliases that
 * return the same field.
 */
package com.galnerex.data.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.Callback;
import com.galnerex.data.listener.LogoutListener;
import com.galnerex.data.listener.ToastListener;
import com.galnerex.storage.CacheUtils;

/**
 * App-wide state: the Application, the login token, the server addresses and switches that the
 * app config sets, and the callbacks other modules hand in. The token is kept in PrefsStore, the
 * user fields in UserInfoManager.
 */
public class AppHolder {
    /**
     * Created when the class loads, so getInstance and get both return this one object without any
     * locking or lazy check.
     */
    private static final AppHolder instance = new AppHolder();

    /**
     * These three are static and public, so they are read and assigned on the class itself, not
     * through the instance. They start false until some code assigns them.
     */
    public static boolean operationEnabled;
    public static boolean redDotEnabled;
    public static boolean enableGuide;
    /** Settings, like AppConstants.releaseBaseUrl: the hosts that an uploaded head's path and a user's avatar path are on. */
    public static String headHost = "http://head.cdn.example";
    public static String avatarHost = "http://avatars.example";

    /**
     * Null until setApplication runs. getContext, the PrefsStore lookups and the context-free
     * StoragePaths methods all read it. PrefsStore.getInstance calls getApplicationContext on what
     * it is given, so token calls must come after setApplication.
     */
    private Application application;

    /**
     * Starts as "" rather than null, so orBase never yields null for an unset address unless
     * setBaseUrl was given null.
     */
    private String baseUrl = "";
    /**
     * Null means unset, and orBase then substitutes baseUrl. Setting one of these to "" keeps ""
     * instead of falling back, because orBase tests only for null.
     */
    private String apiBaseUrl;
    private String welcomeBaseUrl;
    private String h5BaseUrl;
    private String resourceBaseUrl;
    private String soundBaseUrl;
    /**
     * Raised only by setBaseUrl and lowered only through setNeedRebuildApi; changing the other
     * addresses leaves it alone.
     */
    private boolean needRebuildApi;
    private String configVersion;

    /**
     * The ids and texts start as "" (the tab title as shown), so their getters return null only if
     * a setter was handed null.
     */
    private String appId = "";
    private String engineAppKey = "";
    private String engineSecretKey = "";
    private String serverApi = "";
    private String engineHost = "";
    private String env = "";
    private String channelId = "";
    private String loginChannel = "";
    private int showBack;
    private String netHelpUrl = "";
    private String copyright = "";
    private String feedbackContact = "";
    /**
     * Default tab title, the Chinese word for homework, kept until setTaskTabTitle replaces it.
     */
    private String taskTabTitle = "作业";
    private String customDimensionSeven = "";
    private String customDimensionEight = "";

    private boolean debug;
    private boolean offline;
    /**
     * debug, offline, payEnabled and vipCenterEnabled start false. This one and the switches from
     * changeClassEnabled down start true, so those features stay on until the config turns them
     * off.
     */
    private boolean showServerMessage = true;
    private boolean payEnabled;
    private boolean vipCenterEnabled;
    private boolean changeClassEnabled = true;
    private boolean mobileVisible = true;
    private boolean passwordVisible = true;
    private boolean schoolVisible = true;
    private boolean registerEnabled = true;
    private boolean taskTabVisible = true;

    /**
     * Every callback here is null until a module sets it, so callers of the getters must check for
     * null.
     */
    private Callback logoutCallback;
    private LogoutListener logoutListener;
    private ToastListener toastListener;
    private PayCallback payCallback;
    private RouteLostListener routeLostListener;
    private LoginManager loginManager;

    /**
     * Private, so the static instance is the only AppHolder there can be.
     */
    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return instance;
    }

    public static AppHolder get() {
        return instance;
    }

    /**
     * Called once by the Application; the user info is loaded through it.
     */
    public void setApplication(Application application) {
        // Replacing the Application later also redirects token reads, because
        // PrefsStore.getInstance builds a new store when the application context differs from the
        // cached one.
        this.application = application;
        UserInfoManager.setContext(application);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        // The Application itself serves as the Context; null before setApplication.
        return application;
    }

    // ---- session ----

    public String getToken() {
        // Read from SharedPreferences on every call, "" when none was saved; nothing is cached in
        // this class.
        return PrefsStore.getInstance(application).getToken();
    }

    public void setToken(String token) {
        // Saved with apply, so the disk write is asynchronous, but the next getToken already sees
        // the new value through the same SharedPreferences object.
        PrefsStore.getInstance(application).saveToken(token);
    }

    /**
     * Same stored value as getToken; the access token and session key have no storage of their
     * own.
     */
    public String getAccessToken() {
        return getToken();
    }

    public String getSessionKey() {
        return getToken();
    }

    public boolean isLogin() {
        // Logged in means a non-empty saved token. TextUtils.isEmpty treats null and "" alike, so
        // this returns false after clearSession.
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void clearSession() {
        // Stores "" instead of removing the key, which isLogin reads as logged out. The user
        // fields in UserInfoManager are not touched here.
        setToken("");
    }

    public String getUserId() {
        // Comes from UserInfoManager, not from the user-info JSON that PrefsStore.getUserId
        // parses.
        return UserInfoManager.getInstance().getUserId();
    }

    public boolean isVip() {
        return UserInfoManager.getInstance().isVip();
    }

    public void login(Activity activity) {
        // The login screen is opened through ARouterNavigator's login route.
        ARouterNavigator.getInstance().openLogin();
    }

    public boolean clearCache(Activity activity) {
        // Both cache calls delegate to CacheUtils with the given activity as context.
        return CacheUtils.clearCache(activity);
    }

    public String getCacheSize(Activity activity) {
        return CacheUtils.getCacheSize(activity);
    }

    public String getRecordDir() {
        // Same folder as StoragePaths.getRecordDir, which creates it if missing and ends the path
        // with a separator.
        return StoragePaths.getRecordDir();
    }

    // ---- server addresses; the others fall back to the base URL until the config sets them ----

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The Api client is built on the base URL, so a new one makes it rebuild.
     */
    public void setBaseUrl(String baseUrl) {
        // Any call raises the flag, even one with the URL already held. Whoever rebuilds the Api
        // client must lower it with setNeedRebuildApi(false).
        this.baseUrl = baseUrl;
        this.needRebuildApi = true;
    }

    public boolean needRebuildApi() {
        return needRebuildApi;
    }

    public void setNeedRebuildApi(boolean needRebuildApi) {
        this.needRebuildApi = needRebuildApi;
    }

    private String orBase(String url) {
        // Example: with baseUrl "A" and soundBaseUrl null, getSoundBaseUrl returns "A"; after
        // setSoundBaseUrl("S") it returns "S". The fallback is read at call time, so a later
        // setBaseUrl also moves every address that is still unset.
        return url != null ? url : baseUrl;
    }

    public String getApiBaseUrl() {
        return orBase(apiBaseUrl);
    }

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public String getWelcomeBaseUrl() {
        return orBase(welcomeBaseUrl);
    }

    public void setWelcomeBaseUrl(String welcomeBaseUrl) {
        this.welcomeBaseUrl = welcomeBaseUrl;
    }

    public String getH5BaseUrl() {
        return orBase(h5BaseUrl);
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }

    public String getResourceBaseUrl() {
        return orBase(resourceBaseUrl);
    }

    public void setResourceBaseUrl(String resourceBaseUrl) {
        this.resourceBaseUrl = resourceBaseUrl;
    }

    /**
     * Files of a practice unit are fetched from the resource host.
     */
    public String getFilePath() {
        // Returns the same value as getResourceBaseUrl, so it also falls back to baseUrl while no
        // resource address is set.
        return getResourceBaseUrl();
    }

    public String getSoundBaseUrl() {
        return orBase(soundBaseUrl);
    }

    public void setSoundBaseUrl(String soundBaseUrl) {
        this.soundBaseUrl = soundBaseUrl;
    }

    public String getConfigVersion() {
        // Unlike the ids below it, this starts null, not "".
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    // ---- app and speech-engine ids ----

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * getAppKey and getEngineAppKey both return engineAppKey; there is no separate app key field.
     */
    public String getAppKey() {
        return engineAppKey;
    }

    public String getEngineAppKey() {
        return engineAppKey;
    }

    public void setEngineAppKey(String engineAppKey) {
        this.engineAppKey = engineAppKey;
    }

    /**
     * getAppSecret, getSecretKey and getEngineSecretKey all return the one engineSecretKey field.
     */
    public String getAppSecret() {
        return engineSecretKey;
    }

    public String getSecretKey() {
        return engineSecretKey;
    }

    public String getEngineSecretKey() {
        return engineSecretKey;
    }

    public void setEngineSecretKey(String engineSecretKey) {
        this.engineSecretKey = engineSecretKey;
    }

    public String getServerApi() {
        return serverApi;
    }

    public void setServerApi(String serverApi) {
        this.serverApi = serverApi;
    }

    public String getEngineHost() {
        return engineHost;
    }

    public void setEngineHost(String engineHost) {
        this.engineHost = engineHost;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public int getShowBack() {
        return showBack;
    }

    public void setShowBack(int showBack) {
        this.showBack = showBack;
    }

    // ---- texts and links ----

    public String getNetHelpUrl() {
        return netHelpUrl;
    }

    public void setNetHelpUrl(String netHelpUrl) {
        this.netHelpUrl = netHelpUrl;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getFeedbackContact() {
        return feedbackContact;
    }

    public void setFeedbackContact(String feedbackContact) {
        this.feedbackContact = feedbackContact;
    }

    public String getTaskTabTitle() {
        return taskTabTitle;
    }

    public void setTaskTabTitle(String taskTabTitle) {
        this.taskTabTitle = taskTabTitle;
    }

    public String getCustomDimensionSeven() {
        return customDimensionSeven;
    }

    public void setCustomDimensionSeven(String customDimensionSeven) {
        this.customDimensionSeven = customDimensionSeven;
    }

    public String getCustomDimensionEight() {
        return customDimensionEight;
    }

    public void setCustomDimensionEight(String customDimensionEight) {
        this.customDimensionEight = customDimensionEight;
    }

    // ---- switches ----

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isShowServerMessage() {
        return showServerMessage;
    }

    public void setShowServerMessage(boolean showServerMessage) {
        this.showServerMessage = showServerMessage;
    }

    public boolean isPayEnabled() {
        return payEnabled;
    }

    public void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

    public boolean isVipCenterEnabled() {
        return vipCenterEnabled;
    }

    public void setVipCenterEnabled(boolean vipCenterEnabled) {
        this.vipCenterEnabled = vipCenterEnabled;
    }

    /**
     * Read through a name unlike its setter, but backed by changeClassEnabled, which starts true.
     */
    public boolean canChangeClass() {
        return changeClassEnabled;
    }

    public void setChangeClassEnabled(boolean changeClassEnabled) {
        this.changeClassEnabled = changeClassEnabled;
    }

    public boolean isMobileVisible() {
        return mobileVisible;
    }

    public void setMobileVisible(boolean mobileVisible) {
        this.mobileVisible = mobileVisible;
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    public void setPasswordVisible(boolean passwordVisible) {
        this.passwordVisible = passwordVisible;
    }

    public boolean isSchoolVisible() {
        return schoolVisible;
    }

    public void setSchoolVisible(boolean schoolVisible) {
        this.schoolVisible = schoolVisible;
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public void setRegisterEnabled(boolean registerEnabled) {
        this.registerEnabled = registerEnabled;
    }

    public boolean isTaskTabVisible() {
        return taskTabVisible;
    }

    public void setTaskTabVisible(boolean taskTabVisible) {
        this.taskTabVisible = taskTabVisible;
    }

    // ---- callbacks; each is null until a module hands one in ----

    public Callback getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(Callback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /**
     * A token that timed out ends the session the same way: through the logout callback.
     */
    public TokenCallback getTokenOutCallback() {
        // Builds a new TokenCallback around the current logout callback on each call, or returns
        // null when none is set. A wrapper already handed out keeps the callback it was built
        // with, even after setLogoutCallback replaces it.
        return logoutCallback == null ? null : new TokenCallback(logoutCallback);
    }

    public TokenCallback getTokenExpiredCallback() {
        return getTokenOutCallback();
    }

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public ToastListener getToastListener() {
        return toastListener;
    }

    public void setToastListener(ToastListener toastListener) {
        this.toastListener = toastListener;
    }

    /**
     * getPayCallback, getPayModule, getPayHandler, getPaymentPageCallback and getVipCallback all
     * return this one field, null until setPayCallback.
     */
    public PayCallback getPayCallback() {
        return payCallback;
    }

    public PayCallback getPayModule() {
        return payCallback;
    }

    public PayCallback getPayHandler() {
        return payCallback;
    }

    public PayCallback getPaymentPageCallback() {
        return payCallback;
    }

    public PayCallback getVipCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public RouteLostListener getRouteLostListener() {
        return routeLostListener;
    }

    public void setRouteLostListener(RouteLostListener routeLostListener) {
        this.routeLostListener = routeLostListener;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public void setLoginManager(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * Opens the purchase page of the pay module.
     */
    public interface PayCallback {
        /**
         * The only abstract method, so a lambda can implement the interface. Each default method
         * below just calls it.
         */
        void pay();

        default void openPay() {
            pay();
        }

        default void openPayPage() {
            pay();
        }

        default void openPaymentPage() {
            pay();
        }

        default void onVipRequired() {
            pay();
        }
    }

    public interface RouteLostListener {
        void onRouteLost();
    }

    public interface LoginManager {
        void logout();
    }

    /**
     * Adapts a Callback to the two token events, and both events run the same callback.
     */
    public static final class TokenCallback {
        private final Callback callback;

        /**
         * Private, so only getTokenOutCallback creates instances, and it passes a callback only
         * after checking it is not null.
         */
        private TokenCallback(Callback callback) {
            this.callback = callback;
        }

        public void onTokenOut() {
            callback.run();
        }

        public void onTokenExpired() {
            callback.run();
        }
    }
}
