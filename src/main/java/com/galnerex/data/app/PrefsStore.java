/*
 * Wraps the private SharedPreferences file "app_prefs" in one cached instance, which getInstance,
 * from and get all return. Each value has its own key, strings default to "", and every save uses
 * apply. The user id is parsed out of the stored user-info JSON on each call, and the task-id key
 * also backs several other getters.
 */
package com.galnerex.data.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's saved settings and session values, in one SharedPreferences file.
 */
public class PrefsStore {
    private static final String NAME = "app_prefs";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TASK_ID = "task_id";
    private static final String KEY_VIP = "is_vip";
    private static final String KEY_ADD_TO_CLASS_DONE = "add_to_class_done";
    private static final String KEY_MOCK_RE_UPLOAD = "mock_re_upload";
    private static final String KEY_VISIT_RECORDS = "visit_records";

    /**
     * Replaced whenever a call brings a context whose application context differs from the cached
     * one; see getInstance.
     */
    private static PrefsStore instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefsStore(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls cannot build two stores. Keeping the application context,
     * never the caller's, stops a passed Activity from being held by the static field. The check
     * compares by identity, so only a different Application object rebuilds the instance.
     */
    public static synchronized PrefsStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new PrefsStore(appContext);
        }
        return instance;
    }

    public static PrefsStore from(Context context) {
        return getInstance(context);
    }

    public static PrefsStore get(Context context) {
        return getInstance(context);
    }

    public String getUserInfo() {
        return prefs.getString(KEY_USER_INFO, "");
    }

    public void saveUserInfo(String userInfo) {
        prefs.edit().putString(KEY_USER_INFO, userInfo).apply();
    }

    /**
     * The user id inside the saved user info, or "" when there is none.
     */
    public String getUserId() {
        // Example: saved {"userId":"42"} gives "42", and a numeric 42 also gives "42" because
        // optString converts it. {"name":"x"} gives "" since optString defaults to empty. Text
        // that is not JSON throws JSONException and also yields "".
        String userInfo = getUserInfo();
        if (TextUtils.isEmpty(userInfo)) {
            return "";
        }
        try {
            return new JSONObject(userInfo).optString("userId");
        } catch (JSONException e) {
            return "";
        }
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void saveToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The id of the task opened last; the result, open-id and config readers all read it.
     */
    public void saveTaskId(String taskId) {
        prefs.edit().putString(KEY_TASK_ID, taskId).apply();
    }

    public String getResultId() {
        return prefs.getString(KEY_TASK_ID, "");
    }

    public String getLastResultId() {
        return getResultId();
    }

    public String getOpenId() {
        return getResultId();
    }

    public String getConfig() {
        return getResultId();
    }

    public void setVip(boolean vip) {
        prefs.edit().putBoolean(KEY_VIP, vip).apply();
    }

    public void setAddToClassDone(boolean done) {
        prefs.edit().putBoolean(KEY_ADD_TO_CLASS_DONE, done).apply();
    }

    public String getMockReUploadData() {
        return prefs.getString(KEY_MOCK_RE_UPLOAD, "");
    }

    public void setMockReUploadData(String data) {
        prefs.edit().putString(KEY_MOCK_RE_UPLOAD, data).apply();
    }

    public String getVisitRecords() {
        return prefs.getString(KEY_VISIT_RECORDS, "");
    }

    public void saveVisitRecords(String records) {
        prefs.edit().putString(KEY_VISIT_RECORDS, records).apply();
    }
}
