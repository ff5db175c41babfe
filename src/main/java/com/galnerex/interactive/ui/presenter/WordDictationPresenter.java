/*
 * Runs a word-dictation session over a ContentProgress. loadData parses the word list and, when
 * ids already hold answers, starts from the index returned by getWordCompleteIndex. startDictation
 * must be called for the current word before submitAnswer, because it sets the contentId and start
 * time that submission relies on. Each submission advances currentWordIndex and posts one answer.
 * After the last word, it fetches the saved answer cache and hands it to the view inside a
 * TaskInfo. Audio uses the shared recorder obtained in attach, so attach must come before
 * togglePlay.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.view.RecordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 单词听写
 */
public class WordDictationPresenter extends XSCommonPresenter<RecordView> {
    //--------------------------------------------------------------------------------------------
    //  成员变量
    //--------------------------------------------------------------------------------------------
    private long                               startTime;
    /**
     * Id of the word currently being answered, set in startDictation; submitAnswer does nothing
     * while it is empty.
     */
    private String                             contentId;
    private IJKAudioRecorder                   recorder;
    /**
     * Source task; its contentId and type become result_id and category in every request.
     */
    private ContentProgress                    taskData;
    /**
     * Zero-based index of the word on screen; submitAnswer increments it before the request is
     * sent.
     */
    private int                                currentWordIndex;
    /**
     * Words parsed in loadData, which adds to this list without clearing it.
     */
    private List<XSUnFinishDictationEntity> unfinishedWords;

    //--------------------------------------------------------------------------------------------
    //  构造方法
    //--------------------------------------------------------------------------------------------
    public WordDictationPresenter(){
        unfinishedWords = new ArrayList<>();
        currentWordIndex = 0;
    }

    //--------------------------------------------------------------------------------------------
    //  数据方法
    //--------------------------------------------------------------------------------------------
    public void loadData(Parcelable param) {
        // The view is used here without an isAttached check, so loadData expects attach to have
        // run.
        if (param == null) {
            mUIOption.showPath(XSResourceUtil.getString(AppResources.InteractiveString.txt_empty_data));
            return;
        }
        // A non-ContentProgress argument keeps any earlier taskData.
        if (param instanceof  ContentProgress){
            taskData  = (ContentProgress)param;
        }
        if(taskData == null){
            mUIOption.showPath(XSResourceUtil.getString(AppResources.InteractiveString.txt_empty_data));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(taskData.content);
            // Words are read from content.word; a missing key or a wrong type throws
            // JSONException, which shows the parse-error message.
            JSONArray words = jsonObject.getJSONObject("content").getJSONArray("word");
            int length = words.length();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                JSONObject wordObject = words.optJSONObject(i);
                XSUnFinishDictationEntity inners = gson.fromJson(wordObject.toString(), XSUnFinishDictationEntity.class);
                unfinishedWords.add(inners);
            }
            boolean use = false;
            // An empty or "[]" ids string means nothing has been answered yet, so the index stays
            // at 0.
            if (!TextUtils.isEmpty(taskData.ids) && !TextUtils.equals("[]", taskData.ids)) {
                //任务已完成几个单词
                currentWordIndex = InteractiveJsonParser.getWordCompleteIndex(taskData.content, taskData.ids);
                use = true;
            }
            // Tells the view whether this is a resumed session: 1 when the start index came from
            // saved answers, 0 otherwise.
            mUIOption.setDuration(use?1:0);
        } catch (JSONException e) {
            mUIOption.showPath(XSResourceUtil.getString(AppResources.InteractiveString.txt_parse_data_error));
        }
    }

    /**
     * Prepares the word at currentWordIndex: records the start time, stores its id for submission,
     * reports its one-based position and whether it is the last word, and shows the tip text. With
     * 5 words and index 4, the view gets (5, 5, true).
     */
    public void startDictation() {
        // An empty list is reported as a parse error through showPath.
        if (unfinishedWords.size() == 0) {
            Context context = AppHolder.getInstance().getContext();
            mUIOption.showPath(context.getResources().getString(AppResources.InteractiveString.txt_parse_data_error));
        } else {
            startTime = System.currentTimeMillis();
            contentId = String.valueOf(unfinishedWords.get(currentWordIndex).id);
            mUIOption.updateRecording(currentWordIndex + 1, unfinishedWords.size(),
                    currentWordIndex + 1 == unfinishedWords.size());
            Context context = AppHolder.getInstance().getContext();
            String txt_tip = context.getResources().getString(AppResources.InteractiveString.txt_tip);
            mUIOption.showRecorded(txt_tip, false);
        }
    }

    public void togglePlay() {
        // Works as a toggle. A tap while playing stops the audio and the recording UI. Otherwise
        // the current word's English sound URL is resolved through FileUtil.getAudioPath and
        // played.
        if (recorder.isPlaying()) {
            recorder.onPlay(false, "");
            mUIOption.stopRecording();
        } else {
            String audioPath = unfinishedWords.get(currentWordIndex).soundEngUrl;
            if (TextUtils.isEmpty(audioPath)) {
                mUIOption.showPath(XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_music_load_error));
            } else {
                recorder.onPlay(true, FileUtil.getAudioPath(audioPath));
            }
        }
    }

    /**
     * Swaps between the tip and the word's meaning. When the text shown equals the tip, sense1 is
     * shown with error true; any other text brings back the tip with error false.
     */
    public void showSense(String txt) {
        Context context = AppHolder.getInstance().getContext();
        String text = context.getResources().getString(AppResources.InteractiveString.txt_tip);
        boolean error = false;
        if (TextUtils.equals(txt, text)) {
            text = unfinishedWords.get(currentWordIndex).sense1;
            error = true;
        }
        mUIOption.showRecorded(text, error);
    }

    /**
     * Rejects an empty answer with a prompt, and returns silently if startDictation has not set
     * contentId.
     */
    public void submitAnswer(String result) {
        if (TextUtils.isEmpty(result)) {
            mUIOption.showPath(XSResourceUtil.getString(AppResources.InteractiveString.txt_input_answer));
            return;
        }
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        // The index moves on before the request, so the response handler sees how many words have
        // already been submitted.
        currentWordIndex++;
        long endTime = System.currentTimeMillis();
        long duration = (endTime - startTime) / 1000;
        Map<String, Object> map = new HashMap<>();
        // Request shape: result_id and category at the top level, plus one
        // question_and_answer[<id>] entry holding the word id, empty score and quality, and the
        // typed result.
        map.put("result_id", taskData.contentId);
        map.put("category",taskData.type);
        JSONObject questionAndAnswer = new JSONObject();
        try {
            questionAndAnswer.put("content_id", contentId);
            questionAndAnswer.put("score", "");
            questionAndAnswer.put("quality", "");
            questionAndAnswer.put("result", result);
        } catch (JSONException jsonE) {
            jsonE.printStackTrace();
        }
        map.put("question_and_answer[" + contentId + "]", questionAndAnswer);
        Api.instance().getTaskService().submitWorkByXTBC(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object entity) {
                        handleResponse((BaseEntity<List<String>>) entity);
                    }

                    @Override
                    public void onComplete() {

                    }


                    void handleResponse(BaseEntity<List<String>> entity ) {
                        // currentWordIndex + 1 > size means every word has been submitted. With 3
                        // words, the third submission leaves the index at 3, and 4 > 3 triggers
                        // the cache fetch; otherwise the view is told to start recording again.
                        if (currentWordIndex + 1 > unfinishedWords.size()) {
                            // Built from the progress fields; answer is filled in once the cache
                            // response arrives.
                            final TaskInfo data = new TaskInfo();
                            data.resultId = taskData.contentId;
                            data.category = taskData.type;
                            data.content = taskData.content;
                            fetchAnswerCache(data);
                        } else {
                            if(isAttached()){
                                mUIOption.startRecording();
                            }
                        }
                    }

                });

    }

    /**
     * 获取答案缓存
     */
    private void fetchAnswerCache(final TaskInfo data) {
        // Requests the saved answers for this result and category, then extracts the data JSON
        // into data.answer before passing data to showInfo. RecordTaskPresenter.loadData treats a
        // TaskInfo with an empty answer as no data.
        HashMap<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(taskData.type));
        params.put("result_id", taskData.contentId);
        Api.instance().getTaskService()
                .getJobAnswerCache(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object entity){
                        handleAnswerCache((String) entity);
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleAnswerCache(String entity) {
                        String json = InteractiveJsonParser.extractDataJson(entity);
                        data.answer = json;
                        if(isAttached()){
                            mUIOption.showInfo(data);
                        }
                    }
                });


    }

    @Override
    public void attach(IUIOption option) {
        super.attach(option);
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
                // Duration reports go straight to the view through setElapsed.
                mUIOption.setElapsed(duration);
            }
        });
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Releases the callback registered in attach.
        recorder.unregist();
    }



}
