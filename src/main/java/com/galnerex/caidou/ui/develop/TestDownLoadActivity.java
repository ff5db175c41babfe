/*
 * Builds a download entry for a fixed path under AppHolder's resource base URL and passes it to a
 * DownLoadManagerNew created with this activity, which also implements the manager's callback
 * interface. The start and cancel buttons use listeners from the TestDownLoadClickHandler
 * factories. The manager reports back through the three callback methods, and only failure and
 * success update the status text.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnerex.data.app.AppHolder;
import com.galnerex.youxue.R;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;

import java.util.ArrayList;

/**
 * Developer screen: downloads a file of the resource host through DownLoadManagerNew and shows the outcome.
 */
public class TestDownLoadActivity extends BaseDevelopActivity implements DownLoadManagerNew.OnDownLoadCallback {

    private TextView stateView;
    private DownLoadManagerNew downLoadManager;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TestDownLoadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_test_download);
        initToolbar(0, true).setTitle("Download");
        stateView = (TextView) findViewById(R.id.download_state);
        downLoadManager = new DownLoadManagerNew(this);
        findViewById(R.id.download_start).setOnClickListener(TestDownLoadClickHandler1.create(this));
        findViewById(R.id.download_cancel).setOnClickListener(TestDownLoadClickHandler2.create(this));
    }

    @Override
    protected void onDestroy() {
        // Clears the callback first and then drops the tasks, so the manager holds no callback
        // into this activity once it is destroyed.
        downLoadManager.setDownloadCallBack(null);
        downLoadManager.cleanAllTask();
        super.onDestroy();
    }

    void startDownload(View view) {
        FileDownloadEntity entity = new FileDownloadEntity();
        entity.setFileDownloadInfo("develop", AppHolder.getInstance().getResourceBaseUrl() + "develop/test_download.mp3");
        stateView.setText("下载中: " + entity.fileUrl);
        downLoadManager.startDownloadTask(entity);
    }

    void cancelDownload(View view) {
        // Drops every task of this manager, not only the last one started, and the status reads as
        // cancelled whether or not a download was running.
        downLoadManager.cleanAllTask();
        stateView.setText("已取消");
    }

    @Override
    public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
        stateView.setText("下载失败: " + msg);
    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity entity) {
        stateView.setText("下载完成: " + entity.filePath);
    }

    /**
     * Batch completion changes nothing on screen; the status text comes only from the per-file
     * callbacks.
     */
    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
    }
}
