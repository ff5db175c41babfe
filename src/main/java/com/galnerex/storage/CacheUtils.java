/*
 * Measures, formats and clears the app cache, whose directories come from
 * StoragePaths.listCachePaths. getCacheSize sums getFileSize over each path and formats the total
 * with formatSize. clearCache runs deleteFile on each path. getCacheDir and makeDir are separate
 * helpers for picking and creating storage directories.
 */
package com.galnerex.storage;

import android.content.Context;

import com.galnerex.data.app.StoragePaths;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CacheUtils {
    private static DecimalFormat integerFormat = new DecimalFormat("#0");
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.#");

    public static ArrayList<String> getCachePaths(Context context) {
        return StoragePaths.listCachePaths(context);
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) {
        ArrayList<String> strings = getCachePaths(context);
        long fileSize = 0;
        for (int i = 0; i < strings.size(); i++) {
            File file = new File(strings.get(i));
            fileSize += getFileSize(file);
        }
        // A zero total is special-cased because formatSize would otherwise give 0K.
        return (fileSize == 0) ? "0.0M" : formatSize(fileSize, false);
    }

    /**
     * 清除缓存
     */
    public static boolean clearCache(Context context) {
        ArrayList<String> strings = getCachePaths(context);
        try {
            for (int i = 0; i < strings.size(); i++) {
                File file = new File(strings.get(i));
                deleteFile(file);
            }
            // deleteFile catches its own exceptions, so false comes only from a failure outside
            // it, such as a null path passed to new File.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only directories are measured, so a plain file passed in counts as 0. Each subdirectory adds
     * its own length plus its contents. If listFiles returns null, the exception is caught and the
     * sum so far is returned.
     */
    public static long getFileSize(File f) {
        long size = 0;
        try {
            if (f != null && f.isDirectory()) {
                File[] flist = f.listFiles();
                for (File file : flist) {
                    if (file.isFile()) {
                        size += file.length();
                    } else if (file.isDirectory()) {
                        size += file.length();
                        size += getFileSize(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static void deleteFile(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    // Children are deleted first because File.delete removes only empty
                    // directories.
                    if (files == null || files.length == 0) {
                        file.delete();
                        // 如果文件夹下面没有文件的话，直接删除
                        return;
                    }
                    for (File f : files) {
                        deleteFile(f);
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换文件大小,取整/不取整
     */
    public static String formatSize(long size, boolean ceil) {
        // Picks the largest unit the size stays below, e.g. 1536 bytes gives 1.5K with decimals.
        // With ceil set, 2.6M gives 3M, since "#0" rounds to the nearest value (half-even) rather
        // than up. Zero and negative sizes fall into the K branch.
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        DecimalFormat lfd = ceil ? integerFormat : decimalFormat;
        if (size < kb && size > 0) {
            return lfd.format((double) size) + "B";
        } else if (size < mb) {
            return lfd.format(size / (double) kb) + "K";
        } else if (size < gb) {
            return lfd.format(size / (double) mb) + "M";
        } else {
            return lfd.format(size / (double) gb) + "G";
        }
    }

    /**
     * 获取存储目录，外部目录不可用时使用内部目录
     */
    public static File getCacheDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable or its directory
        // does not exist.
        if (externalFilesDir == null || !externalFilesDir.exists()) {
            return context.getFilesDir();
        }
        return externalFilesDir;
    }

    /**
     * 创建目录
     */
    public static boolean makeDir(String path) {
        boolean bool = false;
        File file = new File(path);
        // 检测文件夹
        if (!file.exists()) {
            file.mkdirs();
            bool = true;
        }
        return bool;
    }
}
