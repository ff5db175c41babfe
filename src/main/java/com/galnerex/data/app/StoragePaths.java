package com.galnerex.data.app;

import android.content.Context;

import com.galnerex.storage.CacheUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's folders under its storage root: downloads, audio, recordings and cache. Each path
 * ends with a separator and the folder exists once asked for. The methods without a Context use
 * the Application held by AppHolder.
 */
public class StoragePaths {
    private static final String DOWNLOAD = "download";
    private static final String AUDIO = "audio";
    private static final String RECORD = "record";
    private static final String CACHE = "cache";

    private static String dir(Context context, String name) {
        File dir = new File(CacheUtils.getCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    private static Context context() {
        return AppHolder.getInstance().getContext();
    }

    public static String getDownloadDir(Context context) {
        return dir(context, DOWNLOAD);
    }

    public static String getDownloadDir() {
        return getDownloadDir(context());
    }

    public static String getAudioDir(Context context) {
        return dir(context, AUDIO);
    }

    public static String getAudioDir() {
        return getAudioDir(context());
    }

    public static String getRecordDir(Context context) {
        return dir(context, RECORD);
    }

    public static String getRecordDir() {
        return getRecordDir(context());
    }

    public static String getCachePath(Context context) {
        return dir(context, CACHE);
    }

    public static String getCacheDir() {
        return getCachePath(context());
    }

    /**
     * Where the speech engine keeps its recordings.
     */
    public static String getDefaultPath() {
        return getRecordDir();
    }

    public static String getUserId() {
        return getRecordDir();
    }

    public static String getCoreType() {
        return getRecordDir();
    }

    public static String getDirPath(Context context) {
        return getDownloadDir(context);
    }

    public static String getRecordDownloadPath(Context context) {
        return getDownloadDir(context);
    }

    public static String getAudioCacheDir(Context context) {
        return getCachePath(context);
    }

    /**
     * Downloaded task media is looked up here first, then in getFallbackDir.
     */
    public static String getPrimaryDir() {
        return getDownloadDir();
    }

    public static String getFallbackDir() {
        return getCacheDir();
    }

    public static String getLocalAudioDir() {
        return getDownloadDir();
    }

    public static String getPath() {
        return getDownloadDir();
    }

    /**
     * Every folder that clearing the cache empties.
     */
    public static ArrayList<String> listCachePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(getDownloadDir(context));
        paths.add(getAudioDir(context));
        paths.add(getRecordDir(context));
        paths.add(getCachePath(context));
        return paths;
    }
}
