package com.ixnevel.corelib.utils;

import android.content.Context;

import com.galnerex.storage.CacheUtils;

import java.io.File;

/**
 * Where the dubbing screens keep their files: the downloaded video, its dry sound (the sound
 * track without voices), the composed dubbing and a saved dubbing's audio, each in its own folder
 * under the app's storage root, named as the caller gives.
 */
public class FileSaveUtils {

    public static boolean isFileExists(String path) {
        return FileUtil.isExisted(path);
    }

    public static void deleteFile(String path) {
        if (isFileExists(path)) {
            new File(path).delete();
        }
    }

    public static String getOrgVideoPath(Context context, String name) {
        return path(context, "video", name);
    }

    public static String getToDrySoundAudioPath(Context context, String name) {
        return path(context, "drysound", name);
    }

    public static String getComposeAudioPath(Context context, String name) {
        return path(context, "compose", name);
    }

    public static String getExercisePath(Context context, String name) {
        return path(context, "exercise", name);
    }

    private static String path(Context context, String folder, String name) {
        File dir = new File(CacheUtils.getCacheDir(context), "dubbing" + File.separator + folder);
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
