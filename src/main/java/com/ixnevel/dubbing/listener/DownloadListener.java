/*
 * Callbacks a downloader uses to report group and single-file download outcomes.
 */
package com.ixnevel.dubbing.listener;

public interface DownloadListener {
    void downloadFilesSuccess(String path);
    void downloadFilesFailed(String path);
    void downloadOneResourceSuccess(String path);
}
