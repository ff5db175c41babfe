/*
 * Uploads open-question answer files, one multipart request per entry, running each attempt on a
 * HandlerThread owned by the helper. addUploadRunnable records the entry in a synchronized set and
 * posts an UploadResourceRunnable for it. A successful response removes the entry and reports
 * submitSuccess, plus onComplete once the set is empty, while an error posts the same runnable
 * again. instance() builds a new helper with its own started thread on every call, so each one
 * needs destroy to quit that thread.
 */
package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import io.reactivex.disposables.Disposable;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OpenQuestionHelper {
    /**
     * Entries still awaiting a successful response. UploadResultEntity keeps Object's identity
     * equals, so adding the same object twice stores one entry but posts two uploads.
     */
    private Set<UploadResultEntity> mResultCollection;

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private OnQueueComplete onQueueComplete;

    private OpenQuestionHelper() {
        mResultCollection = Collections.synchronizedSet(new HashSet<UploadResultEntity>());

        mHandlerThread = new HandlerThread("Handler Thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static OpenQuestionHelper instance() {
        return new OpenQuestionHelper();
    }

    public void setOnQueueComplete(OnQueueComplete onQueueComplete) {
        this.onQueueComplete = onQueueComplete;
    }

    /**
     * Counts entries not yet confirmed, including ones whose file is missing, which stay until
     * destroy clears the set.
     */
    public int getQueueSize() {
        return mResultCollection.size();
    }

    /**
     * 添加上传任务
     */
    public void addUploadRunnable(UploadResultEntity uploadResultEntity) {
        mResultCollection.add(uploadResultEntity);
        notifyRunnable(uploadResultEntity);
    }

    /**
     * 把上传任务发送到处理线程
     */
    private void notifyRunnable(UploadResultEntity uploadResultEntity) {
        LogUtils.error("评测队列新增 1，当前数量:" + mResultCollection.size());
        // The runnable becomes the message callback, so the upload starts on the handler thread
        // rather than on the caller's thread.
        Message.obtain(mHandler, UploadResourceRunnable.instance(uploadResultEntity, this)).sendToTarget();
    }

    public void destroy() {
        // Pending attempts are dropped before the thread quits. Nulling mHandler makes an error
        // callback still in flight stop retrying, and addUploadRunnable must not be called
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        mResultCollection.clear();
        onQueueComplete = null;
        mHandler = null;
    }

    public interface OnQueueComplete {
        void onComplete();

        void submitSuccess(XSOpenQuestionCallBackInfoEntity callBackInfoEntity);
    }

    public static class UploadResultEntity {
        private String resultId;
        private String questionId;
        private String type;
        private String fileUrl;

        public static UploadResultEntity createEntity(String resultId, String questionId, String type, String fileUrl) {
            UploadResultEntity entity = new UploadResultEntity();
            entity.resultId = resultId;
            entity.questionId = questionId;
            entity.type = type;
            entity.fileUrl = fileUrl;
            return entity;
        }
    }

    public static class UploadResourceRunnable implements Runnable {
        private OpenQuestionHelper helper;
        private UploadResultEntity uploadResultEntity;

        private String resultId;
        private String questionId;
        private String type;
        private String fileUrl;

        /**
         * Volatile because the network callback sets it while run() reads it on the handler thread.
         */
        private volatile boolean submitSuccess;

        /**
         * Keeps the entry object itself because that exact object is what onNext removes from the
         * helper's set.
         */
        public UploadResourceRunnable(UploadResultEntity uploadResultEntity, OpenQuestionHelper helper) {
            this.uploadResultEntity = uploadResultEntity;
            this.resultId = uploadResultEntity.resultId;
            this.questionId = uploadResultEntity.questionId;
            this.type = uploadResultEntity.type;
            this.fileUrl = uploadResultEntity.fileUrl;
            this.helper = helper;
        }

        public static UploadResourceRunnable instance(UploadResultEntity uploadResultEntity, OpenQuestionHelper helper) {
            return new UploadResourceRunnable(uploadResultEntity, helper);
        }

        @Override
        public void run() {
            // Resubmits until onNext sets submitSuccess, so an error leads to another attempt. A
            // missing file stops the attempts, and its entry stays in the collection.
            if (!submitSuccess) {
                // A missing file returns without a request or retry; its entry keeps the set from
                // emptying, so onComplete is not called.
                File file = new File(this.fileUrl);
                if (!file.exists()) {
                    return;
                }
                Map<String, RequestBody> params = new TreeMap<>();
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The key closes the name quote and adds a filename attribute: for answer.mp3 it
                // reads name"; filename="answer.mp3.
                params.put("name\"; filename=\"" + file.getName(), body);
                Api.instance().getTaskService().openQuestionUploadFile(this.resultId, this.questionId, this.type, params)
                    .subscribe(new XSObserver<BaseEntity<XSOpenQuestionCallBackInfoEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseEntity<XSOpenQuestionCallBackInfoEntity> entity) {
                            // Setting the flag makes any later run of this runnable do nothing;
                            // with no listener set, the entry is still removed but nothing is
                            // reported.
                            submitSuccess = true;
                            helper.mResultCollection.remove(uploadResultEntity);
                            LogUtils.error("评测队列减 1，当前数量:" + helper.mResultCollection.size());
                            if (helper.onQueueComplete != null) {
                                helper.onQueueComplete.submitSuccess(entity.data);
                                if (helper.mResultCollection.size() == 0) {
                                    helper.onQueueComplete.onComplete();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Retries at once, with no delay or attempt limit, by reposting this
                            // same runnable; after destroy mHandler is null and retrying stops.
                            Handler handler = helper.mHandler;
                            if (handler != null) {
                                handler.post(UploadResourceRunnable.this);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            }
        }
    }
}
