/*
 * Drives a read-aloud practice screen: it loads a task, lets the learner hear a reference
 * recording, records and scores their speech, and submits the answers. loadTaskParams must run
 * first; it reads the task entity and parses its JSON "content" array into the question list that
 * currentIndex walks through. Playback goes through the shared IJKAudioRecorder, and recording and
 * scoring go through XSSoundEngineHelper, both wired up in attach. Scores arrive in onResult and
 * feed submitAnswer. nextQuestion then either moves on or ends the task, showing a TaskInfo built
 * from the local answerArray or from the server's answer cache.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;

import com.engine.AudioEndInfo;
import com.example.ui.image.CollectionUtil;
import com.google.gson.Gson;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.PrefsStore;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.view.SentenceView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSPhoneScoreEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the playback listener (AudioStateCallback), the scoring listener (XSSoundCallBack) and
 * the re-evaluation counter (ReEvalNumListener) for one SentenceView, reached through mUIOption.
 * Every view call except the one in stopRecording is guarded by isAttached.
 */
public class ReadingPresenter extends XSCommonPresenter<SentenceView> implements AudioStateCallback, XSSoundEngineHelper.ReEvalNumListener, XSSoundEngineHelper.XSSoundCallBack {

    /**
     * Set from taskParams.contentId. When it is empty, requests fall back to the result id kept in
     * PrefsStore, and no ES logs are uploaded.
     */
    private String resultId;
    private String analyticsDate;
    /**
     * Filled only by loadTaskParams; almost every other method reads it, so nothing else may run
     * before that call.
     */
    private ContentProgress taskParams;
    private IJKAudioRecorder audioRecorder;
    private XSSoundEngineHelper soundEngine;
    /**
     * Questions in the order of the task's content array; currentIndex is a 0-based position in
     * it.
     */
    List<XSUnFinishWordEntity> unfinishedWords;
    /**
     * Last evaluation JSON from the engine. submitAnswer calls toString on it, so a result must
     * have arrived before any submission.
     */
    private JSONObject evalResult;
    private String coreType;
    private String currentQuestionId;
    /**
     * Holds the same object as evalResult; its "audioUrl" names the learner's recording when that
     * file has to be fetched remotely.
     */
    private JSONObject audioInfo = null;
    private DownLoadManagerNew downloadManager;
    private String recordPath;
    /**
     * Chooses the engine mode in toggleRecord ("en.word.score" vs "en.sent.score") and how
     * onResult builds the highlighted text.
     */
    private int questionType;//0单字1句子
    private String downloadDir;
    /**
     * When true, the next finished playback of the reference audio (slot 0) starts recording
     * automatically. audioPlayComplete clears it, so this happens once per arming.
     */
    private boolean hasProgress = false;
    /**
     * Copied from taskParams.over. When true, answers collect in answerArray instead of being
     * posted, and uploadLog sends nothing.
     */
    private boolean isLocal;

    public boolean isWordMode() {
        return questionType == 0;
    }

    /**
     * Order matters: unfinishedWords must exist before parseWords fills it. An empty or "[]" ids
     * list starts at question 0 with view state 0. Otherwise the parser derives the resume index
     * from content and ids, and the view gets state 2. Both branches arm hasProgress so the first
     * reference playback leads straight into recording. The load is logged with type 1 and an
     * empty question id.
     */
    public void loadTaskParams(Intent intent, int type) {
        taskParams = IntentUtils.getInstance(AppHolder.getInstance().getContext()).getEntity(ContentProgress.class);
        resultId = taskParams.contentId;
        analyticsDate = TimeUtil.getCurrentDateForAnalytics();
        questionType = type;
        coreType = StoragePaths.getCoreType();
        downloadDir = StoragePaths.getDownloadDir();
        downloadManager = new DownLoadManagerNew(null);
        isLocal = taskParams.over;
        unfinishedWords = new ArrayList<>();
        parseWords();
        int state = 0;
        if (TextUtils.isEmpty(taskParams.ids) || TextUtils.equals("[]", taskParams.ids)) {
            hasProgress = true;
            currentIndex = 0;
        } else if (taskParams != null) {
            currentIndex = InteractiveJsonParser.getSentenceCompleteIndex(taskParams.content, taskParams.ids);
            hasProgress = true;
            state = 2;
        }
        if (isAttached()) {
            mUIOption.setIndex(state);
        }
        uploadLog(1, "");
    }

    /**
     * Log type 1 marks loading and type 2 marks a submission. Nothing is sent without a resultId
     * or in local mode.
     */
    private void uploadLog(int type, String qid) {
        if (!TextUtils.isEmpty(resultId) && !isLocalMode()) {
            UploadESLogUtil.uploadToES(resultId, taskParams.type, type, 1, qid);
        }
    }

    public boolean isLocalMode() {
        return isLocal;
    }

    /**
     * Expects content shaped like {"content":[...]} and turns each object element into an entity
     * with Gson, skipping elements that are not objects. Empty content only shows a toast and
     * leaves the list empty. A JSONException stops parsing, but entries added before it stay in
     * the list.
     */
    private void parseWords() {
        if (TextUtils.isEmpty(taskParams.content)) {
            showToast("小题数据未传递过来");
        } else {
            try {
                //题目数据
                JSONArray array = new JSONObject(taskParams.content).getJSONArray("content");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        String jsonContent = json.toString();
                        XSUnFinishWordEntity word = new Gson().fromJson(jsonContent,
                                XSUnFinishWordEntity.class);
                        unfinishedWords.add(word);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private long startTime;

    /**
     * Must run for each question before submitAnswer, which returns early until currentQuestionId
     * is set. The view gets a 1-based position: currentIndex 0 of 5 questions is shown as 1 of 5.
     * currentIndex has to be inside the list here.
     */
    public void showCurrentWord() {
        startTime = System.currentTimeMillis();
        XSUnFinishWordEntity word = unfinishedWords.get(currentIndex);
        currentQuestionId = String.valueOf(unfinishedWords.get(currentIndex).id);
        if (isAttached()) {
            mUIOption.showSentence(currentIndex + 1, unfinishedWords.size(), word.astring, word.sense1);
        }
    }

    /**
     * Slot 0 is the reference audio and slot 1 is the learner's recording. If that slot is already
     * playing, the item is selected and playback stops; otherwise it starts.
     */
    public void onPlayToggle(int sentencePosition, boolean playing) {
        if (playing) {
            if (isAttached()) {
                mUIOption.selectItem(sentencePosition);
            }
            audioRecorder.onPlay(false, "");
        } else {
            playAudio(sentencePosition);
        }
    }


    public void cancelRecording() {
        soundEngine.cancelRecord();
    }

    /**
     * Remembers which slot was last played. The asynchronous download callback and
     * audioPlayComplete read it later, after sentencePosition is no longer in scope.
     */
    private int playType = 0;

    /**
     * Slot 0 uses the cached reference file and slot 1 the local recording, and the view gets the
     * file's duration. A missing recording falls back to playRemoteAudio, while a missing
     * reference file only shows a no-audio toast.
     */
    private void playAudio(int sentencePosition) {
        playType = sentencePosition;
        String path = "";
        if (sentencePosition == 0) {
            path = getSentenceAudioPath();
        } else if (sentencePosition == 1) {
            path = recordPath;
        }
        if (FileUtil.fileIsExists(path)) {
            audioRecorder.onPlay(true, path);
            long time = FileUtil.getDuration(path);
            if (isAttached()) {
                mUIOption.setTime(time, sentencePosition);
            }
        } else {
            if (sentencePosition == 1) {
                playRemoteAudio();
            } else {
                showToast(XSResourceUtil.getString(AppResources.InteractiveString.txt_no_audio));
            }
        }
    }


    private void showToast(String msg) {
        if (isAttached()) {
            mUIOption.showToast(msg);
        }
    }

    /**
     * Does nothing until an evaluation result has been stored. The name audioUrl + ".mp3" serves
     * both as the local cache key and as the download url. A missing "audioUrl" key throws
     * JSONException, which becomes the no-audio toast.
     */
    private void playRemoteAudio() {
        try {
            if (audioInfo != null) {
                String suffix = audioInfo.getString("audioUrl") + ".mp3";
                String localPath = FileUtil.getFileUrl(suffix);
                if (FileUtil.fileIsExists(localPath)) {
                    audioRecorder.onPlay(true, localPath);
                    long time = FileUtil.getDuration(localPath);
                    if (isAttached()) {
                        mUIOption.setTime(time, playType);
                    }
                } else {
                    downloadAudio(suffix);
                }
            }
        } catch (JSONException e) {
            showToast(XSResourceUtil.getString(AppResources.InteractiveString.txt_no_audio));
        }
    }


    /**
     * Each call replaces the manager's callback. On completion it plays the file found at
     * getFileUrl(url) and reports its duration for the current playType.
     */
    private void downloadAudio(final String url) {
        // Without enough storage the download is not started and the view is told via showNoStorage.
        if (FileUtil.hasEnoughStorageSpace()) {
            if (isAttached()) {
                mUIOption.showDownloading();
            }
            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo("SSound", url, downloadDir);
            downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities) {
                    if (isAttached()) {
                        mUIOption.hideDownloading();
                        String localPath = FileUtil.getFileUrl(url);
                        audioRecorder.onPlay(true, localPath);
                        long time = FileUtil.getDuration(localPath);
                        if (isAttached()) {
                            mUIOption.setTime(time, playType);
                        }
                    }
                }

                @Override
                public void downloadFilesFailed(int statusCode, String errorMsg, FileDownloadEntity downloadEntity) {

                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity downloadEntity) {

                }
            });
            downloadManager.startDownloadTask(entity);
        } else {
            if (isAttached()) {
                mUIOption.showNoStorage();
            }
        }
    }

    /**
     * The null check covers a detach before loadTaskParams, since the manager is only created
     * there.
     */
    public void cancelDownloads() {
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    /**
     * Keeps only the last path segment of soundEngUrl: "a/b/c.mp3" gives "c.mp3", which is then
     * looked up in the interactive cache. An out-of-range index yields "".
     */
    private String getSentenceAudioPath() {
        if (!CollectionUtil.isIndexValid(unfinishedWords, currentIndex)) {
            return "";
        }
        String keyName = unfinishedWords.get(currentIndex).soundEngUrl;
        String[] temp = keyName.split("/");
        keyName = temp[temp.length - 1];
        return FileUtil.getInteractiveCachePath(keyName);
    }

    /**
     * submitted is set when the server accepts an answer and cleared on a failed request.
     * submitting is true while a request is in flight and makes nextQuestion ignore taps.
     * autoSubmit decides whether a successful submission also advances to the next question.
     */
    private boolean submitted = false;
    private boolean submitting = false;
    private boolean autoSubmit = false;

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    /**
     * Passing true stops the current take. Otherwise any playback is halted first, then recording
     * starts for the current question's text, in word or sentence mode. With an invalid index
     * nothing is recorded, but playback is still stopped.
     */
    public void toggleRecord(boolean recording) {
        if (recording) {
            stopRecording();
        } else {
            audioRecorder.onPlay(false, "");
            if (CollectionUtil.isIndexValid(unfinishedWords, currentIndex)) {
                String key = unfinishedWords.get(currentIndex).astring;
                if (isAttached()) {
                    mUIOption.startRecording(key);
                }
                String type = isWordMode() ? "en.word.score" : "en.sent.score";
                soundEngine.startRecord(key, type, coreType, 1.07f);
            }
        }
    }

    /**
     * The recording path comes from the engine's token id after the stop. playAudio uses it for
     * slot 1.
     */
    public void stopRecording() {
        mUIOption.stopRecording();
        soundEngine.stopRecord();
        recordPath = FileUtil.getRecordPath(soundEngine.getTokenId());
    }


    /**
     * autoSubmit is set before anything else, so a submission started here advances on success. If
     * the current answer is already accepted, or in local mode, it moves on directly. Example:
     * with 3 questions and currentIndex 2, it becomes 3, 3 + 1 <= 3 fails, and the task ends.
     * Local mode shows answerArray at once, while remote mode fetches the server's answer cache.
     * In local mode answers reach answerArray only when submitAnswer is called directly, never
     * from here.
     */
    public void nextQuestion() {
        setAutoSubmit(true);
        if (submitting) {
            return;
        }
        if ((submitted || isLocalMode())) {//已经评测过了直接下一个不再提交了
            hasProgress = true;
            currentIndex++;
            if (currentIndex + 1 <= unfinishedWords.size()) {
                hideProgress();
                if (isAttached()) {
                    mUIOption.setVisible(true);
                }
            } else {
                TaskInfo info = new TaskInfo();
                info.resultId = resultId;
                info.type = taskParams.type;
                info.content = taskParams.content;
                if (isLocalMode()) {
                    info.answers = answerArray.toString();
                    info.extra = taskParams.extra;
                    info.unitId = taskParams.unitId;
                    info.subId = taskParams.subId;
                    info.analyticsDate = analyticsDate;
                    hideProgress();
                    showInfo(info);
                } else {
                    loadAnswerCache(info);
                }
            }
        } else {
            submitAnswer();
        }
    }

    private void showInfo(TaskInfo info) {
        if (isAttached()) {
            mUIOption.showInfo(info);
        }
    }

    /**
     * One record per local-mode submitAnswer call, serialized into info.answers when the last
     * question is passed.
     */
    private JSONArray answerArray = new JSONArray();

    /**
     * Local mode appends a record built from the question id, the score and the raw evaluation
     * JSON. Remote mode records analytics and a type 2 log, then posts only if the session check
     * passes. The answer goes under a bracketed key: id 42 becomes "question_and_answer[42]".
     * submitting is raised before the request, the request runs on the io scheduler, and its
     * callbacks arrive on the main thread.
     */
    public void submitAnswer() {
        if (TextUtils.isEmpty(currentQuestionId)) {
            return;
        }
        if (isLocalMode()) {
            answerArray.put(InteractiveJsonParser.buildRecordJson(currentQuestionId, String.valueOf(resultScore), evalResult.toString()));
            if (isAttached()) {
                mUIOption.setVisible(autoSubmit);
            }
        } else {
            AnalyticsEventAgent.getInstance().EventTaskSync();
            uploadLog(2, currentQuestionId);
            if (InteractiveJsonParser.checkSessionValid(resultId)) {
                String resultIds = PrefsStore.getInstance(AppHolder.getInstance().getContext()).getResultId();
                String requestResultId = !TextUtils.isEmpty(resultId) ? resultId : resultIds;
                HashMap<String, Object> params = new HashMap<>();
                params.put("result_id", requestResultId);
                params.put("category", taskParams.type);
                String questionAndAnswer = "question_and_answer[" + currentQuestionId + "]";
                params.put(questionAndAnswer, InteractiveJsonParser.buildRecordJson(currentQuestionId, String.valueOf(resultScore), evalResult.toString()));

                submitting = true;
                Api.instance().getTaskService().submitWorkByXTBC(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new XSObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((BaseEntity<List<String>>) o);
                            }

                            // Advances only for auto submissions. Past the last question, an auto
                            // submission ends the task through loadAnswerCache; a manual one just
                            // stays put.
                            public void handleResult(BaseEntity<List<String>> o) {
                                if (autoSubmit) {
                                    hasProgress = true;
                                    currentIndex++;
                                }
                                submitted = true;
                                submitting = false;
                                if (currentIndex + 1 <= unfinishedWords.size()) {
                                    if (isAttached()) {
                                        mUIOption.setVisible(autoSubmit);
                                    }

                                } else {//已经是最后一题直接获取缓存
                                    if (autoSubmit) {
                                        TaskInfo info = new TaskInfo();
                                        info.resultId = resultId;
                                        info.type = taskParams.type;
                                        info.content = taskParams.content;
                                        loadAnswerCache(info);
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                hideProgress();
                            }

                            // Both flags are cleared so the same answer can be sent again. The
                            // observer's default error handling runs only for auto submissions, so
                            // a failed manual submit stays silent.
                            @Override
                            public void onError(Throwable ex) {
                                submitted = false;
                                submitting = false;
                                if (autoSubmit) {
                                    super.onError(ex);
                                }
                            }
                        });
            }
        }
    }

    private void hideProgress() {
        if (isAttached()) {
            mUIOption.hideProgress();
        }
    }

    /**
     * Uses the same result_id fallback as submitAnswer and sends the category as a string. The
     * data part of the response becomes info.answers before the view is shown. Errors go to
     * XSObserver's default handling because onError is not overridden.
     */
    private void loadAnswerCache(final TaskInfo info) {
        String resultIds = PrefsStore.getInstance(AppHolder.getInstance().getContext()).getResultId();
        String requestResultId = !TextUtils.isEmpty(resultId) ? resultId : resultIds;
        HashMap<String, String> params = new HashMap();
        params.put("category", String.valueOf(taskParams.type));
        params.put("result_id", requestResultId);
        Api.instance().getTaskService().getJobAnswerCache(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleCache((String) o);
                    }

                    public void handleCache(String o) {
                        String answers = InteractiveJsonParser.extractDataJson(o);
                        info.answers = answers;
                        showInfo(info);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }


    @Override
    public void onReady() {

    }

    /**
     * Keeps the previous value when a result lacks "overall". It is sent as a string with each
     * answer.
     */
    int resultScore;//总得分

    //语音评测返回结果
    @Override
    public void onResult(JSONObject jsonObject) {
        evalResult = jsonObject;
        audioInfo = jsonObject;
        List<XSPhoneScoreEntity> data = new ArrayList<>();
        try {
            if (jsonObject.has("result")) {
                JSONObject reault = jsonObject.getJSONObject("result");

                if (reault.has("overall")) {
                    resultScore = reault.getInt("overall");
                }
                JSONArray detail = reault.getJSONArray("details");
                JSONObject words = detail.getJSONObject(0);
                JSONObject map = PhoneUtils.getMapJSONObject();
                if (words.has("phone")) {
                    JSONArray pronunciations = words.getJSONArray("phone");
                    for (int i = 0; i < pronunciations.length(); i++) {
                        JSONObject pronunciation = pronunciations.getJSONObject(i);
                        String achar = pronunciation.getString("char");
                        String bchar = map.optString(achar, null);
                        bchar = bchar == null ? achar : bchar;
                        double score = pronunciation.getDouble("score");
                        XSPhoneScoreEntity scores = new XSPhoneScoreEntity();
                        scores.achar = bchar;
                        scores.score = score;
                        data.add(scores);
                    }
                }
                //发送评测任务结果更新
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (isAttached()) {
                        String text = InteractiveJsonParser.getRefText(jsonObject);
                        mUIOption.showHighlight(String.valueOf(resultScore), InteractiveJsonParser.getScoreColor(resultScore),
                                isWordMode() && InteractiveJsonParser.isSingleWord(text) ? InteractiveJsonParser.buildPhoneSpanned(jsonObject)
                                        : null, isWordMode() ? new SpannableString(text) : InteractiveJsonParser.buildSentenceSpanned(jsonObject),
                                unfinishedWords.get(currentIndex).sense);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onUpdateVolume(int i) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onStartRecord() {

    }

    //录音流监听
    @Override
    public void onRecordingBuffer(byte[] bytes, int i) {

    }

    @Override
    public void audioUrlDuration(long l) {

    }

    /**
     * 0-based index into unfinishedWords. It equals the list size once the last question has been
     * passed.
     */
    int currentIndex = 0;

    /**
     * Finishing the reference audio while hasProgress is set starts recording once. This gives the
     * listen-then-speak flow on each question.
     */
    @Override
    public void audioPlayComplete() {
        if (isAttached()) {
            mUIOption.scrollTo(playType);
        }
        if (playType == 0 && hasProgress) {
            toggleRecord(false);
            hasProgress = false;
        }
    }

    @Override
    public void audioPlayError() {
        showToast("播放音频出错");
    }

    @Override
    public void onEnd(AudioEndInfo audioEndInfo) {
        if (isAttached()) {
            mUIOption.onPlay();
        }
    }


    /**
     * Registers this presenter with the shared player and creates a new scoring engine with its
     * callbacks and an evaluation limit of 2. Playback and recording calls depend on this having
     * run.
     */
    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        audioRecorder = IJKAudioRecorder.getInstance();
        audioRecorder.regist(this);
        soundEngine = XSSoundEngineHelper.newInstance();
        soundEngine.setSoundCallBack(this);
        soundEngine.setReEvalNumListener(this);
        soundEngine.setEvalLimitNum(2);
    }

    /**
     * Releases the engine, stops playback and cancels pending downloads, after the base class has
     * detached the view.
     */
    @Override
    public void deAttach() {
        super.deAttach();
        soundEngine.deleteEngine();
        audioRecorder.onPlay(false, "");
        cancelDownloads();
    }


    /**
     * The current position is the reference file's full duration, and the maximum is an estimate
     * from the question text.
     */
    public void showAudioProgress() {
        long currentTime = FileUtil.getDuration(getSentenceAudioPath());
        long max = InteractiveJsonParser.estimateDuration(unfinishedWords.get(currentIndex).astring);
        if (isAttached()) {
            mUIOption.showAudioProgress(currentTime, max);
        }
    }

    /**
     * Both counts are shifted by one for display: current 0 with max 2 is shown as 1 of 3.
     */
    @Override
    public void reEvalNum(int current, int max) {
        if (isAttached()) {
            mUIOption.setSize(current + 1, max + 1);
        }
    }

    @Override
    public void reEvalComplete() {
        if (isAttached()) {
            mUIOption.onDone();
        }
    }
}
