package com.ixnevel.corelib.utils;

import android.content.Context;

import com.galnerex.storage.CacheUtils;

import java.io.File;

/**
 * Where the dubbing screens keep their files: the downloaded video, its dry sound (the sound
 * track without voices), the composed dubbing and a saved dubbing's audio, each in its own folder
 * under the app's storage root. A name without an extension gets the file's own (.mp4 for the
 * video, .mp3 for the sounds): the composer only takes a dry sound named .mp3.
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
        return path(context, "video", name, ".mp4");
    }

    public static String getToDrySoundAudioPath(Context context, String name) {
        return path(context, "drysound", name, ".mp3");
    }

    public static String getComposeAudioPath(Context context, String name) {
        return path(context, "compose", name, ".mp3");
    }

    public static String getExercisePath(Context context, String name) {
        return path(context, "exercise", name, ".mp3");
    }

    private static String path(Context context, String folder, String name, String extension) {
        File dir = new File(CacheUtils.getCacheDir(context), "dubbing" + File.separator + folder);
        dir.mkdirs();
        return new File(dir, name.contains(".") ? name : name + extension).getAbsolutePath();
    }
}
