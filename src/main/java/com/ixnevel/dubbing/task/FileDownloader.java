/*
 * Downloads files two ways and reports results to DownloadListener objects. A FileDownloadQueueSet
 * built with createTaskListener forwards each finished queued task to onTaskFinished, which
 * removes it from tasks and, once tasks is empty, reports success or failure for the whole group.
 * download() instead streams a single URL to a local file on a one-thread executor and reports
 * that one file. Listeners live in a CopyOnWriteArrayList so they can be added or removed while a
 * background thread is iterating over them.
 */
package com.ixnevel.dubbing.task;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.dubbing.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {
    private List<BaseDownloadTask> tasks;
    private List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at -1 and becomes 0 once any queued task completes; it is read when the last task
     * finishes.
     */
    private int resultCode = -1;
    private String groupPath;
    private boolean downloading = false;
    private ExecutorService executor;
    private final FileDownloadQueueSet downloadQueue;

    public FileDownloader(){
        final FileDownloadListener listener = createTaskListener();
        downloadQueue = new FileDownloadQueueSet(listener);
        executor = Executors.newSingleThreadExecutor();
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only completed and error act; both end a task, with code 0 for success and 1 for failure.
     */
    private FileDownloadListener createTaskListener() {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                onTaskFinished(task, 0);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                onTaskFinished(task, 1);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };
    }

    private void onTaskFinished(BaseDownloadTask task, int code) {
        // A single success is enough: with two tasks where one completes and one errors,
        // resultCode ends at 0 and downloadFilesSuccess fires; only if every task errors does it
        // stay -1 and downloadFilesFailed fire. Code 1 never changes resultCode.
        if (code == 0) {
            resultCode = 0;
        }

        for (int i = 0; i < tasks.size(); i++) {
            BaseDownloadTask model = tasks.get(i);
            // Entries are matched by their URL.
            if (model.getUrl().equals(task.getUrl())) {
                tasks.remove(model);
            }
        }

        if (tasks != null && tasks.size() == 0) {
            if (resultCode == 0) {
                for (DownloadListener listener : listeners) {
                    listener.downloadFilesSuccess(groupPath);
                }
            }

            if (resultCode == -1) {
                for (DownloadListener listener : listeners) {
                    listener.downloadFilesFailed(groupPath);
                }
            }
        }
    }

    public void download(String path, String link) {
        // A call made while a download is running is dropped, not queued.
        if (downloading) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    downloading = true;
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(link).openConnection();
                    int responseCode = urlConnection.getResponseCode();
                    // Only an HTTP 200 response is written and reported with
                    // downloadOneResourceSuccess; other codes go straight to the finally block
                    // without a listener call.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = urlConnection.getInputStream();

                        createFile(path);
                        File file = new File(path);
                        outputStream = new FileOutputStream(file);
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.flush();
                        LogUtils.error( "下载成功");
                        downloading = false;
                        for (DownloadListener listener : listeners) {
                            listener.downloadOneResourceSuccess(path);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error( "下载失败");
                    // Any exception, from connecting through writing, is reported as
                    // downloadFilesFailed with groupPath rather than this file's path.
                    for (DownloadListener listener : listeners) {
                        listener.downloadFilesFailed(groupPath);
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared here as well so the flag resets after both failures and non-200
                    // responses.
                    downloading = false;
                }
            }
        });
    }

    /**
     * Returns true only when it creates a new file; an existing file, a path ending in the
     * separator, a failed mkdirs or a failed createNewFile give false. An existing file still gets
     * overwritten, since FileOutputStream truncates it.
     */
    private boolean createFile(String path) {
        boolean createStatus = false;
        File file = new File(path);
        if (!file.exists()) {
            if (path.endsWith(File.separator)) {
                return false;
            }
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }
            try {
                if (file.createNewFile()) {
                    createStatus = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return createStatus;
    }
}
