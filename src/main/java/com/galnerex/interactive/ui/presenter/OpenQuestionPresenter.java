/*
 * Drives an open-question answering screen. It turns the task passed in the launching Intent into
 * per-question groups of answer items, steps through them by index, plays each question's prompt
 * audio and saves the current group's answers to the task service. File uploads go through the
 * shared OpenQuestionHelper queue: submitSuccess writes the returned remote URLs back into the
 * items, and onComplete releases a save that was waiting for the queue. A save runs only when
 * hasTextChanged sees a difference from the last snapshot. On success it either advances with
 * nextItem or opens the answer menu through postResultEvent. Every view call is guarded by
 * isAttached, so nothing reaches the screen once the view is detached.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.image.CollectionUtil;
import com.google.gson.Gson;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TextItem;
import com.galnerex.interactive.AppResources.InteractiveString;
import com.galnerex.interactive.ui.openquestion.adapter.ImageQuestionData;
import com.galnerex.interactive.ui.openquestion.adapter.InputItem;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;
import com.galnerex.interactive.ui.parser.ContentItemBuilder;
import com.galnerex.interactive.ui.roleplay.view.SpeechView;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.net.OpenQuestionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the shared upload helper so it receives the per-upload submitSuccess
 * callbacks and the queue-drained onComplete callback.
 */
public class OpenQuestionPresenter extends XSCommonPresenter<SpeechView> implements OpenQuestionHelper.OnQueueComplete {
    private String resultId, taskId;
    private String audioDir;
    private OpenQuestionHelper questionHelper;
    private IJKAudioRecorder audioRecorder;
    private int category;
    private boolean recording;
    private boolean playing;
    /**
     * Parallel to groups: the entry at an index is the content id sent with the answers of the
     * group at that index.
     */
    private List<String> contentIds = new ArrayList<>();
    /**
     * Static and public, so it is shared by every instance; parseIntent clears it before
     * refilling, so the most recently built presenter owns its contents.
     */
    public static List<List> groups = new ArrayList<>();
    DataEntity taskData;
    /**
     * Starts at -1 until parseIntent sets it; currentItems maps an out-of-range index to the last
     * group.
     */
    int currentIndex = -1;
    private DownLoadManagerNew dlManager;
    /**
     * True when the user pressed submit and should move to the next question once the save
     * finishes, rather than leave for the answer menu.
     */
    private boolean submitPending;
    /**
     * True while a save request is in flight or deferred behind the upload queue; it blocks a
     * second save from starting.
     */
    private boolean submitting;
    /**
     * True only when a save was deferred because uploads were still queued; onComplete consumes
     * it.
     */
    private boolean awaitingQueue;

    public OpenQuestionPresenter(Intent intent) {
        questionHelper = OpenQuestionHelper.instance();
        // The helper comes from instance(), so registering here replaces any listener set by an
        // earlier presenter.
        questionHelper.setOnQueueComplete(this);
        audioRecorder = IJKAudioRecorder.getInstance();
        audioDir = StoragePaths.getAudioDir();
        dlManager = new DownLoadManagerNew(null);
        // Must run last, after audioDir is set, because the item builder receives audioDir to
        // resolve local audio paths.
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        // Clearing first keeps groups from an earlier task from mixing with this task's groups,
        // because the list is static.
        groups.clear();
        ContentProgress data = intent.getParcelableExtra("task_detail.data");
        resultId = data.contentId;
        // Both ids are taken from contentId, so resultId and taskId are always equal here.
        taskId = data.contentId;
        String primary = data.content;
        String id = data.ids;
        taskData = new Gson().fromJson(primary, DataEntity.class);
        // The category string must hold an integer; any other text makes Integer.valueOf throw
        // NumberFormatException.
        category = Integer.valueOf(taskData.getCategory());
        ContentItemBuilder.fillItems(groups, taskData, contentIds, audioDir, id, this);
        // Picks the starting question from the ids string and the freshly filled contentIds list.
        currentIndex = ContentItemBuilder.findUnfinishedIndex(id, contentIds);
    }

    /**
     * Only moves the index; the screen is not updated until refreshCurrent is called.
     */
    public void setCurrentIndex(int id) {
        currentIndex = id;
    }

    /**
     * Checks run in a fixed order, so a user who is both recording and over the text limit sees
     * only the recording message. A click while a save is in flight only sets submitPending, and
     * the running save then advances on success.
     */
    public void onSubmitClick() {
        if (isRecording()) {
            showToast(XSResourceUtil.getString(InteractiveString.txt_recording));
        } else if (isPlaying()) {
            showToast(XSResourceUtil.getString(InteractiveString.txt_playing));
        } else if (!isTextWithinLimit()) {
            showToast(XSResourceUtil.getString(InteractiveString.txt_text_error));
        } else {
            submitPending = true;
            if (!submitting) {
                // Unchanged answers skip the network and go straight to the next question.
                if (hasTextChanged()) {
                    saveAnswerRecord();
                } else {
                    nextItem();
                }
            }
        }
    }

    /**
     * Exit path of onSubmitClick: it leaves submitPending untouched, so a successful save opens
     * the answer menu instead of advancing.
     */
    private void saveIfChanged() {
        if (!isTextWithinLimit()) {
            showToast(XSResourceUtil.getString(InteractiveString.txt_text_error));
        } else if (!submitting) {
            if (hasTextChanged()) {
                saveAnswerRecord();
            } else {
                postResultEvent();
            }
        }
    }

    private void saveAnswerRecord() {
        // Hidden again by hideSaving in submitWork's onComplete or onError.
        showMessage("正在保存作答记录");
        // While uploads are still queued, submission waits for onComplete, which submits the
        // waiting save.
        if (questionHelper.getQueueSize() == 0) {
            submitWork();
        } else {
            // Setting submitting here keeps further clicks from starting another save while it
            // waits for the queue.
            submitting = true;
            awaitingQueue = true;
        }
    }

    /**
     * Any input item whose answer is longer than 1500 characters fails the whole group; an answer
     * of exactly 1500 passes.
     */
    private boolean isTextWithinLimit() {
        for (Object o : currentItems()) {
            if (o instanceof InputItem) {
                InputItem item = (InputItem) o;
                if (item.answer.length() > 1500) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Posts the current group's answer and routes the result. On success, submitPending decides
     * between nextItem and postResultEvent. On failure the flags are cleared so the user can press
     * submit again.
     */
    private void submitWork() {
        HashMap<String, Object> params = new HashMap<>();
        putSubmitParams(params);

        submitting = true;
        Api.instance().getTaskService().submitWorkByXTBC(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        BaseEntity<List<String>> entity = (BaseEntity) o;
                        // nextItem runs refreshCurrent, which resets all flags before the
                        // observer's onComplete clears submitting again.
                        handleSaveSuccess(entity);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        hideSaving();
                        submitting = false;
                    }

                    public void handleSaveSuccess(BaseEntity<List<String>> entity) {
                        LogUtils.debug("保存成功");
                        if (submitPending) {
                            nextItem();
                        } else {
                            postResultEvent();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.debug("保存失败,请重试");
                        hideSaving();
                        submitting = false;
                        showToast("保存失败,请重试");
                    }
                });
    }

    /**
     * The answer is keyed by content id. For content id "c1" the entry key is
     * question_and_answer[c1], holding content_id, an empty score, the quality URL array and the
     * typed text.
     */
    private void putSubmitParams(HashMap<String, Object> params) {
        params.put("result_id", resultId);
        params.put("category", category);
        JSONObject question = new JSONObject();
        try {
            question.put("content_id", currentContentId());
            question.put("score", "");
            question.put("quality", buildUrlArray());
            question.put("result", getResultText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("question_and_answer[" + currentContentId() + "]", question);
    }

    /**
     * Only the last input item counts; with no input item the result is an empty string.
     */
    private String getResultText() {
        String text = "";
        for (Object o : currentItems()) {
            if (o instanceof InputItem) {
                InputItem item = (InputItem) o;
                text = item.answer;
            }
        }
        return text;
    }

    /**
     * The url values are the remote addresses that submitSuccess wrote into hint and picUrl after
     * upload. Items that were never uploaded contribute whatever those fields held before.
     */
    private JSONArray buildUrlArray() {
        JSONArray urlArray = new JSONArray();
        try {
            for (Object o : currentItems()) {
                if (o instanceof OpenQuestionItem) {
                    OpenQuestionItem item = (OpenQuestionItem) o;
                    String type = item.audioUrl;
                    String url = item.hint;
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("url", url);
                    itemJson.put("type", type);
                    urlArray.put(itemJson);
                } else if (o instanceof ImageQuestionData) {
                    ImageQuestionData item = (ImageQuestionData) o;
                    String type = item.content;
                    String url = item.picUrl;
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("url", url);
                    itemJson.put("type", type);
                    urlArray.put(itemJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urlArray;
    }

    public void nextItem() {
        // No bounds check here; refreshCurrent handles running past the last group.
        currentIndex += 1;
        refreshCurrent();
    }

    /**
     * Past the end, the index is clamped back to the last group and the user is taken to the
     * answer menu. Otherwise the buttons, the prompt audio and the item list are refreshed for the
     * new index. With 3 groups and currentIndex 3, the index becomes 2 and postResultEvent runs.
     */
    public void refreshCurrent() {
        // Clears any state left over from the previous question's save, so a new question starts
        // with no pending submit.
        resetFlags();
        int size = groups.size();

        if (size <= currentIndex) {
            currentIndex = size - 1;
            postResultEvent();
        } else {
            refreshButtons();
            playCurrentAudio();
            if (isAttached()) {
                // The second argument tells the view whether this is the last question.
                mUIOption.showWords(currentItems(), currentIndex == groups.size() - 1);
            }
        }
    }

    private void playCurrentAudio() {
        // Runs off the main thread. The lambda reads the emitted value, so it uses the index that
        // was current when playback was requested. It takes items
        // from the first sub-list of that content entry.
        Observable.just(currentIndex)
                .observeOn(Schedulers.newThread())
                .flatMap(integer -> Observable.fromIterable((List<Object>) ((List) taskData.getContent().get(integer)).get(0)))
                .groupBy(o -> CollectionUtil.isNotEmpty(((DataEntity.ContentBean) o).getOrder_time()))
                .flatMap(booleanListGroupedObservable ->
                        booleanListGroupedObservable.getKey() ?
                                booleanListGroupedObservable.doOnNext(o -> {
                                    // Beans that carry an order list play their audio only when a
                                    // play_time entry appears in it, once per such entry.
                                    DataEntity.ContentBean bean = (DataEntity.ContentBean) o;
                                    for (String s : (List<String>) (List) bean.getOrder_time()) {
                                        LogUtils.debug(s);
                                        switch (s) {
                                            case "play_time":
                                                playAudioRepeatedly(bean);
                                                break;
                                            case "wait_time":
                                                XSNumberFormatUtils.formatDoubleSafe(bean.getWait_time());
                                                break;
                                            case "answer_time":
                                                XSNumberFormatUtils.formatDoubleSafe(bean.getAnswer_time());
                                                break;
                                        }
                                    }
                                })
                                : booleanListGroupedObservable.doOnNext(o -> {
                            // Beans without an order list always play their audio.
                            playAudioRepeatedly(((DataEntity.ContentBean) o));
                        })
                ).subscribe();

    }

    /**
     * The play count is parsed from the bean. For a playnumber of "2", the file audioDir plus the
     * URL's file name is passed to playAudioFile twice.
     */
    private void playAudioRepeatedly(DataEntity.ContentBean bean) {
        int fileTimes = XSNumberFormatUtils.formatIntSafe(bean.getPlaynumber());
        String fileUrl = bean.getAudio_url();
        String soundPath = audioDir + FileUtil.getFileNameByUrl(fileUrl);
        for (int i = 0; i < fileTimes; i++) {
            playAudioFile(soundPath);
        }
    }

    /**
     * 播放音频文件
     */
    private void playAudioFile(String soundPath) {
        LogUtils.error("playAudio: " + soundPath);
        if (!FileUtil.isExisted(soundPath)) {
        } else {
            // Only files already present in audioDir are played; a missing file is skipped
            // silently.
            audioRecorder.onPlay(true, soundPath);
        }
    }

    private void resetFlags() {
        submitPending = false;
        submitting = false;
        awaitingQueue = false;
    }

    /**
     * hasPerformed selects between saving changed answers before leaving and leaving at once; both
     * paths end in postResultEvent unless a save fails.
     */
    public void exitWithSave(boolean hasPerformed) {
        if (isRecording()) {
            showToast(XSResourceUtil.getString(InteractiveString.txt_recording));
        } else if (isPlaying()) {
            showToast(XSResourceUtil.getString(InteractiveString.txt_playing));
        } else {
            if (hasPerformed) {
                saveIfChanged();
            } else {
                postResultEvent();
            }
        }
    }

    /**
     * Compares each item's current value with its stored snapshot, then overwrites the snapshot. A
     * second call with no edits in between therefore returns false, whatever happened to the first
     * save. Every item is visited, so all snapshots update even after a change is found.
     */
    private boolean hasTextChanged() {
        boolean changed = false;
        for (Object o : currentItems()) {
            if (o instanceof OpenQuestionItem) {
                OpenQuestionItem item = (OpenQuestionItem) o;
                String url = item.remark;
                if (!TextUtils.equals(url, item.title)) {
                    changed = true;
                }
                item.title = url;
            }
            if (o instanceof ImageQuestionData) {
                ImageQuestionData item = (ImageQuestionData) o;
                String url = item.imageUrl;
                if (!TextUtils.equals(url, item.audioPath)) {
                    changed = true;
                }
                item.audioPath = url;
            }
            if (o instanceof InputItem) {
                InputItem item = (InputItem) o;
                String url = item.answer;
                if (!TextUtils.equals(url, item.placeholder)) {
                    changed = true;
                }
                item.placeholder = url;
            }
        }
        return changed;
    }

    private void postResultEvent() {
        // The answer menu receives the category as text and the result and task ids.
        TextItem object = TextItem.fromText("");
        object.extra = String.valueOf(category);
        object.hint = resultId;
        object.label = taskId;
        ARouterNavigator.getInstance().openInteractiveAnswerMenu(object);
    }

    /**
     * Computes the navigation controls from the kinds of answer present in the current group. next
     * holds when every kind present is filled, save when every kind present is empty, and the
     * controls show if either holds. With a recorded mic answer and an empty input, next is false
     * and save is false, so the controls are hidden. With no answer items at all, both stay true.
     */
    public void refreshButtons() {
        boolean hasMic = false;
        boolean hasCam = false;
        boolean hasInput = false;

        boolean validMic = true;
        boolean validCam = true;
        boolean validInput = true;

        for (Object o : currentItems()) {
            if (o instanceof OpenQuestionItem) {
                hasMic = true;
                OpenQuestionItem item = (OpenQuestionItem) o;
                if (TextUtils.isEmpty(item.remark)
                        || isRecording()
                        || isPlaying()) {
                    // Recording or playing counts the mic answer as unfinished, so next stays off
                    // during audio activity.
                    validMic = false;
                }
            }
            if (o instanceof ImageQuestionData) {
                hasCam = true;
                ImageQuestionData item = (ImageQuestionData) o;
                if (TextUtils.isEmpty(item.imageUrl)) {
                    validCam = false;
                }
            }
            if (o instanceof InputItem) {
                hasInput = true;
                InputItem item = (InputItem) o;
                if (TextUtils.isEmpty(item.answer)) {
                    validInput = false;
                }
            }
        }

        boolean next = true;
        boolean save = true;


        if (hasMic) {
            next = validMic;
            save = !validMic;
        }
        if (hasCam) {
            next = next && validCam;
            save = save && !validCam;
        }
        if (hasInput) {
            next = next && validInput;
            save = save && !validInput;
        }
        boolean show = next || save;
        // The middle flag is set only when a camera item exists and has no image yet.
        updateButtons(next, hasCam && !validCam, show);
    }

    /**
     * 远程音频先下载再播放, 本地音频直接播放.
     */
    public void playAudioWithCallback(String path, PlayCallback playCallback) {
        // Any path starting with http is treated as remote, including https.
        if (path.startsWith("http")) {
            downloadAndPlay(path, playCallback);
        } else {
            playLocalAudio(path, playCallback);
        }
    }

    public void playAudio(String path) {
        playAudioWithCallback(path, null);
    }

    private void playLocalAudio(String path, PlayCallback callback) {
        File file = new File(path);
        // If the recorder is already playing, the call is ignored with no message.
        if (!TextUtils.isEmpty(path) && file != null && file.exists()) {
            if (!audioRecorder.isPlaying()) {
                audioRecorder.onPlay(true, path);
                // The callback fires right after playback is started, not when it ends.
                if (callback != null) callback.onFinished();
            }
        } else {
            showToast(XSResourceUtil.getString(InteractiveString.txt_no_audio));
        }
    }

    private void downloadAndPlay(String fileUrl, PlayCallback callback) {
        if (FileUtil.hasEnoughStorageSpace()) {
            if (isAttached()) {
                mUIOption.showDownloading();
            }
            FileDownloadEntity downloadEntity = new FileDownloadEntity();
            downloadEntity.setFileDownloadInfo("SSound", fileUrl, audioDir);
            dlManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesSuccess(FileDownloadEntity entity) {
                }

                @Override
                public void downloadFilesFailed(int errorCode, String msg, FileDownloadEntity entity) {
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> entityList) {
                    if (isAttached()) {
                        mUIOption.hideDownloading();
                        // Both remark and title get the local path, so hasTextChanged treats the
                        // downloaded audio as unchanged.
                        String fileName = FileUtil.getFileUrl(fileUrl);
                        OpenQuestionItem item = findAnswerItem();
                        item.remark = fileName;
                        item.title = fileName;
                        playLocalAudio(fileName, callback);
                    }
                }
            });
            dlManager.startDownloadTask(downloadEntity);
        } else if (isAttached()) {
            mUIOption.showNoStorage();
        }
    }

    public void cancelDownloads() {
        if (dlManager != null) {
            dlManager.cleanAllTask();
        }
    }

    public void stopPlaying() {
        // onPlay with false and an empty path is the stop request used for the shared recorder.
        if (audioRecorder.isPlaying()) audioRecorder.onPlay(false, "");
    }

    /**
     * An index outside groups, such as the initial -1, falls back to the last group. With 4
     * groups, -1 and 4 both return the group at index 3.
     */
    private List currentItems() {
        if (CollectionUtil.isIndexValid(groups, currentIndex)) {
            return groups.get(currentIndex);
        }
        return groups.get(groups.size() - 1);
    }

    /**
     * Unlike currentItems there is no fallback, so currentIndex must be a valid index into
     * contentIds when this runs.
     */
    private String currentContentId() {
        return contentIds.get(currentIndex);
    }

    /**
     * The view's setScore receives the selected position, then the buttons are recomputed for the
     * new state.
     */
    public void onItemSelected(int position) {
        showPosition(position);
        refreshButtons();
    }

    /**
     * Only the first image item in the given list is updated. Its position is then selected: for
     * an audio item followed by an image item, position 1 is selected.
     */
    public void updateFileUrl(List datas, String url) {
        int postion = 0;
        for (Object data : datas) {
            if (data instanceof ImageQuestionData) {
                ImageQuestionData event = ((ImageQuestionData) data);
                event.imageUrl = url;
                onItemSelected(postion);
                return;
            }
            postion++;
        }
    }

    public void uploadCurrentAnswer() {
        for (Object o : currentItems()) {
            if (o instanceof ImageQuestionData) {
                ImageQuestionData item = ((ImageQuestionData) o);
                String fileType = item.title;
                String fileUrl = item.content;
                String filePath = item.imageUrl.replace("file://", "");
                enqueueUpload(fileUrl, filePath);
                break;
            }
        }
    }

    /**
     * Each upload is tagged with the current content id at enqueue time, so switching questions
     * later does not redirect it.
     */
    public void enqueueUpload(String fileUrl, String filePath) {
        if (!XSNetUtils.isNetAvailable()) {
            showToast("网络链接不可用");
        } else {
            //把要提交的作答放入上传队列中
            OpenQuestionHelper.UploadResultEntity entity = OpenQuestionHelper.UploadResultEntity
                    .createEntity(resultId, currentContentId(), fileUrl, filePath);
            // When the queue drains, the helper calls onComplete, which may release a deferred
            // save.
            questionHelper.addUploadRunnable(entity);
        }
    }

    /**
     * Passes the loading flag straight to the view's setEnabled.
     */
    public void setLoading(boolean loading) {
        if (isAttached()) mUIOption.setEnabled(loading);
    }

    private void showToast(String msg) {
        if (isAttached()) mUIOption.showRecognized(msg);
    }

    private void showPosition(int index) {
        if (isAttached()) mUIOption.setScore(index);
    }

    private void updateButtons(boolean show, boolean save, boolean nav) {
        if (isAttached()) mUIOption.setControls(show, save, nav);
    }

    private void showMessage(String msg) {
        if (isAttached()) mUIOption.showHint(msg);
    }

    private void hideSaving() {
        if (isAttached()) mUIOption.hideSaving();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is shared through instance(), so this destroy call acts on the same object
        // other presenters would get.
        if (questionHelper != null) questionHelper.destroy();
    }

    @Override
    public void onComplete() {
        // When the queue drains, the answer is submitted only if a save is waiting for it.
        if (awaitingQueue) {
            awaitingQueue = false;
            // 上传队列完成后提交作答
            submitWork();
        }
    }

    /**
     * Called per finished upload. Type "2" updates the audio answer item and anything else updates
     * the image item. The audio file is renamed into the download directory under the URL's file
     * name. Because remark then differs from title, hasTextChanged reports that answer as changed.
     */
    @Override
    public void submitSuccess(XSOpenQuestionCallBackInfoEntity entity) {
        String fileType = entity.answer_resource.type;
        String picUrl = entity.answer_resource.url;
        String fileName = FileUtil.getFileNameByUrl(picUrl);
        if (TextUtils.equals("2", fileType)) {
            OpenQuestionItem item = findAnswerItem();
            if (item != null) {
                // The local file is moved before remark is repointed, so remark keeps naming an
                // existing file.
                FileUtil.changeFileName(item.remark, StoragePaths.getDownloadDir() + fileName);
                item.remark = StoragePaths.getDownloadDir() + fileName;
                item.hint = picUrl;
            }
        } else {
            ImageQuestionData item = findRecordItem();
            if (item != null) {
                item.picUrl = entity.answer_resource.url;
            }
        }
    }

    /**
     * Set by the view; refreshButtons and the submit and exit checks read it to block actions
     * during recording.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Set by the view; read together with recording to block submit and exit during playback.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Returns the first image item of the current group, or null if there is none.
     */
    private ImageQuestionData findRecordItem() {
        for (Object o : currentItems()) {
            if (o instanceof ImageQuestionData) {
                return (ImageQuestionData) o;
            }
        }
        return null;
    }

    /**
     * Returns the first audio answer item of the current group, or null if there is none.
     */
    private OpenQuestionItem findAnswerItem() {
        for (Object o : currentItems()) {
            if (o instanceof OpenQuestionItem) {
                return (OpenQuestionItem) o;
            }
        }
        return null;
    }

    /**
     * Used by playAudioWithCallback; onFinished is called once playback has been started on a
     * local file.
     */
    public interface PlayCallback {
        void onFinished();
    }
}
