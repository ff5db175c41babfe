/*
 * Gathers static helpers that share one idea of where files live: a download sits in the download
 * folder under its URL's last path segment, and a recording sits in the speech engine's wav folder
 * under its token id. The rest checks that files exist, reads audio length, checks free space,
 * hashes files and text as MD5, deletes folder trees and moves files. Most helpers report failure
 * as 0, an empty string or false.
 */
package com.ixnevel.corelib.utils;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.xs.SingEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Local paths of downloaded media and recordings, and small file helpers.
 */
public class FileUtil {
    /** Below this much free internal storage no more resources are downloaded. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    /**
     * Null or empty paths count as missing, so callers can pass unset fields without a check.
     */
    public static boolean isExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileIsExists(String path) {
        return isExisted(path);
    }

    /** Play length of an audio file in ms, 0 when it cannot be read. */
    public static long getDuration(String audioPath) {
        // A missing file returns 0 before any retriever is created.
        if (!isExisted(audioPath)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad data source or a duration that is not a number both throw RuntimeExceptions,
            // which end up as 0.
            retriever.setDataSource(audioPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release has its own catch, so a failure while freeing the retriever cannot replace
            // the result already chosen.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Where DownLoadManagerNew keeps the file of this URL. */
    public static String getFileUrl(String url) {
        // e.g. a URL ending in /a/b/clip.mp4 maps to the download folder plus /clip.mp4, so two
        // URLs with the same last segment share one file.
        return StoragePaths.getDownloadDir(AppHolder.getInstance().getContext()) + "/" + getFileNameByUrl(url);
    }

    public static String getAudioPath(String url) {
        // Audio URLs use the same mapping as any other download.
        return getFileUrl(url);
    }

    /**
     * Takes a file name rather than a URL; a name without slashes is its own last segment, so it
     * maps straight into the download folder.
     */
    public static String getInteractiveCachePath(String fileName) {
        return getFileUrl(fileName);
    }

    /** The recording the speech engine made for this token id. */
    public static String getRecordPath(String tokenId) {
        // The engine's folder path is joined to the token id with no separator, so that path must
        // already end with one.
        return SingEngine.getWavDefaultPath(AppHolder.getInstance().getContext()) + tokenId + ".wav";
    }

    public static String getFileNameByUrl(String url) {
        if (url == null) {
            return "";
        }
        // split drops trailing empty pieces, so a URL ending in a slash still gives its last named
        // segment, e.g. /a/b/ gives b; a query string stays part of the name.
        String[] parts = url.split("/");
        // The length check covers a URL made only of slashes, which splits into no pieces.
        return parts.length == 0 ? "" : parts[parts.length - 1];
    }

    public static boolean hasEnoughStorageSpace() {
        // Strictly more than 50 MiB must be free; exactly 52,428,800 bytes counts as not enough.
        return getAvailableInternalMemorySize() > MIN_FREE_BYTES;
    }

    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Free blocks times block size, both longs, so large volumes do not overflow an int.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Lower-case hex MD5 of the file's bytes, "" when it cannot be read. */
    public static String getMd5ByFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KiB chunks, so a large file is never held in memory whole.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0..255, so -1 prints as ff, and %02x keeps a
            // leading zero, giving 32 characters for MD5's 16 bytes.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so only folders recurse; children go first
        // because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static boolean changeFileName(String from, String to) {
        File target = new File(to);
        // Creates the target's folders first, since renameTo fails when the destination folder is
        // missing.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // renameTo returns false instead of throwing, e.g. when from does not exist; it does not
        // copy, so a move across storage volumes can also fail.
        return new File(from).renameTo(target);
    }
}
