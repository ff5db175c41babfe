/*
 * Downloads a main and an extra resource one after another through a FileDownloader and reports
 * each to a DownloadCallback. Callers set the resources and callback, call start() to register as
 * a listener, then startDownload(); each per-file success marks its slot in finished, bumps
 * completedCount and starts the next download until both are done.
 */
package com.ixnevel.dubbing.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.dubbing.listener.DownloadListener;

public class ResourceDownloader implements DownloadListener {
    private Context context;
    private FileDownloader downloader;
    private int mainId, extraId;
    private String mainUrl, mainPath;
    private String extraUrl, extraPath;
    // 1 = main resource, 2 = extra resource
    private int currentType;

    public DownloadCallback callback;
    /**
     * Per-resource state, index 0 for main and 1 for extra: 0 and 2 allow a download, 1 means
     * done.
     */
    private int[] finished = {0, 0};
    private int completedCount = 0;

    public ResourceDownloader(Context context) {
        this.context = context;
        downloader = new FileDownloader();
    }

    public void start() {
        downloader.addListener(this);
    }

    public void stop() {
        downloader.removeListener(this);
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setMainResource(int id, String url, String path) {
        this.mainId = id;
        this.mainUrl = url;
        this.mainPath = path;
    }

    public void setExtraResource(int id, String url, String path) {
        this.extraId = id;
        this.extraUrl = url;
        this.extraPath = path;
    }

    public void startDownload() {
        int mainSt = finished[0];
        int extrSt = finished[1];

        // Main goes first; if it is done or unset, extra is tried. When neither qualifies no
        // download starts and currentType keeps its previous value.
        if (!TextUtils.isEmpty(mainPath) && !TextUtils.isEmpty(mainUrl) && (mainSt == 0 || mainSt == 2)) {
            downloader.download(mainPath, mainUrl);
            currentType = 1;
        } else if (!TextUtils.isEmpty(extraPath) && !TextUtils.isEmpty(extraUrl) && (extrSt == 0 || extrSt == 2)) {
            downloader.download(extraPath, extraUrl);
            currentType = 2;
        }

        LogUtils.debug( "开始下载： " + currentType);
    }

    /**
     * Clears resources and progress but leaves the listener registration and callback in place.
     */
    public void reset() {
        mainId = 0;
        mainUrl = "";
        mainPath = "";
        extraId = 0;
        extraUrl = "";
        extraPath = "";
        currentType = 0;

        completedCount = 0;
        finished[0] = 0;
        finished[1] = 0;
    }

    /**
     * Group success is ignored; progress is driven by per-file success.
     */
    @Override
    public void downloadFilesSuccess(String path) {

    }

    @Override
    public void downloadFilesFailed(String path) {
        LogUtils.debug( "下载失败： " + path);
        notifyFileFailed(currentType);
    }

    @Override
    public void downloadOneResourceSuccess(String path) {
        LogUtils.debug( "下载文件成功： " + currentType);
        if (currentType == 1) {
            finished[0] = 1;
            notifyFileSuccess(currentType, mainPath, mainUrl);
        } else if (currentType == 2) {
            finished[1] = 1;
            notifyFileSuccess(currentType, extraPath, extraUrl);
        }
        // E.g. main finishes: finished becomes {1,0} and completedCount 1, so startDownload now
        // skips main and fetches extra; its success brings the count to 2 and sends
        // downloadFileAllSuccess.
        completedCount += 1;
        if (completedCount == 2) {
            notifyAllSuccess();
        } else {
            startDownload();
        }
    }

    private void notifyFileSuccess(int type, String localPath, String link) {
        if (callback != null) {
            callback.downloadFileSuccess(type, localPath, link);
        }
    }

    private void notifyAllSuccess() {
        if (callback != null) {
            callback.downloadFileAllSuccess();
        }
    }

    private void notifyFileFailed(int type) {
        if (callback != null) {
            callback.downloadFileFailed(type);
        }
    }

    public interface DownloadCallback {
        void downloadFileSuccess(int type, String localPath, String link);
        void downloadFileAllSuccess();
        void downloadFileFailed(int type);
    }
}
