/*
 * Fetches the app configuration, caches it in SharedPreferences and copies its URLs and feature
 * flags into AppHolder, and separately makes sure the user's profile is in UserInfoManager.
 * makeSureInfoExist either reuses the cached JSON or requests it; readInfo unwraps the response
 * off the main thread and applyInfo writes AppHolder. Only JSON that applyInfo accepts is cached.
 * Requests need a URL set through setAppInfoUrl, because appInfoService builds Retrofit on it and
 * applyInfo copies it as the welcome URL. Both loaders report through OnCompleteBaseInfo with
 * CODE_OK or CODE_FAILED.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.network.service.AppInfoService;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Loads the app configuration (/business/app/baseInfov2 at the app-info URL), keeps the last one
 * that loaded, and points AppHolder's base URLs, engine host and feature flags at it. Answers on
 * the main thread with 0 when it loaded, -1 when it could not (offline or a failed request).
 */
public class AppConfigHelper {
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;

    /**
     * The preferences file and key hold the configuration's data object as JSON text.
     */
    private static final String PREFS = "xs_app_config";
    private static final String KEY_BASE_INFO = "base_info";
    /**
     * Created lazily inside the synchronized instance().
     */
    private static AppConfigHelper instance;

    private String appInfoUrl;
    /**
     * Starts as "" so the "screen" parameter is never null.
     */
    private String screenSize = "";

    public static synchronized AppConfigHelper instance() {
        if (instance == null) {
            instance = new AppConfigHelper();
        }
        return instance;
    }

    /** The app id is kept in AppHolder, where every caller reads it. */
    public String getAppId() {
        return AppHolder.getInstance().getAppId();
    }

    public void setAppId(String appId) {
        AppHolder.getInstance().setAppId(appId);
    }

    public void setAppInfoUrl(String appInfoUrl) {
        this.appInfoUrl = appInfoUrl;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    /** A configuration has loaded once (it is kept across starts). */
    public boolean hasLoadInfo() {
        // The default is null, and TextUtils.isEmpty treats null and "" alike, so a stored empty
        // string counts as not loaded.
        return !TextUtils.isEmpty(prefs().getString(KEY_BASE_INFO, null));
    }

    /** A signed-in user is stored. */
    public boolean hasUserInfo() {
        return !TextUtils.isEmpty(AppHolder.getInstance().getToken());
    }

    /**
     * Loads the configuration. With cacheFirst a configuration kept from before is used without
     * asking the server.
     */
    public void makeSureInfoExist(OnCompleteBaseInfo listener, boolean cacheFirst) {
        // If the cached JSON no longer applies, the code falls through to the network instead of
        // failing.
        if (cacheFirst && hasLoadInfo() && applyInfo(prefs().getString(KEY_BASE_INFO, null))) {
            listener.onComplete(CODE_OK);
            return;
        }
        // Offline without a usable cache, the call fails at once and sends no request.
        if (!XSNetUtils.isNetAvailable()) {
            listener.onComplete(CODE_FAILED);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", getAppId());
        params.put("screen", screenSize);
        // map comes before observeOn, so readInfo and its blocking body read run on the io thread;
        // only the result handling runs on the main thread.
        appInfoService().requestBaseInfoV2(params)
                .subscribeOn(Schedulers.io())
                .map(this::readInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    boolean applied = applyInfo(info);
                    if (applied) {
                        // The cache is written only after applyInfo accepts the JSON, so an
                        // unusable response never replaces a good one.
                        prefs().edit().putString(KEY_BASE_INFO, info).apply();
                    }
                    listener.onComplete(applied ? CODE_OK : CODE_FAILED);
                }, e -> {
                    // HTTP failures, envelope errors thrown by readInfo and network errors all end
                    // up here.
                    LogUtils.error("base info failed: " + e);
                    listener.onComplete(CODE_FAILED);
                });
    }

    /** Loads the signed-in user's profile into UserInfoManager unless it is there already. */
    public void makeSureUserInfoExist(OnCompleteBaseInfo listener) {
        // A non-empty id means the profile is already loaded, so no request is sent.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getId())) {
            listener.onComplete(CODE_OK);
            return;
        }
        Map<String, String> params = new HashMap<>();
        Api.instance().getUserService().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The same server id goes into both id and userId below; id is the field that
                    // the check above reads.
                    saveUserInfo(entity.data);
                    listener.onComplete(CODE_OK);
                }, e -> listener.onComplete(CODE_FAILED));
    }

    private void saveUserInfo(UserInfoSettingEntity bean) {
        UserInfoManager manager = UserInfoManager.getInstance();
        manager.setId(bean.id);
        manager.setUserId(bean.id);
        manager.setMobile(bean.mobile);
        manager.setUserName(bean.username);
        manager.setTrueName(bean.truename);
        manager.setIsVip(bean.isVip);
        manager.setVipEndtime(bean.vipEndtime);
        manager.setStudentId(bean.studentId);
        manager.setSchoolId(bean.schoolId);
        manager.setSchoolName(bean.schoolName);
        manager.setClassId(bean.classId);
        manager.setClassName(bean.className);
        manager.setGradeId(bean.gradeId);
        manager.setGradeName(bean.gradeName);
        manager.setVersionId(bean.versionId);
        manager.setPeriod(bean.period);
    }

    private AppInfoService appInfoService() {
        // Builds a new client and Retrofit for each request; the two interceptors run on every
        // call, in the order they are added.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new RequestParamsInterceptor())
                .build();
        return new Retrofit.Builder().client(client)
                .baseUrl(appInfoUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppInfoService.class);
    }

    /** The data object of the envelope; a failure status or a missing body throws. */
    private String readInfo(Response<ResponseBody> response) throws Exception {
        ResponseBody body = response.body();
        // A non-2xx response or a missing body throws with the HTTP code, for example "HTTP 500".
        if (!response.isSuccessful() || body == null) {
            throw new IllegalStateException("HTTP " + response.code());
        }
        JSONObject envelope = new JSONObject(body.string());
        // A status other than 1000, or a missing data object, throws with the server's msg.
        if (envelope.optInt("status") != 1000 || envelope.optJSONObject("data") == null) {
            throw new IllegalStateException(envelope.optString("msg"));
        }
        // Only the data object is returned, so the cache and applyInfo both see the data without
        // its envelope.
        return envelope.getJSONObject("data").toString();
    }

    /** Points AppHolder at the configuration; false when it is not usable (no url object). */
    private boolean applyInfo(String info) {
        AppInfoEntity entity;
        JSONObject json;
        // The info is parsed twice: into the entity, and as raw JSON for the keys read directly
        // below.
        try {
            entity = AppInfoEntity.instance(info);
            json = new JSONObject(info);
        } catch (JSONException | RuntimeException e) {
            return false;
        }
        // Without the url object nothing is written to AppHolder.
        if (entity == null || entity.urlEntity == null) {
            return false;
        }
        AppHolder holder = AppHolder.getInstance();
        holder.setBaseUrl(entity.urlEntity.apiV1);
        holder.setApiBaseUrl(entity.urlEntity.apiV2);
        // The welcome URL is the app-info URL itself.
        holder.setWelcomeBaseUrl(appInfoUrl);
        holder.setH5BaseUrl(entity.urlEntity.h5Url);
        // The optString fallbacks apply only when the key is missing, so a domain given in the
        // JSON wins over the entity's host.
        holder.setResourceBaseUrl(json.optString("resource_domain", entity.musicHost));
        holder.setSoundBaseUrl(json.optString("sound_domain", entity.audioHost));
        String engineHost = json.optString("engine_host");
        // XSNetUtils probes the engine host as a URL.
        holder.setEngineHost(engineHost.isEmpty() || engineHost.contains("://") ? engineHost : "http://" + engineHost);
        holder.setServerApi(holder.getEngineHost()); // the speech engine's service is the engine host
        holder.setNetHelpUrl(json.optString("net_help_url"));
        holder.setFeedbackContact(entity.feedBack);
        // Each flag is true only when its value is exactly 1.
        holder.setRegisterEnabled(entity.isRegister == 1);
        holder.setChangeClassEnabled(entity.isChangeClass == 1);
        holder.setPayEnabled(entity.payAble == 1);
        holder.setVipCenterEnabled(entity.topay == 1);
        holder.setCopyright(entity.companyInfo);
        holder.setSchoolVisible(entity.isShowSchool == 1);
        return true;
    }

    private SharedPreferences prefs() {
        // Opened through the application context each time; MODE_PRIVATE keeps the file to this
        // app.
        return AppHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface OnCompleteBaseInfo {
        void onComplete(int code);
    }
}
