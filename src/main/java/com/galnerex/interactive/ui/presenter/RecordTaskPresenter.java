/*
 * Drives a dictation-style report screen: loadData turns a TaskInfo into a list of DictationItem
 * rows, the view edits them, and changed rows are posted to the task service one at a time. Each
 * row holds inputText, which is what the user typed, and answer, which is what was last sent.
 * findNextUnanswered compares the two to pick the next row to send, and copies inputText into
 * answer as it does so. Clicking submit sends a remaining changed row with last set, and its
 * response chains into submitCategory, which may in turn call submitAllTasks before the score
 * report is shown. attach must run before playAudio or stopAudio, because it is what obtains the
 * shared recorder.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.interactive.ui.category.DictationItem;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.view.ReportView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RecordTaskPresenter extends XSCommonPresenter<ReportView> {

    /**
     * Category code copied from the TaskInfo; every submission sends it as a string, and
     * showReport receives it too.
     */
    private int category;
    /**
     * Identifies the result record on the server; every request map starts from
     * AnswerHelper.buildResultIdParams with this value.
     */
    private String resultId;
    private TaskInfo taskData;
    /**
     * Shared recorder singleton, set in attach; it is null before attach runs.
     */
    private IJKAudioRecorder recorder;
    /**
     * Working rows shown by the view. The same list instance is cleared and refilled in place by
     * loadData.
     */
    private List<DictationItem> items = new ArrayList<>();

    public RecordTaskPresenter() { }

    public String getResultId() {
        return resultId;
    }

    public void loadData(Parcelable param) {
        // A non-TaskInfo argument leaves taskData as it was, so a later call falls back to the
        // previously loaded task.
        if (param instanceof TaskInfo) {
            taskData = (TaskInfo) param;
        }
        // An empty answer string counts as no data: the error is shown through the view's title,
        // and the item list is left untouched.
        if (taskData == null || TextUtils.isEmpty(taskData.answer)) {
            showError(XSResourceUtil.getString(AppResources.InteractiveString.txt_empty_data));
            return;
        }
        this.category = taskData.category;
        resultId = taskData.resultId;
        // Clearing first keeps a reload from appending a second copy of the parsed words.
        items.clear();
        List<DictationItem> data = InteractiveJsonParser.parseDictationWords(taskData);
        items.addAll(data);
        showItems();
    }

    private void showError(String message){
        if(isAttached()){
            // Error text goes through showTitle; nothing is shown when no view is attached.
            mUIOption.showTitle(message);
        }
    }

    public void showItems(){
        if(isAttached()){
            mUIOption.showSentences(items);
        }
    }

    public void playAudio(String audioPath) {
        // Ignores the request while something is already playing, so a second tap does not restart
        // the clip.
        if (!recorder.isPlaying()) {
            recorder.onPlay(true, audioPath);
        }
    }

    public void stopAudio() {
        recorder.onPlay(false, "");
    }

    /**
     * Marks only row pos as editing, then sends at most one changed row. When a row is sent, the
     * list is redrawn from its response because show is true; when none is, the list is redrawn
     * right away. A pos at or past the end just clears every editing flag.
     */
    public void selectItem(int pos) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).editing = false;
        }
        if (pos <= size - 1) {
            items.get(pos).editing = true;
        }
        // findNextUnanswered has already copied this row's inputText into answer, so the row
        // counts as sent before the request completes.
        DictationItem item = findNextUnanswered();
        if (item != null) {
            submitItem(item,false, true);
        } else {
            showItems();
        }
    }

    /**
     * True if any row's inputText is null or empty; an empty list yields false.
     */
    private boolean hasEmptyInput() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            String inputText = items.get(i).inputText;
            if (TextUtils.isEmpty(inputText)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 查找下一个未完成的
     *
     * @return DictationItem
     */
    private DictationItem findNextUnanswered() {
        // Only the first differing row is touched. Example: rows (input "cat", answer "cat") and
        // (input "dog", answer null) return the second row with answer now "dog"; a second call
        // then returns null.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DictationItem item = items.get(i);
            if (!TextUtils.equals(item.inputText, item.answer)) {
                item.answer = item.inputText;
                return item;
            }
        }
        return null;
    }

    /**
     * Writes text into both answer and inputText, so the row no longer counts as changed for
     * findNextUnanswered. It then sends the row without chaining to submitCategory. Positions past
     * the end are ignored.
     */
    public void saveAnswer(int pos,String text){
        if (pos <= items.size()  - 1) {
            DictationItem item = items.get(pos);
            item.editing = false;
            item.answer = text;
            item.inputText = text;
            showItems();
            submitItem(item, false,false);
        }
    }

    /**
     * Posts one row's title and answer under the current resultId and category. If last is set,
     * submitCategory runs after the response. If show is set, inputText is copied into answer
     * again and the list is redrawn.
     */
    private void submitItem(DictationItem item, boolean last,boolean show) {
        Map<String, Object> map = AnswerHelper.buildResultIdParams(resultId);
        AnswerHelper.putCategory(map, String.valueOf(category));
        AnswerHelper.putAnswerResult(map, item.title, item.answer, true);
        // The view's onRetryReport serves as the submitting indicator; hideSubmitting clears it
        // through onNext when the request completes.
        showSubmitting();
        Api.instance().getTaskService().submitWorkByXTBC(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object entity) {

                        // Unchecked cast: the body is treated as a list of strings, but only the
                        // last and show flags captured from submitItem are acted on.
                        handleResponse((BaseEntity<List<String>>) entity);
                    }

                    @Override
                    public void onComplete() {
                        hideSubmitting();
                    }

                    void handleResponse(BaseEntity<List<String>> entity) {
                        // Starting submitCategory from this response makes the category request
                        // always follow the row request rather than run alongside it.
                        if (last) {
                            submitCategory();
                        }
                        if (show){
                            item.answer = item.inputText;
                            showItems();
                        }

                    }

                });
    }

    private void showSubmitting(){
        if(isAttached()){
            mUIOption.onRetryReport();
        }
    }

    private void hideSubmitting(){
        if(isAttached()){
            mUIOption.onNext();
        }
    }


    @Override
    public void attach(IUIOption option) {
        super.attach(option);
        // The recorder is a process-wide singleton. The registered callback ignores every event,
        // so playback state is read only through isPlaying.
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
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Releases the callback registered in attach.
        recorder.unregist();
    }

    /**
     * The empty check runs before findNextUnanswered, so no answer is overwritten while the
     * empty-input message is shown. Only one changed item is sent per
     * click, with last set so the category follows its response.
     */
    public void onSubmitClicked() {
        if (hasEmptyInput()) {
            showError(XSResourceUtil.getString(AppResources.InteractiveString.txt_input_is_empty));
            return;
        }
        DictationItem item = findNextUnanswered();
        if (item != null) {
            submitItem(item,true,false);
        } else {
            submitCategory();
        }
    }

    /**
     * Asks the server to close the category. If the response says the whole task is complete, a
     * second request submits all tasks, and the report is shown only after that request succeeds.
     * Otherwise the report is shown at once with isCompleteAll false. A null data body shows
     * nothing.
     */
    private void submitCategory() {
        Map<String, Object> map = AnswerHelper.buildResultIdParams(resultId);
        AnswerHelper.putCategory(map, String.valueOf(category));
        // Loading is shown through the view's onShare; hideLoading removes it through onBack.
        showLoading();
        Api.instance()
                .getTaskService()
                .submitCategoryTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object entity1) {
                        handleResponse((BaseEntity<XSSubmitResEntity>) entity1);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }


                    void handleResponse(BaseEntity<XSSubmitResEntity> entity2) {
                        XSSubmitResEntity data = entity2.data;
                        if (data != null) {
                            int totalScore = data.totalScore;
                            boolean isCompleteAll = data.isCompleteAll;
                            // Score and redo flag are captured here so the nested submitAllTasks
                            // callback can pass them to showResult.
                            boolean isRedo = data.isRedo();
                            if (isCompleteAll) {
                                showLoading();
                                AnalyticsEventAgent.getInstance().EventTaskSync();
                                Map<String, Object> params = AnswerHelper.buildResultIdParams(resultId);
                                Api.instance().getTaskService().submitAllTasks(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object entity2) {
                                                handleFinalResponse((BaseEntity) entity2);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                // A failed final submission closes the view through
                                                // onClose instead of showing the report.
                                                showSubmitFailed();
                                            }

                                            @Override
                                            public void onComplete() {
                                                hideLoading();
                                            }


                                            void handleFinalResponse(BaseEntity entity1) {
                                                // The report uses the score from the category
                                                // response; this response body is not read.
                                                showResult(totalScore, true, isRedo);
                                            }

                                        });
                            } else {
                                showResult(totalScore, false, isRedo);
                            }
                        }
                    }

                });
    }

    private void showSubmitFailed(){
        if (isAttached()) {
            mUIOption.onClose();
        }
    }

    private void hideLoading(){
        if(isAttached()){
            mUIOption.onBack();
        }
    }

    private void showResult(int totalScore,boolean isCompleteAll,boolean isRedo){
        if (isAttached()) {
            mUIOption.showReport(String.valueOf(category), resultId, totalScore, isRedo, isCompleteAll);
        }
    }

    private void showLoading(){
        if (isAttached()) {
            mUIOption.onShare();
        }
    }


}
