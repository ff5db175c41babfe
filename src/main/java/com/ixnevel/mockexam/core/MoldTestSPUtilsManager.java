/*
 * Lazily creates one instance over the "mold_test_sp" preferences file, holding the current city's
 * id and name as two separate strings. Missing values read as empty strings. The id and the name
 * are written by separate calls, each with its own apply, so a caller that changes city writes
 * both.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the mock exam's chosen city in SharedPreferences.
 */
public class MoldTestSPUtilsManager {
    private static final String SP_NAME = "mold_test_sp";
    private static final String KEY_CITY_ID = "current_city_id";
    private static final String KEY_CITY_NAME = "current_city_name";
    private static volatile MoldTestSPUtilsManager sInstance;
    private final SharedPreferences mSp;

    private MoldTestSPUtilsManager(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and
     * volatile makes the fully built instance visible to other threads.
     */
    public static MoldTestSPUtilsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MoldTestSPUtilsManager.class) {
                if (sInstance == null) {
                    sInstance = new MoldTestSPUtilsManager(context);
                }
            }
        }
        return sInstance;
    }

    public String readCurrentCityId() {
        return mSp.getString(KEY_CITY_ID, "");
    }

    public String readCurrentCityName() {
        return mSp.getString(KEY_CITY_NAME, "");
    }

    public void writeCurrentCityId(String cityId) {
        mSp.edit().putString(KEY_CITY_ID, cityId).apply();
    }

    public void writeCurrentCityName(String cityName) {
        mSp.edit().putString(KEY_CITY_NAME, cityName).apply();
    }
}
