/*
 * Runs one chapter of an interactive reading task. It picks the chapter by the task's index from
 * the task's JSON, turns each sentence group into a TaskItem, plays each item's audio, records and
 * scores the user's reading, and submits the scores. After loadContent, playCurrent plays the item
 * at currentIndex; each score posted through postScoreResult is stored in that item on the main
 * thread, which advances currentIndex and calls playCurrent again until every item is scored.
 * attach must run before playback or recording because it creates the recorder and sound engine,
 * which deAttach releases.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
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
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.category.TaskItem;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.view.PlaybackView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParagraphPresenter extends XSCommonPresenter<PlaybackView> implements XSSoundEngineHelper.ReEvalNumListener {

    private ContentProgress task;
    /**
     * One entry per sentence group that has a "sentence" array; ScoreUpdateAction reads this list
     * and currentIndex directly through package access.
     */
    List<TaskItem> items = new ArrayList<>();
    /**
     * Index of the item being played or scored; once it reaches items.size() every item is scored,
     * and updateState reports the task as finished.
     */
    int currentIndex = 0;
    private IJKAudioRecorder recorder;
    private XSSoundEngineHelper soundEngine;
    private long startTime;
    private String userId;

    /**
     * Reads the ContentProgress from the intent and parses task.content; a JSONException stops
     * parsing and keeps the items built so far, while the load log and the view refresh still run.
     */
    public void loadContent() {
        startTime = System.currentTimeMillis();
        userId = StoragePaths.getUserId();
        task = IntentUtils.getInstance(AppHolder.getInstance().getContext()).getEntity(ContentProgress.class);
        try {
            JSONObject content = new JSONObject(task.content);

            if (content.has("content")) {
                JSONArray paragraphArray = content.optJSONArray("content");
                // A chapter is used only when task.index is inside the array, e.g. index 2 needs
                // at least three chapters; otherwise no items are built but the progress is still
                // shown.
                if (paragraphArray.length() >= 1 && paragraphArray.length() > task.index) {
                    JSONObject paragraph = paragraphArray.optJSONObject(task.index);
                    String pian_name = paragraph.optString("pian_name");
                    showTitle(task.name, pian_name);
                    if (paragraph.has("duan")) {
                        JSONArray sentenceGroupList = paragraph.optJSONArray("duan");
                        // Only groups with a "sentence" array become items, so item.type (the
                        // group index) can skip numbers, e.g. valid groups 0 and 2 give types 0
                        // and 2.
                        for (int groupIndex = 0; groupIndex < sentenceGroupList.length(); groupIndex++) {
                            TaskItem item = new TaskItem();
                            StringBuilder stringBuilder = new StringBuilder();
                            StringBuilder sb = new StringBuilder();
                            JSONObject sentence_group = sentenceGroupList.optJSONObject(groupIndex);
                            if (sentence_group.has("sentence")) {
                                JSONArray sentences = sentence_group.optJSONArray("sentence");
                                List<String> audioPathList = new ArrayList<>();
                                List<String> tagList = new ArrayList<>();
                                for (int sentenceIndex = 0; sentenceIndex < sentences.length(); sentenceIndex++) {
                                    JSONObject sentence = sentences.optJSONObject(sentenceIndex);
                                    if (sentence.has("text")) {
                                        String text = sentence.optString("text");
                                        // The display text joins sentences with no separator,
                                        // while sb ends each with "#", e.g. "A" and "B" give "AB"
                                        // and "A#B#".
                                        stringBuilder.append(text);
                                        sb.append(text).append("#");
                                    }
                                    if (sentence.has("sound")) {
                                        // Only sentences with a "sound" field add a path, so
                                        // audioPaths can be shorter than the sentence list.
                                        audioPathList.add(FileUtil.getFileUrl(sentence.optString("sound")));
                                    }
                                    if (sentence.has("id")) {
                                        tagList.add(sentence.optString("id"));
                                    }
                                }
                                item.text = stringBuilder.toString();
                                item.type = groupIndex;
                                item.audioPath = sb.toString();
                                item.audioPaths = audioPathList;
                                item.tags = tagList;
                                item.recorder = this;
                                items.add(item);
                            }
                        }
                    }

                }

                // Gets the chapter count; showProgress turns it into a one-based position such as
                // 1 of 5 for index 0.
                showProgress(paragraphArray.length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadLog(1, "");
        refreshView();
    }

    /**
     * Sends nothing when the task has no contentId; the id is an event code, 1 on load and 2 on
     * submit.
     */
    private void uploadLog(int id, String... contents) {
        if (!TextUtils.isEmpty(task.contentId)) {
            UploadESLogUtil.uploadToES(task.contentId, task.type, id, 1, contents);
        }
    }

    /**
     * Keeps the earlier answers in task.ids whose content_id belongs to this chapter, then appends
     * one fresh answer per tag of every item and puts each under "question_and_answer[tag]" in
     * map. With stored answers for s1 (this chapter) and x9 (other) and tags s1 and s2, the result
     * holds old s1, new s1 and new s2.
     */
    private JSONArray buildAnswers(HashMap<String, Object> map) {
        List<String> alllist = InteractiveJsonParser.parseSentenceIds(task.content, task.index);
        JSONArray contentIds = new JSONArray();
        try {
            JSONArray tags = new JSONArray(task.ids);
            //保存已测试的tag
            for (int k = 0; k < tags.length(); k++) {
                String temp = tags.getString(k);
                // Each stored entry is a JSON string; a malformed one ends the loop through the
                // catch, keeping entries already copied.
                JSONObject object = new JSONObject(temp);
                if (alllist.contains(object.getString("content_id"))) {
                    contentIds.put(tags.optString(k));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < items.size(); i++) {
            TaskItem mItem = items.get(i);
            for (int j = 0; j < mItem.tags.size(); j++) {
                String temp = mItem.tags.get(j);
                JSONObject object = new JSONObject();
                try {
                    object.put("content_id", temp);
                    object.put("score", mItem.score);
                    // note holds the scoring result JSON; if it does not parse, the catch leaves
                    // the fields put so far and the object is still added.
                    object.put("quality", new JSONObject(mItem.note));
                    object.put("result", "");
                    // Only the last tag of the last item is marked with isOver, so the receiver
                    // can tell the answer set is complete.
                    if (i == items.size() - 1 && j == mItem.tags.size() - 1) {
                        object.put("isOver", "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //整个的作为服务器NAME
                map.put("question_and_answer[" + temp + "]", object);
                //当前的包括之前已经测试
                contentIds.put(object.toString());
            }
        }
        return contentIds;
    }

    /**
     * Logs every tag first, then sends only when checkSessionValid accepts the contentId;
     * result_id falls back to the open id when contentId is empty.
     */
    public void submitWork() {

        List<String> tags_list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TaskItem mItem = items.get(i);
            for (int j = 0; j < mItem.tags.size(); j++) {
                String item = mItem.tags.get(j);
                tags_list.add(item);
            }
        }
        uploadLog(2, tags_list.toArray(new String[tags_list.size()]));
        if (InteractiveJsonParser.checkSessionValid(task.contentId)) {
            String openId = PrefsStore.getInstance(AppHolder.getInstance().getContext()).getOpenId();
            String contentID = "";
            if (!TextUtils.isEmpty(task.contentId)) {
                contentID = task.contentId;
            } else {
                contentID = openId;
            }
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            HashMap<String, Object> map = new HashMap<>();
            map.put("result_id", contentID);
            map.put("category", task.type);
            // Fills map before the request is built; the array is final so the success callback
            // can store it as the shown answers.
            final JSONArray contentIds = buildAnswers(map);
            Api.instance().getTaskService().submitWorkByXTBC(map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver() {
                @Override
                public void onNext(Object o) {
                    handleResult((BaseEntity<List<String>>) o);
                }

                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable t) {
                    showMessage(XSResourceUtil.getString(R.string.txt_save_failed));
                    hideProgress();
                    updateState(4);
                }

                // The response body is not read; the result screen shows the answers built before
                // sending.
                public void handleResult(BaseEntity<List<String>> object) {
                    TaskInfo info = new TaskInfo();
                    info.contentId = task.contentId;
                    info.type = task.type;
                    info.content = task.content;
                    info.answers = contentIds.toString();
                    hideProgress();
                    showResult(info);
                }
            });
        }
    }

    /**
     * Past the last item it reports state 0 with the finished flag set; otherwise it marks only
     * the current item playable and plays its audio list, cast to ArrayList because loadContent
     * builds one.
     */
    public void playCurrent() {
        if (currentIndex >= items.size()) {
            updateState(0);
            refreshView();
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).playable = false;
            }
            TaskItem mItem = items.get(currentIndex);
            mItem.playable = true;
            refreshView();
            updateState(1);
            recorder.onPlayList(true, (ArrayList<String>) mItem.audioPaths);
        }
    }


    public void stopAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).playable = false;
        }
        refreshView();
        stopPlaying();
    }


    /**
     * Codes sent here: 0 after the last item, 1 when playback starts, 2 when it stops, 3 when
     * recording starts, 4 when submission fails.
     */
    private void updateState(int current) {
        if (isAttached()) {
            mUIOption.setPlaying(current, currentIndex >= items.size());
        }
    }

    /**
     * Does nothing while detached; otherwise it points the view at the current item, installs the
     * caller's score callback and starts evaluating the given text.
     */
    public void startRecording(String mark, XSSoundEngineHelper.XSSoundCallBack callback) {
        if (isAttached()) {
            if (isAttached()) {
                mUIOption.setPosition(currentIndex);
            }
            soundEngine.setSoundCallBack(callback);
            updateState(3);
            soundEngine.startRecord(mark, "en.pred.score", userId, 1.07F);
        }
    }

    public void stopRecording() {
        if (isAttached()) {
            soundEngine.stopRecord();
        }
    }

    /**
     * Needs the recorder from attach, since it calls it without a check.
     */
    public void stopPlaying() {
        recorder.onPlay(false, "");
        updateState(2);
    }

    /**
     * May be called from any thread; the scoring update always runs on the main thread.
     */
    public void postScoreResult(JSONObject result) {
        UIThreadUtil.ensureRunOnMainThread(ScoreUpdateAction.create(this, result));
    }

    @Override
    public void attach(IUIOption option) {
        super.attach(option);
        // The registered callback ignores every playback event, so finishing audio never advances
        // the list; only score results move currentIndex.
        recorder = IJKAudioRecorder.getInstance();
        recorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
            }

            @Override
            public void audioPlayError() {
            }

            @Override
            public void audioUrlDuration(long duration) {
            }
        });
        soundEngine = XSSoundEngineHelper.newInstance();
        soundEngine.setReEvalNumListener(this);
        // Allows two evaluation tries; progress arrives in reEvalNum and the limit in
        // reEvalComplete.
        soundEngine.setEvalLimitNum(2);
    }

    @Override
    public void deAttach() {
        // Pauses and unregisters the recorder, clears it and deletes the engine; playback and
        // recording need a new attach afterwards.
        super.deAttach();
        recorder.pausePlaying();
        recorder.unregist();
        recorder = null;
        soundEngine.deleteEngine();
    }

    //评测次数回调
    @Override
    public void reEvalNum(int num, int time) {
        if (isAttached()) {
            // Passes both counts plus one, e.g. num 0 and time 1 become seekTo(1, 2).
            mUIOption.seekTo(num + 1, time + 1);
        }
    }

    //评测超过最大次数
    @Override
    public void reEvalComplete() {
        if (isAttached()) {
            // Called once the evaluation limit is reached; closes the view's open network dialogs.
            mUIOption.closeNetDialogs();
        }
    }

    private void hideProgress() {
        if (isAttached()) {
            mUIOption.hideProgress();
        }
    }


    private void showMessage(String message) {
        if (isAttached()) {
            mUIOption.showMessage(message);
        }
    }

    private void showResult(TaskInfo info) {
        if (isAttached()) {
            mUIOption.showResult(info);
        }
    }

    private void showTitle(String title, String name) {
        if (isAttached()) {
            mUIOption.showTitle(title, name);
        }
    }

    private void showProgress(int size) {
        if (isAttached()) {
            mUIOption.showProgress(task.index + 1, size);
        }
    }

    /**
     * Sends the whole list and currentIndex, so the view redraws every item rather than only the
     * changed one.
     */
    private void refreshView() {
        if (isAttached()) {
            mUIOption.showItems(items);
            mUIOption.setPosition(currentIndex);
        }
    }
}
