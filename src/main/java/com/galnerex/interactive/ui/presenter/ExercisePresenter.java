/*
 * Drives an exercise screen where the user records each parsed item and the scored answers are
 * sent to the server. start or loadRetryData reads the TaskInfo from the intent store, parses it
 * into items and makes sure each item's audio file is local, downloading any missing ones before
 * the list is shown. A recording result is written into the item at playingIndex and then either
 * merged into the stored answers (normal mode) or submitted. attach must run before any playback
 * or recording call, because it creates audioRecorder and soundEngine; deAttach stops playback,
 * releases both and cancels downloads.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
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
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;

import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.PrefsStore;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.interactive.ui.category.WordItem;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.view.SubmitResultView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view update goes through mUIOption behind an isAttached check, so network and download
 * replies that arrive after deAttach do not reach the view.
 */
public class ExercisePresenter extends XSCommonPresenter<SubmitResultView> {

    /**
     * Replaced on every start or loadRetryData; updateAnswers rewrites its answers string in
     * place, and submitAnswers reads that string as the submission history.
     */
    private TaskInfo                  taskInfo        = null;
    /**
     * Server id of the attempt; when it is empty, submissions send the user id instead and
     * uploadESLog does nothing.
     */
    private String                    resultId;
    private int                       categoryId;
    /**
     * Index into items of the item being recorded; startRecord sets it, and applyRecordResult and
     * submitCurrentItem read it.
     */
    int                               playingIndex;
    /**
     * Item whose buttons were last shown; onItemStatusChanged hides them when another item is
     * chosen.
     */
    private WordItem                  currentItem;
    private IJKAudioRecorder          audioRecorder;
    private XSSoundEngineHelper       soundEngine;
    /**
     * 1 means normal mode; setNormalMode is the only writer, so once set it stays 1 for this
     * presenter.
     */
    private int                       mode;
    private final int                 defaultMode     = 1;
    private String                    downloadDir;
    private DownLoadManagerNew        downloadManager;
    List<WordItem>                    items           = new ArrayList<>();
    /**
     * Parse and submit variant: start stores its type argument and loadRetryData forces 2, the
     * only value for which applyRecordResult resubmits the whole list.
     */
    int                               submitType      = 0;
    /**
     * Set by loadRetryData from whether content and answers have matching sentence counts; when
     * true, a successful full submission is followed by submitTask.
     */
    private                   boolean pendingSync;

    /**
     * Normal mode (a textbook lesson) is switched on only when both its lesson id (unitId) and name (extra) are set; otherwise
     * mode stays 0. With empty answers or content only a toast is shown, and items and audio are
     * left untouched.
     */
    public void start(Parcelable intentEntity, int type) {
        this.submitType = type;
        taskInfo = IntentUtils.getInstance(AppHolder.getInstance().getContext()).getEntity(TaskInfo.class);
        if (!TextUtils.isEmpty(taskInfo.unitId) && !TextUtils.isEmpty(taskInfo.extra)) {
            setNormalMode();
        }
        if (TextUtils.isEmpty(taskInfo.answers) || TextUtils.isEmpty(taskInfo.content)) {
            showToast(AppHolder.getInstance().getContext().getString(AppResources.InteractiveString.txt_empty_data));
        } else {
            resultId = taskInfo.resultId;
            categoryId = taskInfo.type;
            uploadESLog(1, "");
            items.clear();
            // The old list is cleared first, so a repeated start replaces the items instead of
            // appending duplicates.
            items.addAll(InteractiveJsonParser.parseScoreItems(type, taskInfo, this));
            // Items are shown only after prepareAudio has checked or fetched their audio.
            prepareAudio();
        }
    }

    /**
     * Uploads only when resultId is set and the presenter is not in normal mode; in every other
     * case the call does nothing.
     */
    private void uploadESLog(int type, String... contentId) {
        if (!TextUtils.isEmpty(resultId) && !isNormalMode()) {
            UploadESLogUtil.uploadToES(resultId, categoryId, type, 2, contentId);
        }
    }

    public boolean isNormalMode() {
        return mode == 1;
    }

    public void setNormalMode() {
        mode = 1;
    }

    /**
     * Each item without an existing audio file gets the local path for its remote URL as
     * audioPath, and the URL is collected when that local file is also missing. Example: of three
     * items, one has an existing audioPath, one maps to an existing local file and one does not,
     * so one URL is downloaded. With nothing to fetch, the items are shown at once; otherwise they
     * are shown when the download batch completes.
     */
    private void prepareAudio() {
        List<String> downloadFiles = new ArrayList<>();
        for (WordItem item : items) {
            if (!FileUtil.fileIsExists(item.audioPath)) {
                // The remote URL is the path built from the item's feedback plus an .mp3 suffix;
                // the mapped local path becomes audioPath even before that file exists.
                String url = InteractiveJsonParser.buildAudioPath(item.feedback) + ".mp3";
                String localUrl = FileUtil.getFileUrl(url);
                item.audioPath = localUrl;
                boolean exists = FileUtil.fileIsExists(localUrl);
                if (!exists) {
                    downloadFiles.add(url);
                }
            }
        }
        if (downloadFiles.size() <= 0) {
            showItems();
        } else {
            downloadDir = StoragePaths.getDownloadDir();
            // The manager is created only when something must be downloaded, so cancelDownloads
            // has nothing to cancel otherwise.
            downloadManager = new DownLoadManagerNew(null);
            downloadFiles(downloadFiles);
        }
    }

    private void downloadFiles(List<String> downloadFiles) {
        // Without enough free space, only the no-storage view is shown and the items are never
        // displayed.
        if (!FileUtil.hasEnoughStorageSpace()) {
            showNoStorage();
        } else {
            showDownloading();
            ArrayList<FileDownloadEntity> taskList = new ArrayList<>();
            for (String file : downloadFiles) {
                FileDownloadEntity mFileDownloadEntity = new FileDownloadEntity();
                mFileDownloadEntity.setFileDownloadInfo("SSound", file, downloadDir);
                taskList.add(mFileDownloadEntity);
            }
            downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesFailed(int errorCode, String fileName, FileDownloadEntity entity) {

                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity entity) {

                }

                // The per-file callbacks are empty, so this batch-complete callback alone ends the
                // download view and shows the items.
                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
                    onDownloadFinished();
                    showItems();
                }
            });
            downloadManager.startDownloadTask(taskList);
        }
    }

    public void cancelDownloads() {
        // Does nothing when no download manager was created.
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    /**
     * Retry entry point: like start, but it always uses submitType 2, parses paragraph items,
     * never turns on normal mode and sets pendingSync.
     */
    public void loadRetryData() {
        this.submitType = 2;
        taskInfo = IntentUtils.getInstance(AppHolder.getInstance().getContext()).getEntity(TaskInfo.class);
        if (TextUtils.isEmpty(taskInfo.answers) || TextUtils.isEmpty(taskInfo.content)) {
            showToast(XSResourceUtil.getString(AppResources.InteractiveString.txt_empty_data));
        } else {
            resultId = TextUtils.isEmpty(taskInfo.resultId) ? taskInfo.contentId : taskInfo.resultId; // the text screen hands the attempt over as contentId
            categoryId = taskInfo.type;
            uploadESLog(1, "");
            items.clear();
            items.addAll(InteractiveJsonParser.parseParagraphItems(submitType, taskInfo, this));
            pendingSync = InteractiveJsonParser.isSentenceCountMatched(taskInfo.content, taskInfo.answers);
            prepareAudio();
        }
    }

    /**
     * Type 8 shows the chosen item's buttons; type 0 enables recording through
     * setRecordState(true) and hides them; any other type hides them too. A different previous
     * item has its buttons hidden and is redrawn by index before the new one is marked.
     */
    public void onItemStatusChanged(int position, WordItem item, int type) {
        boolean itemFocus = type == 8;
        if (type == 0) {
            setRecordState(true);
            itemFocus = false;
        }
        // Compared by reference, so an equal but distinct item object still counts as a new
        // selection.
        if (currentItem != null && currentItem != item) {
            currentItem.showButtons = false;
            selectItem(items.indexOf(currentItem));
        }
        currentItem = item;
        currentItem.showButtons = itemFocus;
        selectItem(position);
    }

    public void stopRecord() {
        soundEngine.stopRecord();
    }

    public void playAudio(String path) {
        if (FileUtil.fileIsExists(path)) {
            audioRecorder.onPlay(true, path);
        } else {
            showToast(XSResourceUtil.getString(AppResources.InteractiveString.txt_no_audio));
        }
    }

    public void playAudioList(List<String> audios) {
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException.
        audioRecorder.onPlayList(true, (ArrayList<String>) audios);
    }

    public void stopPlay() {
        audioRecorder.onPlay(false, "");
    }

    /**
     * Each keyword of each item becomes one answer; earlier answers from taskInfo.answers whose
     * content_id was not resubmitted are merged in, and everything goes to submitWork with
     * saveResult true. Example: items with keywords [a,b] and [c] plus a history for b and d give
     * form fields for a, b and c, and a resultArray of a, b, c, d.
     */
    public void submitAnswers(final boolean lastItem) {
        List<String> ids = new ArrayList<>();
        int itemCount = items.size();
        for (int position = 0; position < itemCount; position++) {
            WordItem item = items.get(position);
            int idCount = item.keywords.size();
            for (int idPosition = 0; idPosition < idCount; idPosition++) {
                ids.add(item.keywords.get(idPosition));
            }
        }
        uploadESLog(2, ids.toArray(new String[ids.size()]));
        // The log is uploaded before the session check, so it is sent even when the submission is
        // dropped.
        if (!InteractiveJsonParser.checkSessionValid(resultId)) {
            return;
        }
        final String userId = PrefsStore.from(AppHolder.getInstance().getContext()).getUserId();
        // Without a resultId, the user id is sent as result_id.
        String id = TextUtils.isEmpty(resultId) ? userId : resultId;
        String submitName = "question_and_answer[%s]";
        HashMap<String, Object> map = new HashMap<>();
        map.put("result_id", id);
        map.put("category", taskInfo.type);
        JSONArray resultArray = new JSONArray();
        for (int position = 0; position < itemCount; position++) {
            WordItem item = items.get(position);
            int idCount = item.keywords.size();
            for (int idPosition = 0; idPosition < idCount; idPosition++) {
                String contentId = item.keywords.get(idPosition);
                JSONObject answer = new JSONObject();
                try {
                    answer.put("content_id", contentId);
                    answer.put("score", item.score);
                    // item.feedback must hold JSON object text; if it does not parse, the
                    // exception is logged and the answer goes out with only content_id and score.
                    answer.put("quality", new JSONObject(item.feedback));
                    answer.put("result", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each answer becomes its own form field keyed by content id, e.g.
                // question_and_answer[a]; all keywords of one item share that item's score and
                // feedback.
                map.put(String.format(submitName, contentId), answer);
                // resultArray holds each answer as a JSON string, the same form as the entries
                // read back from taskInfo.answers.
                resultArray.put(answer.toString());
            }
        }
        try {
            // If the history is not a JSON array or an entry is not an object, the merge stops
            // there and the answers collected so far are still submitted.
            JSONArray history = new JSONArray(taskInfo.answers);
            for (int index = 0; index < history.length(); index++) {
                String json = history.optString(index);
                String contentId = new JSONObject(json).optString("content_id");
                if (!ids.contains(contentId)) {
                    resultArray.put(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitWork(map, resultArray, true, lastItem);
    }

    /**
     * Sends only the item at playingIndex, with its translation as the content id, and asks
     * submitWork for no report.
     */
    public void submitCurrentItem() {
        WordItem item = items.get(playingIndex);
        uploadESLog(2, item.translation);
        if (!InteractiveJsonParser.checkSessionValid(resultId)) {
            return;
        }
        final String userId = PrefsStore.from(AppHolder.getInstance().getContext()).getUserId();
        String id = TextUtils.isEmpty(resultId) ? userId : resultId;
        String submitName = "question_and_answer[%s]";
        HashMap<String, Object> map = new HashMap<>();
        map.put("result_id", id);
        map.put("category", taskInfo.type);
        JSONObject answer = InteractiveJsonParser.buildRecordJson(item.translation, item.score, item.feedback);
        map.put(String.format(submitName, item.translation), answer);
        submitWork(map, null, false, false);
    }

    /**
     * Posts the form on an IO thread and handles the reply on the main thread; failures show the
     * request-failed view. A report is built only when saveResult and readOnly are both true, and
     * then answers must be non-null, which holds since submitAnswers is the only caller passing
     * true.
     */
    private void submitWork(HashMap<String, Object> map, JSONArray answers, boolean saveResult, boolean readOnly) {
        Api.instance().getTaskService()
                .submitWorkByXTBC(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> entity) {
                        if (saveResult) {
                            if (readOnly) {
                                String id = resultId;
                                // The report is built from the locally assembled answers array,
                                // not from the server reply.
                                ContentProgress progress = ContentProgress.buildWithOverFlags(id, categoryId, "",
                                        taskInfo.content, answers.toString());
                                showReport(progress, pendingSync);
                                // readOnly is already true inside the enclosing check, so only
                                // pendingSync decides here.
                                if (pendingSync && readOnly) {
                                    submitTask();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showRequestFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The callback is set before recording starts so that the engine's result reaches it;
     * playingIndex records which item that result belongs to.
     */
    public void startRecord(String refText, int position, String content, XSSoundEngineHelper.XSSoundCallBack
            callBack) {
        soundEngine.setSoundCallBack(callBack);
        playingIndex = position;
        soundEngine.startRecord(refText, content, StoragePaths.getRecordDir(), 1.07F);
    }

    public void onRecordResult(JSONObject result, WordItem item) {
        // applyRecordResult is posted to the main thread because it changes items and the view.
        UIThreadUtil.ensureRunOnMainThread(() -> applyRecordResult(result, item));
    }

    // Runs on the main thread with the evaluation result of the item being recorded
    void applyRecordResult(JSONObject resultObject, WordItem doneItem) {
        // The result goes into the item at playingIndex while the highlight goes to doneItem's
        // index; if doneItem is not in items, indexOf yields -1 and selectItem receives that.
        WordItem item = items.get(playingIndex);
        item.feedback = resultObject.toString();
        InteractiveJsonParser.fillScoreItem(submitType, item, resultObject);
        int feedbackPosition = items.indexOf(doneItem);
        selectItem(feedbackPosition);
        // Normal mode only updates the local answers; submitType 2 resends the whole list; any
        // other type sends this item alone.
        if (isNormalMode()) {
            updateAnswers(item);
        } else if (submitType == 2) {
            submitAnswers(false);
        } else {
            submitCurrentItem();
        }
    }

    /**
     * Rebuilds taskInfo.answers with the entry whose content_id equals the item's translation
     * replaced by the new record; the other entries keep their order, and an item with no matching
     * entry is not added. A parse error leaves answers unchanged because the assignment is the
     * last step.
     */
    private void updateAnswers(WordItem item) {
        try {
            List<JSONObject> result = new ArrayList<>();
            JSONObject answer = InteractiveJsonParser.buildRecordJson(item.translation, item.score, item.feedback);
            JSONArray history = new JSONArray(taskInfo.answers);
            for (int index = 0; index < history.length(); index++) {
                String json = history.optString(index);
                JSONObject object = new JSONObject(json);
                String contentId = object.optString("content_id");
                if (TextUtils.equals(contentId, item.translation)) {
                    result.add(answer);
                } else {
                    result.add(object);
                }
            }
            JSONArray newOne = new JSONArray();
            for (JSONObject answer1 : result) {
                newOne.put(answer1);
            }
            taskInfo.answers = newOne.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the audio player and sound engine used by every playback and recording method.
     */
    @Override
    public void attach(IUIOption iUIOption) {
        super.attach(iUIOption);
        audioRecorder = IJKAudioRecorder.getInstance();
        audioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long length) {

            }

            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioPlayComplete() {

            }
        });
        soundEngine = XSSoundEngineHelper.newInstance();
    }

    @Override
    public void deAttach() {
        // Requires a prior attach, since it uses audioRecorder and soundEngine directly.
        super.deAttach();
        stopPlay();
        audioRecorder.unregist();
        soundEngine.deleteEngine();
        cancelDownloads();
    }

    /**
     * The loading view is shown first; normal mode submits the lesson practice and any other mode
     * submits the category task.
     */
    public void submit() {
        showLoading();
        if (isNormalMode()) {
            submitPractice();
        } else {
            this.submitTask();
        }
    }

    private void submitPractice() {
        Map<String, Object> map = AnswerHelper.buildLessonParams(taskInfo);
        // The response is unwrapped to its data payload before it reaches the observer.
        Api.instance().getPracticeService()
                .submitPractice(map)
                .map(beanHttpResult -> beanHttpResult.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PracticeSubmitEntity baseEntity) {
                        // The analytics event is sent even when the view has already been
                        // detached.
                        AnalyticsEventAgent.getInstance().EventPracticeSync();
                        if (isAttached()) {
                            mUIOption.showResult(baseEntity);
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Submits the category for resultId. When the server reports the whole task complete, a second
     * request submits all tasks and the summary is shown on its success; otherwise the summary is
     * shown at once as not complete. A null data payload shows nothing beyond hiding the loader.
     */
    public void submitTask() {
        Map<String, Object> map = AnswerHelper.buildResultIdParams(resultId);
        AnswerHelper.putCategory(map, String.valueOf(categoryId));
        Api.instance().getTaskService().submitCategoryTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> baseEntity) {
                        XSSubmitResEntity stats = baseEntity.data;
                        if (stats != null) {
                            final int score = stats.totalScore;
                            final boolean overall = stats.isCompleteAll;
                            final boolean redo = stats.isRedo();
                            if (overall) {
                                showLoading();
                                AnalyticsEventAgent.getInstance().EventTaskSync();
                                Map<String, Object> map1 = AnswerHelper.buildResultIdParams(resultId);
                                Api.instance().getTaskService()
                                        .submitAllTasks(map1)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(BaseEntity<Object> baseEntity) {
                                                showSummary(score, true, redo);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                // Connectivity failures (the library's network
                                                // exception, unknown host, timeout) show the network
                                                // error view; any other error shows the submit error
                                                // view.
                                                if (e instanceof XSNetWorkException
                                                        || e instanceof UnknownHostException
                                                        || e instanceof SocketTimeoutException) {
                                                    showNetworkError();
                                                } else {
                                                    showSubmitError();
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                                hideLoading();
                                            }
                                        });
                            } else {
                                showSummary(score, false, redo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same split between network and submit errors as for submitAllTasks.
                        if (e instanceof XSNetWorkException
                                || e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException) {
                            showNetworkError();
                        } else {
                            showSubmitError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private void showSubmitError() {
        if (isAttached()) {
            mUIOption.showSubmitError();
        }
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.showNetworkError();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showSummary(int score, boolean completed, boolean redo) {
        if (isAttached()) {
            mUIOption.showSummary(String.valueOf(categoryId), resultId, score, redo, completed);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void showNoStorage() {
        if (isAttached()) {
            mUIOption.showNoStorage();
        }
    }

    private void showDownloading() {
        if (isAttached()) {
            mUIOption.showDownloading();
        }
    }

    private void onDownloadFinished() {
        if (isAttached()) {
            mUIOption.onDownloadFinished();
        }
    }

    private void showRequestFailed() {
        if (isAttached()) {
            mUIOption.showRequestFailed();
        }
    }

    private void showReport(ContentProgress progress, boolean control) {
        if (isAttached()) {
            mUIOption.showScoreDetail(progress, control);
        }
    }

    private void showItems() {
        if (isAttached()) {
            mUIOption.showStudyItems(items);
        }
    }

    private void showToast(String message) {
        if (isAttached()) {
            mUIOption.showTip(message);
        }
    }

    /**
     * Recording state maps onto the view's button-enabled flag.
     */
    public void setRecordState(boolean recording) {
        if (isAttached()) {
            mUIOption.setButtonEnabled(recording);
        }
    }

    /**
     * Play state is shown through the view's loading indicator.
     */
    public void setPlayState(boolean onPlay) {
        if (isAttached()) {
            mUIOption.setLoading(onPlay);
        }
    }

    /**
     * Redraws one item through showStars; callers may pass -1 from indexOf.
     */
    public void selectItem(int postion) {
        if (isAttached()) {
            mUIOption.showStars(postion);
        }
    }

    public String getResultId() {
        return resultId;
    }
}
