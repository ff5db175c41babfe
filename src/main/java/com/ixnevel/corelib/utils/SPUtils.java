/*
 * Wraps the "xs_settings" preferences file in one process-wide instance. The file is opened from
 * the application context, so the singleton keeps no Activity. Reads return false or "" for
 * missing keys. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of the app in one SharedPreferences file.
 */
public class SPUtils {
    private static final String FILE_NAME = "xs_settings";
    private static SPUtils instance;

    private final SharedPreferences mPreferences;

    /**
     * Protected, so a subclass can open the same file; getInstance still builds only a plain
     * SPUtils.
     */
    protected SPUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        // The Context is used only on the first call; later calls return the same instance
        // whatever context they pass.
        if (instance == null) {
            instance = new SPUtils(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
