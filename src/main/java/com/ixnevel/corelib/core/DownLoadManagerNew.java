/*
 * Downloads batches of files over HTTP to each entity's local path and reports the results on the
 * main thread. startDownloadTask copies the list and submits one job to a worker thread shared by
 * all instances, so batches run one after another. download handles one file by writing a .part
 * file and then renaming it, and succeed or fail set fileState and post the callback. cleanAllTask
 * cancels the jobs and drops callbacks not yet delivered.
 */
package com.ixnevel.corelib.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads resource files to each entity's filePath, one batch at a time on a worker thread. A
 * file that is already there counts as downloaded. Every file reports success or failure; when the
 * whole batch is through, downloadCompleted gets the batch. Callbacks arrive on the main thread.
 */
public class DownLoadManagerNew {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    /** Code given to downloadFilesFailed when the transfer broke off before an HTTP status. */
    public static final int CODE_IO_ERROR = -1;

    /**
     * Shared by every instance, so one manager's long batch delays the other managers' batches.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Future<?>> mTasks = new ArrayList<>();
    /**
     * Read only when a posted callback runs, so replacing it or setting it to null decides who
     * gets results that are already queued.
     */
    private OnDownLoadCallback mCallback;

    public DownLoadManagerNew(OnDownLoadCallback callback) {
        this.mCallback = callback;
    }

    public void setDownloadCallBack(OnDownLoadCallback callback) {
        this.mCallback = callback;
    }

    public void startDownloadTask(FileDownloadEntity entity) {
        List<FileDownloadEntity> list = new ArrayList<>();
        list.add(entity);
        startDownloadTask(list);
    }

    public void startDownloadTask(List<FileDownloadEntity> entities) {
        // The copy freezes which entities are in the batch; the entity objects themselves are
        // shared and updated in place.
        final ArrayList<FileDownloadEntity> batch = new ArrayList<>(entities);
        synchronized (mTasks) {
            mTasks.add(EXECUTOR.submit(() -> {
                for (FileDownloadEntity entity : batch) {
                    // cancel(true) interrupts this thread; checking here lets the current file
                    // finish, skips the rest, and posts no downloadCompleted.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    download(entity);
                }
                // This is posted after every per-file callback of the batch, and the handler runs
                // posts in order, so it always arrives last.
                post(() -> {
                    if (mCallback != null) {
                        mCallback.downloadCompleted(batch);
                    }
                });
            }));
        }
    }

    /** Drops the batches not yet run and stops the running one after its current file. */
    public void cleanAllTask() {
        synchronized (mTasks) {
            for (Future<?> task : mTasks) {
                task.cancel(true);
            }
            mTasks.clear();
        }
        // Also discards results of files that finished before the cancel but were not yet
        // delivered.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void download(FileDownloadEntity entity) {
        if (TextUtils.isEmpty(entity.fileUrl) || TextUtils.isEmpty(entity.filePath)) {
            fail(entity, CODE_IO_ERROR, "no url or path");
            return;
        }
        File target = new File(entity.filePath);
        // A non-empty file counts as done without a request. For example, a 2048-byte file sets
        // soFarBytes and totalBytes to 2048; an empty file is fetched again.
        if (target.exists() && target.length() > 0) {
            entity.soFarBytes = entity.totalBytes = target.length();
            succeed(entity);
            return;
        }
        HttpURLConnection connection = null;
        // Bytes go to a sibling such as /a/b.mp3.part and reach the target only through the
        // rename, so a broken transfer never leaves a file that the check above would accept.
        File part = new File(entity.filePath + ".part");
        try {
            connection = (HttpURLConnection) new URL(entity.fileUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status but 200, 206 included, fails with that code and message before any
            // directory or file is created.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(entity, code, connection.getResponseMessage());
                return;
            }
            // getContentLength gives -1 when the server sends no length.
            entity.totalBytes = connection.getContentLength();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    entity.soFarBytes += read;
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            succeed(entity);
        } catch (IOException e) {
            // Removes the partial file so a retry starts from zero.
            part.delete();
            LogUtils.error("download failed " + entity.fileUrl + ": " + e.getMessage());
            fail(entity, CODE_IO_ERROR, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void succeed(FileDownloadEntity entity) {
        entity.fileState = STATE_SUCCESS;
        post(() -> {
            if (mCallback != null) {
                mCallback.downloadFilesSuccess(entity);
            }
        });
    }

    private void fail(FileDownloadEntity entity, int code, String msg) {
        entity.fileState = STATE_FAILED;
        post(() -> {
            if (mCallback != null) {
                mCallback.downloadFilesFailed(code, msg, entity);
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public interface OnDownLoadCallback {
        void downloadFilesFailed(int code, String msg, FileDownloadEntity entity);

        void downloadFilesSuccess(FileDownloadEntity entity);

        void downloadCompleted(ArrayList<FileDownloadEntity> entities);
    }
}
