package com.galnerex.data.cache;

import android.content.Context;

import com.galnerex.storage.CacheUtils;

/**
 * Clears the app's download, audio, record and cache folders.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public boolean clearCache(Context context) {
        return CacheUtils.clearCache(context);
    }
}
