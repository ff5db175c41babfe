package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Hands an object from one screen to the next: it is kept as JSON under its class name until the
 * next one of that class replaces it.
 */
public class IntentUtils {
    private static final String FILE_NAME = "xs_intent_entities";
    private static IntentUtils instance;

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private IntentUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized IntentUtils getInstance(Context context) {
        if (instance == null) {
            instance = new IntentUtils(context);
        }
        return instance;
    }

    /** null ends the hand-over: nothing stays for the next screen. */
    public void putString(Object entity) {
        if (entity == null) {
            mPreferences.edit().clear().apply();
            return;
        }
        mPreferences.edit().putString(entity.getClass().getName(), mGson.toJson(entity)).apply();
    }

    /** null when nothing of that class was handed over. */
    public <T> T getEntity(Class<T> clazz) {
        String json = mPreferences.getString(clazz.getName(), null);
        return json == null ? null : mGson.fromJson(json, clazz);
    }
}
