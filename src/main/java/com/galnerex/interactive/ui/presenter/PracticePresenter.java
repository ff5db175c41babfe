/*
 * Drives a role-play practice screen. It attaches a list of RolePlayMessage items, plays each
 * item's audio from a local file or after downloading it, records speech through a sound engine,
 * and submits answers to the task or practice services. UI updates go through mUIOption and are
 * skipped whenever the view is not attached. loadItems must run before any submit or index lookup,
 * because those read the items list it stores. Whether a TaskInfo was found at construction
 * decides both item visibility and which submit path onSubmitClicked takes. onDestroy releases the
 * audio player and the sound engine.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.image.CollectionUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.RolePlayMessage;
import com.galnerex.interactive.ui.roleplay.view.SubmitView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PracticePresenter extends XSCommonPresenter<SubmitView> {

    /**
     * Set by loadItems. It is passed into every answer entry and also picks the sequential branch
     * in onSubmitClicked.
     */
    private boolean sequential;
    /**
     * Only stored and returned here; nothing in this class reads it to start playback.
     */
    private boolean autoPlay;
    private final IJKAudioRecorder audioPlayer = IJKAudioRecorder.getInstance();
    private final XSSoundEngineHelper soundEngine = XSSoundEngineHelper.newInstance();
    /**
     * The item whose recording is in progress, or null. setRecordingItem uses it to reset the
     * previous row when a different item starts recording.
     */
    private RolePlayMessage recordingItem;
    private String lessonId;
    private String unitId;

    /**
     * Download target directory for remote audio, read once when the presenter is created.
     */
    private final String cacheDir = StoragePaths.getCacheDir();

    /**
     * One downloader shared by every playAudioUrl call; each call sets a fresh callback on it
     * before starting its download.
     */
    private final DownLoadManagerNew downloadManager = new DownLoadManagerNew(null);

    private boolean recording;
    private List<RolePlayMessage> items;
    private TaskInfo cachedTask;

    /**
     * Set to true only after a successful submitTask response; submitSingleItem and
     * submitSequentialTasks do not change it.
     */
    private boolean submitted;
    /**
     * Fixed at construction, so hasCachedTask keeps the same answer even if cachedTask.contentJson
     * is later rewritten.
     */
    private boolean cachedTaskPresent;

    public PracticePresenter(Intent intent) {
        IntentUtils utils =IntentUtils.getInstance(AppHolder.getInstance()
                .getContext());
        // The cached task comes from IntentUtils' stored entity for TaskInfo; null means there is
        // no cached practice and the live task-submit paths are used.
        cachedTask = utils.getEntity(TaskInfo.class);
        cachedTaskPresent = cachedTask != null;
    }

    public String getLessonId() {
        return lessonId;
    }

    public boolean hasCachedTask() {
        return cachedTaskPresent;
    }

    /**
     * Does nothing when items is null, which leaves every field at its previous value. Otherwise
     * it wires each item back to this presenter and stamps its list position, then shows the list.
     * Without a cached task it immediately calls submitTask(false), sending the current answers
     * without showing a result.
     */
    public void loadItems(List<RolePlayMessage> items, String lessonId, String unitId, boolean sequential) {
        if (items != null) {
            for (int i = 0,size = items.size();i < size;i++) {
                RolePlayMessage item = items.get(i);
                item.playerHelper = this;
                item.visible = hasCachedTask();
                item.sentenceIndex = i;
            }
            this.items = items;
            // Null or empty ids become "" so the parameter builders never receive null.
            this.lessonId = TextUtils.isEmpty(lessonId) ? "" : lessonId;
            this.unitId = TextUtils.isEmpty(unitId) ? "" : unitId;
            this.sequential = sequential;
            showItems(items);
            if (!hasCachedTask()) {
                submitTask(false);
            }
        }
    }

    private void showItems(List<RolePlayMessage> items) {
        if (isAttached()) {
            mUIOption.showChoices(items);
        }
    }

    public void updateItemState(RolePlayMessage item, boolean selected) {
        if (isAttached()) {
            // indexOf returns -1 for an item not in the list, and that value is passed to the view
            // unchanged.
            int index = items.indexOf(item);
            mUIOption.setChecked(index, selected);
        }
    }

    public void refreshItem(RolePlayMessage item) {
        if (isAttached()) {
            int index = items.indexOf(item);
            mUIOption.showIndex(index);
        }
    }

    /**
     * Tries the item's translation field as a local file path first. If no file exists there, it
     * treats the item's remark field as a remote URL.
     */
    public void playItemAudio(RolePlayMessage item, final AudioStateCallback callback) {
        String defaultAudio = item.translation;
        if (FileUtil.isExisted(defaultAudio)) {
            playLocalAudio(callback, defaultAudio);
        } else {
            playAudioUrl(callback, item.remark);
        }
    }

    /**
     * Resolves a URL to a local .mp3 path and plays it if that file exists. Otherwise it downloads
     * the file and re-enters itself on success so the existence check runs again. An empty URL
     * reports an error to the callback straight away.
     */
    private void playAudioUrl(final AudioStateCallback callback, final String audioUrl) {
        if (!TextUtils.isEmpty(audioUrl)) {
            String localPath = FileUtil.getAudioPath(audioUrl);
            // A URL without the .mp3 suffix gets it appended to both the local path and the
            // download file name, so the two names match.
            boolean hasExt = audioUrl.endsWith(".mp3");
            if (!hasExt) {
                localPath += ".mp3";
            }
            if (FileUtil.isExisted(localPath)) {
                playLocalAudio(callback, localPath);
            } else {
                //下载音频
                showLoading();
                FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                // The file name is the last path segment. For example, "a/b/clip" gives "clip",
                // then "clip.mp3".
                String[] split = audioUrl.split("/");
                String fileName = split[split.length - 1];
                fileName += hasExt ? "" : ".mp3";
                if (TextUtils.isEmpty(fileName)) {
                    fileDownloadEntity.setFileDownloadInfo("-AC32DS43_00101", audioUrl, cacheDir);
                } else {
                    fileDownloadEntity.setFileDownloadInfo("-AC32DS43_00101", audioUrl, cacheDir, "mp3", fileName);
                }
                downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                    @Override
                    public void downloadFilesFailed(int downloadResult, String filePath, FileDownloadEntity fileDownloadEntity) {
                        // A failed download goes to both the view and the caller's callback, so
                        // the item can leave its playing state.
                        showDownloadFailed();
                        callback.audioPlayError();
                    }

                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {
                        hideLoading();
                        // Calls back into the same method rather than playing directly, so
                        // playback uses the path computed by FileUtil.getAudioPath.
                        playAudioUrl(callback, audioUrl);
                    }

                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> mFailedList) {

                    }
                });
                downloadManager.startDownloadTask(fileDownloadEntity);
            }
        } else {
            callback.audioPlayError();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showDownloadFailed() {
        if (isAttached()) {
            mUIOption.showDownloadFailed();
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void playLocalAudio(AudioStateCallback callback, String audio) {
        // Any current playback is paused before the new callback is registered, so only one clip
        // plays and state events go to the newest caller.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pausePlaying();
        }
        audioPlayer.regist(callback);
        audioPlayer.onPlay(true, audio);
    }


    /**
     * Same lookup order as playItemAudio but on different fields: the audioPath file first, then
     * the audioUrl download. It reports an error when both are missing.
     */
    public void playItemFallback(RolePlayMessage item, AudioStateCallback callback) {
        String localAudio = item.audioPath;
        if (FileUtil.isExisted(localAudio)) {
            playLocalAudio(callback, localAudio);
        } else {
            String audioUrl = item.audioUrl;
            if (!TextUtils.isEmpty(audioUrl)) {
                playAudioUrl(callback, audioUrl);
            } else {
                callback.audioPlayError();
            }
        }
    }

    public void startRecording(RolePlayMessage item, XSSoundEngineHelper.XSSoundCallBack callBackXS) {
        // The callback is set before recording starts so the engine's first events reach the
        // caller. The evaluation target is built from the item's sentence text.
        soundEngine.setSoundCallBack(callBackXS);
        soundEngine.startRecord(EvalEntity.newPreInstance(item.sentence));
    }

    /**
     * The recording flag is always overwritten. When a different item was recording, its finished
     * flag is cleared and its row redrawn before the new item takes over. Passing recording=false
     * clears recordingItem without redrawing the given item.
     */
    public void setRecordingItem(RolePlayMessage item, boolean recording) {
        this.recording = recording;
        if (recordingItem != null && recordingItem != item) {
            recordingItem.finished = false;
            notifyRecordingChanged(recordingItem);
        }
        if (recording) {
            this.recordingItem = item;
        } else {
            this.recordingItem = null;
        }
    }

    private void notifyRecordingChanged(RolePlayMessage item) {
        if (isAttached()) {
            mUIOption.showChoice(items.indexOf(item), item);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void stopRecording() {
        soundEngine.stopRecord();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    /**
     * Sends one answer entry per item in list order. The last-item flag is set only when
     * markDoneOnSucc is false. With three items, false gives flags false, false, true, and true
     * gives all false. It requires loadItems to have stored a non-null list.
     */
    public void submitTask(final boolean markDoneOnSucc) {
        Map<String, Object> params = AnswerHelper.buildResultParams(lessonId, unitId);
        int lastIndex = items.size() - 1;
        int index = 0;
        for (RolePlayMessage item : items) {
            boolean followLast = !markDoneOnSucc && index == lastIndex;
            AnswerHelper.putQuestionAnswer(params, item.sentenceId,
                    String.valueOf(item.scoreLevel),
                    item.speechResult, "", sequential, followLast);
            index++;
        }
        LogUtils.error(params.toString());
        showSubmitting();
        Api.instance().getTaskService()
                .submitWorkByXTBC(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> value) {
                        handleResponse(value);
                    }

                    public void handleResponse(BaseEntity<List<String>> value) {
                        // Marks a successful submit. A result screen with score 0 and both flags
                        // off appears only for the submit-button path, where markDoneOnSucc is
                        // true.
                        submitted = true;
                        if (markDoneOnSucc) {
                            showResult(0, false, false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The loading dialog is closed only here in onComplete.
                        hideSubmitting();
                    }

                });
    }

    /**
     * Four cases. Sequential with a cache submits the cached practice. Sequential without one
     * chains the task submits. Non-sequential with a cache shows the cached result view.
     * Non-sequential without one calls submitTask(true) and shows the result on success.
     */
    public void onSubmitClicked() {
        if (sequential) {
            if (hasCachedTask()) {
                submitPracticeFromCache();
            } else {
                submitSequentialTasks();
            }
        } else {
            if (hasCachedTask()) {
                showCachedResult();
            } else {
                submitTask(true);
            }
        }
    }

    private void showCachedResult() {
        if (isAttached()) {
            mUIOption.showCachedResult();
        }
    }

    /**
     * Builds lesson parameters from the cached TaskInfo, unwraps the response with
     * PracticeSubmitMapper2, logs an analytics event and passes the entity to the view. No loading
     * dialog is shown on this path.
     */
    private void submitPracticeFromCache() {
        Map<String, Object> params = AnswerHelper.buildLessonParams(cachedTask);
        Api.instance().getPracticeService().submitPractice(params)
                .map(PracticeSubmitMapper2.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PracticeSubmitEntity value) {
                        handleResponse(value);
                    }

                    public void handleResponse(PracticeSubmitEntity value) {
                        AnalyticsEventAgent.getInstance().EventPracticeSync();
                        if (isAttached()) {
                            mUIOption.showSubmitResult(value);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A three-stage chain. First it submits all answers with the last-item flag set on the last
     * entry. Then it submits the category task, but only when the first response's data list is
     * non-empty. Finally it submits all tasks when the server reports everything complete, and
     * otherwise shows the result directly.
     */
    private void submitSequentialTasks() {
        Map<String, Object> params = AnswerHelper.buildResultParams(lessonId, unitId);
        List<RolePlayMessage> roles = items;
        int lastIndex = roles.size() - 1;
        int idx = 0;
        for (RolePlayMessage item : roles) {
            AnswerHelper.putQuestionAnswer(params, item.sentenceId,
                    String.valueOf(item.scoreLevel),
                    item.speechResult, "", sequential, idx == lastIndex);
            ++idx;
        }
        LogUtils.error(params.toString());
        showSubmitting();
        Api.instance().getTaskService()
                .submitWorkByXTBC(params)
                .flatMap(new Function<BaseEntity<List<String>>, ObservableSource<BaseEntity<XSSubmitResEntity>>>() {
                    public ObservableSource<BaseEntity<XSSubmitResEntity>> apply(BaseEntity<List<String>> listBaseEntity) throws Exception {
                        Observable<BaseEntity<XSSubmitResEntity>> observable = null;
                        if (CollectionUtil.isNotEmpty(listBaseEntity.data)) {
                            Map<String, Object> resultParams = AnswerHelper
                                    .buildResultIdParams(lessonId);
                            AnswerHelper.putCategory(resultParams, unitId);
                            observable = Api.instance()
                                    .getTaskService()
                                    .submitCategoryTask(resultParams);
                        }
                        return observable;
                    }
                })
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> baseEntity)
                            throws Exception {
                        // Drops null response entities so handleResult never receives null.
                        return baseEntity != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only these three network-type failures show the network error view; any
                        // other error is left to XSObserver's own handling.
                        if (
                                e instanceof XSNetWorkException ||
                                        e instanceof UnknownHostException ||
                                        e instanceof SocketTimeoutException
                                ) {
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> value) {
                        handleResult(value);
                    }

                    // A null body ends the chain with no result shown. The score and the isRedo
                    // value are captured before any further network call so the nested observer
                    // can use them.
                    public void handleResult(BaseEntity<XSSubmitResEntity> value) {
                        XSSubmitResEntity body = value.data;
                        if (body != null) {
                            final int score = body.totalScore;
                            boolean allDone = body.isCompleteAll;
                            final boolean finishedAll = body.isRedo();
                            // When every task is complete, a final submitAllTasks call must
                            // succeed before the result is shown with allDone set to true.
                            if (allDone) {
                                showSubmitting();
                                Map<String, Object> params = AnswerHelper.buildResultIdParams(
                                        lessonId);
                                AnalyticsEventAgent.getInstance().EventTaskSync();
                                Api.instance().getTaskService()
                                        .submitAllTasks(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(BaseEntity<Object> value) {
                                                handleAllTasks(value);
                                            }

                                            public void handleAllTasks(BaseEntity<Object> value) {
                                                showResult(score, true, finishedAll);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                if (
                                                        e instanceof XSNetWorkException ||
                                                                e instanceof UnknownHostException ||
                                                                e instanceof SocketTimeoutException
                                                        ) {
                                                    showNetworkError();
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                                hideSubmitting();
                                            }
                                        });
                            } else {
                                // Not everything is complete, so the result is shown immediately
                                // with allDone set to false.
                                showResult(score, false, finishedAll);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideSubmitting();
                    }
                });
    }

    /**
     * The view takes its arguments in a different order from this method: redo comes before
     * allDone, and the ids sit between score and them.
     */
    private void showResult(int score, boolean allDone, boolean redo) {
        if (isAttached()) {
            mUIOption.showResult(score, unitId, lessonId, redo, allDone);
        }
    }

    private void showSubmitting() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void hideSubmitting() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.showNetworkError();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void pausePlayback() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.pausePlaying();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and detaches the callback before deleting the sound engine, after the
        // base class teardown.
        audioPlayer.pausePlaying();
        audioPlayer.unregist();
        soundEngine.deleteEngine();
    }

    /**
     * Submits a single answer. The last-item flag is true only when the item is the final element
     * of items; an item not in the list gives -1 and therefore false. The response is ignored
     * apart from closing the dialog.
     */
    public void submitSingleItem(RolePlayMessage item) {
        int lastIndex = items.size() - 1;
        Map<String, Object> params = AnswerHelper.buildResultParams(lessonId, unitId);
        AnswerHelper.putQuestionAnswer(params, item.sentenceId,
                String.valueOf(item.scoreLevel),
                item.speechResult, "", sequential, items.indexOf(item) == lastIndex);
        LogUtils.error(params.toString());
        showSubmitting();
        Api.instance().getTaskService()
                .submitWorkByXTBC(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> value) {
                        handleResponse(value);
                    }

                    public void handleResponse(BaseEntity<List<String>> value) {

                    }

                    @Override
                    public void onComplete() {
                        hideSubmitting();
                    }

                });
    }

    /**
     * Rebuilds cachedTask.contentJson, replacing every entry whose content_id matches contentId
     * with a new record scored from contentResult's overall score. Entries that don't match are
     * kept in their original order. It requires a non-null cachedTask.
     */
    public void updateCachedResult(JSONObject contentResult, String contentId) {
        try {
            List<JSONObject> contents = new ArrayList<>();
            String score = String.valueOf(InteractiveJsonParser
                    .getOverallScore(contentResult));
            JSONObject record = InteractiveJsonParser.buildRecordJson(contentId,
                    score,
                    contentResult.toString());
            // Each element is re-parsed from its string form, so an element that is not an object
            // string raises JSONException.
            JSONArray jsonArray = new JSONArray(cachedTask.contentJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.optString(i));
                if (TextUtils.equals(jsonObject.optString("content_id"), contentId)) {
                    contents.add(record);
                } else {
                    contents.add(jsonObject);
                }
            }
            JSONArray update = new JSONArray();
            for (JSONObject content: contents) {
                update.put(content);
            }
            // Assigned only after the whole array is rebuilt, so a JSONException partway through
            // leaves the previous content untouched.
            cachedTask.contentJson = update.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
