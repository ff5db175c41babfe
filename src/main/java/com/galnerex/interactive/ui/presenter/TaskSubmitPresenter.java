/*
 * Builds the answer-review list for a task and submits the answers. loadData reads the mode from
 * data.extra and the task id from data.hint. It then parses data.text, or for mode 200 the groups
 * shared by OpenQuestionPresenter, into AnswerMenuGroup rows for the ListView, and calls
 * notifyReady when any answer is already finished (mode 200: when every item has a value). submit
 * requires every answer to be complete and otherwise shows the incomplete state, while
 * submitByType(true) skips that check. Most modes send their answers through postSubmit, whose
 * non-empty reply leads to submitCategoryResult, while mode 200 calls submitCategoryResult
 * directly; when the server reports isCompleteAll, submitAllTasks runs before the result is shown.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity.ChildrenBean;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.data.entity.TextItem;
import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.interactive.ui.task.answer.menu.AnswerMenuGroup;
import com.galnerex.interactive.ui.openquestion.adapter.ImageQuestionData;
import com.galnerex.interactive.ui.openquestion.adapter.InputItem;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceData;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceData.ChildAnswerState;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceGroup;
import com.galnerex.interactive.ui.roleplay.view.ListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class TaskSubmitPresenter extends XSCommonPresenter<ListView> {

    /**
     * Task id from data.hint, used as the result id in every request built here.
     */
    private String taskId;
    /**
     * Entry list parsed from data.text for modes 182 and 183 and for the single-answer modes (180,
     * 186 and any unlisted mode). The completeness checks and submitAnswers or submitSingleAnswers
     * read it.
     */
    private List<XSFinishSentenceEntity> finishedItems;
    /**
     * Sentence group parsed for modes 181, 184 and 185; allGroupItemsFinished and submitWorkResult
     * read its items, so it must be set before they run.
     */
    private CompleteSentenceGroup result;
    /**
     * Parsed from data.extra in loadData. submitByType acts only on 180 to 186 and 200, so for any
     * other value submit does nothing, although loadData still shows it through the default
     * branch.
     */
    private int mode;
    /**
     * For mode 200, holds the same list object as OpenQuestionPresenter.groups rather than a copy,
     * so allGroupsFilled sees the current contents of that list.
     */
    private List<List> groups;

    public String getTaskId() {
        return taskId;
    }

    public void loadData(TextItem data) {
        if (data == null) return;
        Gson gson = new Gson();
        String categoryId = data.extra;
        taskId = data.hint;
        // Any mode not listed below, including 180 and 186, is parsed as a single-answer list.
        mode = XSNumberFormatUtils.stringFormatInt(categoryId);
        switch (mode) {
            case 182:
            case 183:
                parseAnswerList(data, gson);
                break;
            case 181:
            case 185:
                parseResult(data, gson);
                break;
            case 184:
                parseIndexedResult(data, gson);
                break;
            case 200:
                parseGroups(data, gson);
                break;
            case 180:
            default:
                parseSingleAnswer(data, gson);
                break;
        }
    }

    private boolean isAllTasksType() {
        return mode == 200;
    }

    /**
     * Needs OpenQuestionPresenter.groups to be filled first; if it is null, no list is shown. Each
     * inner list becomes one menu row tagged with its index, and notifyReady fires only when every
     * checked item already has a value.
     */
    private void parseGroups(TextItem data, Gson gson) {
        if (OpenQuestionPresenter.groups == null) {
            return;
        }
        groups = OpenQuestionPresenter.groups;
        ArrayList<AnswerMenuGroup> answerMenuGroups = new ArrayList<>();
        if (groups != null) {
            for (int i = 0, size = groups.size(); i < size; i++) {
                List classGroup = groups.get(i);
                AnswerMenuGroup menuGroup = AnswerMenuGroup.fromAnswers(i, classGroup);
                answerMenuGroups.add(menuGroup);
            }
            /*
             * 判断类型是否可以提交
             * */
            checkGroupsAndNotify();
        }
        showItems(answerMenuGroups);
    }

    /**
     * Modes 182 and 183 get one menu row per entry, tagged with its index. Empty text returns
     * before any list is shown. notifyReady fires if at least one child already has a finished
     * answer.
     */
    private void parseAnswerList(TextItem data, Gson gson) {
        String text = data.text;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Type type = new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType();
        finishedItems = gson.fromJson(text, type);
        ArrayList<AnswerMenuGroup> answerMenuGroups = new ArrayList<>();
        if (finishedItems != null) {
            for (int i = 0, size = finishedItems.size(); i < size; i++) {
                XSFinishSentenceEntity xsFinishSentenceEntity = finishedItems.get(i);
                AnswerMenuGroup menuGroup = AnswerMenuGroup.fromFinishSentence(i, xsFinishSentenceEntity);
                answerMenuGroups.add(menuGroup);
            }
            notifyIfAnyFinished(finishedItems);
        }
        showItems(answerMenuGroups);
    }

    private void notifyReady() {
        if (isAttached()) {
            mUIOption.notifyReady();
        }
    }

    /**
     * Unlike the other parsers, this one has no empty-text check. When Gson yields null, an empty
     * list is still shown; otherwise all entries go into a single row.
     */
    private void parseSingleAnswer(TextItem data, Gson gson) {
        Type type = new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType();
        finishedItems = gson.fromJson(data.text, type);
        ArrayList<AnswerMenuGroup> answerMenuGroups = new ArrayList<>();
        if (finishedItems != null) {
            answerMenuGroups.add(AnswerMenuGroup.fromFinishSentences(finishedItems));
            notifyIfAnyAnswerFinished(finishedItems);
        }
        showItems(answerMenuGroups);
    }

    /**
     * Returns false at the first open question without a remark, image question without an image
     * URL, or input item without an answer. Objects of other types are not checked, and empty
     * groups give true. It reads groups, so it applies only after parseGroups has set that field.
     */
    private boolean allGroupsFilled() {
        /*
         * 遍历
         * */
        for (List classGroup : groups) {
            for (Object o : classGroup) {
                if (o instanceof OpenQuestionItem
                        && TextUtils.isEmpty(((OpenQuestionItem) o).remark)) {
                    return false;
                }
                if (o instanceof ImageQuestionData
                        && TextUtils.isEmpty(((ImageQuestionData) o).imageUrl)) {
                    return false;
                }
                if (o instanceof InputItem
                        && TextUtils.isEmpty(((InputItem) o).answer)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void checkGroupsAndNotify() {
        boolean allHasValue = allGroupsFilled();
        if (allHasValue) {
            notifyReady();
        }
    }

    /**
     * A single child with a finished custom answer is enough to call notifyReady, and entries with
     * null children are skipped. The check that every answer is complete happens only in
     * submitByType.
     */
    private void notifyIfAnyFinished(List<XSFinishSentenceEntity> finishedItems) {
        boolean finished = false;
        for (XSFinishSentenceEntity item : finishedItems) {
            List<ChildrenBean> children = item.getChildren();
            if (children == null) continue;
            for (ChildrenBean bean : children) {
                ChildrenBean.AnswerBean customAnswer = bean.getCustomAnswer();
                finished = customAnswer != null && customAnswer.isFinish();
                if (finished) {
                    break;
                }
            }
            if (finished) {
                break;
            }
        }
        if (finished) {
            notifyReady();
        }
    }

    /**
     * Applies the same any-one-finished rule to each entry's own customAnswer, for the
     * single-answer modes.
     */
    private void notifyIfAnyAnswerFinished(List<XSFinishSentenceEntity> finishedItems) {
        boolean finished = false;
        for (XSFinishSentenceEntity item : finishedItems) {
            ChildrenBean.AnswerBean customAnswer = item.customAnswer;
            finished = customAnswer != null && customAnswer.isFinish();
            if (finished) {
                break;
            }
        }
        if (finished) {
            notifyReady();
        }
    }

    /**
     * Starts false and is overwritten for each child, stopping at the first unfinished one, so it
     * is true only if children were seen and all were finished. A null list, or one with no
     * children at all, returns false, so such a task can be submitted only with isForce.
     */
    private boolean allChildrenFinished() {
        boolean allFinished = false;
        if (finishedItems != null) {
            for (XSFinishSentenceEntity item : finishedItems) {
                List<ChildrenBean> children = item.getChildren();
                if (children == null) continue;
                for (ChildrenBean bean : children) {
                    ChildrenBean.AnswerBean customAnswer = bean.getCustomAnswer();
                    allFinished = customAnswer != null && customAnswer.isFinish();
                    if (!allFinished) {
                        break;
                    }
                }
                if (!allFinished) {
                    break;
                }
            }
        }
        return allFinished;
    }

    /**
     * Every entry needs a finished customAnswer; an empty or null list returns false.
     */
    private boolean allAnswersFinished() {
        boolean allFinished = false;
        if (finishedItems != null) {
            for (XSFinishSentenceEntity item : finishedItems) {
                ChildrenBean.AnswerBean customAnswer = item.customAnswer;
                allFinished = customAnswer != null && customAnswer.isFinish();
                if (!allFinished) {
                    break;
                }
            }
        }
        return allFinished;
    }

    /**
     * Modes 181 and 185: the text is a CompleteSentenceGroup, and all its items share one row.
     */
    private void parseResult(TextItem data, Gson gson) {
        String text = data.text;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        result = gson.fromJson(text, CompleteSentenceGroup.class);
        List<CompleteSentenceData> items = result.items;
        ArrayList<AnswerMenuGroup> answerMenuGroups = new ArrayList<>();
        if (items != null) {
            answerMenuGroups.add(AnswerMenuGroup.fromSentences(items));
            notifyIfAnyChildFinished(items);
        }
        showItems(answerMenuGroups);
    }

    /**
     * Mode 184: parsed the same way as parseResult, but each item gets its own row tagged with its
     * index.
     */
    private void parseIndexedResult(TextItem data, Gson gson) {
        String text = data.text;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        result = gson.fromJson(text, CompleteSentenceGroup.class);
        List<CompleteSentenceData> items = result.items;
        ArrayList<AnswerMenuGroup> answerMenuGroups = new ArrayList<>();
        if (items != null) {
            for (int i = 0, size = items.size(); i < size; i++) {
                CompleteSentenceData itemData = items.get(i);
                AnswerMenuGroup menuGroup = AnswerMenuGroup.fromSentence(i, itemData);
                answerMenuGroups.add(menuGroup);
            }
            notifyIfAnyChildFinished(items);
        }
        showItems(answerMenuGroups);
    }

    /**
     * Reads each item's children without a null check, so every parsed item needs a children list.
     */
    private void notifyIfAnyChildFinished(List<CompleteSentenceData> items) {
        boolean finished = false;
        for (CompleteSentenceData sentent : items) {
            for (ChildrenBean bean : sentent.children) {
                ChildrenBean.AnswerBean customAnswer = bean.getCustomAnswer();
                finished = customAnswer != null && customAnswer.isFinish();
                if (finished) {
                    break;
                }
            }
            if (finished) {
                break;
            }
        }
        if (finished) {
            notifyReady();
        }
    }

    private void showItems(ArrayList<AnswerMenuGroup> answerMenuGroups) {
        if (isAttached()) {
            mUIOption.showList(answerMenuGroups);
        }
    }

    /**
     * Normal submission: when answers are incomplete, the incomplete state is shown and nothing is
     * sent.
     */
    public void submit() {
        submitByType(false);
    }

    /**
     * isForce skips the completeness check. Modes 180 and 186 send per-entry answers, 182 and 183
     * per-child answers, 181, 184 and 185 the sentence answers, and 200 goes straight to the
     * category request; any other mode does nothing.
     */
    public void submitByType(boolean isForce) {
        switch (mode) {
            case 186:
            case 180: {
                if (isForce) {
                    submitSingleAnswers();
                } else {
                    boolean allFinished = allAnswersFinished();
                    if (allFinished) {
                        submitSingleAnswers();
                    } else {
                        showIncomplete();
                    }
                }
            }
            break;
            case 182:
            case 183: {
                if (isForce) {
                    submitAnswers();
                } else {
                    boolean allFinished = allChildrenFinished();
                    if (allFinished) {
                        submitAnswers();
                    } else {
                        showIncomplete();
                    }
                }
            }
            break;
            case 181:
            case 185: {
                if (isForce) {
                    submitWorkResult();
                } else {
                    boolean allFinished = allGroupItemsFinished();
                    if (allFinished) {
                        submitWorkResult();
                    } else {
                        showIncomplete();
                    }
                }
            }
            break;
            case 184: {
                if (isForce) {
                    submitWorkResult();
                } else {
                    boolean allFinished = allGroupItemsFinished();
                    if (allFinished) {
                        submitWorkResult();
                    } else {
                        showIncomplete();
                    }
                }
            }
            break;
            case 200: {
                if (isForce) {
                    submitCategoryResult();
                } else {
                    boolean allFinished = allGroupsFilled();
                    if (allFinished) {
                        submitCategoryResult();
                    } else {
                        showIncomplete();
                    }
                }
            }
            break;
        }
    }

    /**
     * True only when every item reports isAllAnswered; null or empty items give false. It needs
     * result to have been set by parseResult or parseIndexedResult.
     */
    private boolean allGroupItemsFinished() {
        boolean allFinished = false;
        List<CompleteSentenceData> items = result.items;
        if (items != null) {
            for (CompleteSentenceData itemData : items) {
                allFinished = itemData.isAllAnswered();
                if (!allFinished) {
                    break;
                }
            }
        }
        return allFinished;
    }

    private void showIncomplete() {
        if (isAttached()) {
            mUIOption.showIncomplete();
        }
    }

    /**
     * Sends every child answer of every item, keyed by childId. A null or empty answer text is
     * replaced by an empty string, so each child still appears in the request.
     */
    private void submitWorkResult() {
        Map<String, Object> params = AnswerHelper.buildResultIdParams(taskId);
        AnswerHelper.putCategory(params, String.valueOf(mode));
        List<CompleteSentenceData> items = result.items;
        for (CompleteSentenceData itemData : items) {
            List<ChildAnswerState> answers = itemData.answers;
            for (ChildAnswerState answerState : answers) {
                String answerLabel = answerState.answerText;
                if (TextUtils.isEmpty(answerLabel)) {
                    answerLabel = "";
                }
                AnswerHelper.putAnswerResult(params, answerState.childId, answerLabel, false);
            }
        }
        postSubmit(params);
    }

    /**
     * Posts the answer map. A non-empty list in the response triggers the category submission, an
     * empty list shows a toast, and null data does nothing. This observer hides the loading it
     * shows only when no category submission follows; otherwise submitCategoryResult hides it.
     */
    private void postSubmit(Map<String, Object> params) {
        showLoading();
        // The request runs on the io scheduler and its reply is handled on the main thread, where
        // the view calls happen.
        Api.instance().getTaskService()
                .submitWorkByXTBC(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleWorkResult((BaseEntity) o);
                    }

                    public void handleWorkResult(BaseEntity<List<String>> baseEntity) {
                        if (baseEntity.data != null) {
                            List<String> data = baseEntity.data;
                            if (!data.isEmpty()) {
                                submitCategoryResult();
                            } else {
                                hideLoading();
                                ToastUtils.showCenterToast("有题目遗漏!!," + data.toString());
                            }
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 提交题目
     */
    private void submitCategoryResult() {
        // This request carries only the result id and the category. For modes other than 200 it
        // runs after postSubmit has already sent the answers.
        Map<String, Object> params = AnswerHelper.buildResultIdParams(taskId);
        AnswerHelper.putCategory(params, String.valueOf(mode));
        Api.instance().getTaskService().submitCategoryTask(params)
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> taskListEntityBaseEntity) throws Exception {
                        // Drops a null response, so the handler below never receives one.
                        return taskListEntityBaseEntity != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleSubmitResult((BaseEntity) o);
                    }

                    public void handleSubmitResult(BaseEntity<XSSubmitResEntity> submitResEntityBaseEntity) {
                        XSSubmitResEntity data = submitResEntityBaseEntity.data;
                        // Without data no result is shown; the outer onComplete still hides the
                        // loading state.
                        if (data == null) {
                            return;
                        }
                        int score = data.totalScore;
                        boolean isCompleteAll = data.isCompleteAll;
                        // score and redoSubmit are read here because the nested callback uses them
                        // after this handler has returned.
                        boolean redoSubmit = data.isRedo();
                        // When isCompleteAll is set, the whole task is submitted as well, and the
                        // result is shown with isCompleteAll true only after that call responds.
                        // Otherwise the result is shown at once with false.
                        if (isCompleteAll) {
                            showLoading();
                            Map<String, Object> params = AnswerHelper.buildResultIdParams(taskId);
                            AnalyticsEventAgent.getInstance().EventTaskSync();
                            Api.instance().getTaskService().submitAllTasks(params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new XSObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            handleResponse((BaseEntity) o);
                                        }

                                        public void handleResponse(BaseEntity<Object> submitResEntityBaseEntity) {
                                            showResult(score, true, redoSubmit);
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            super.onError(t);
                                            // XSObserver.onError calls onComplete, so hideLoading
                                            // below also runs on this path.
                                            showError();
                                        }

                                        @Override
                                        public void onComplete() {
                                            hideLoading();
                                        }
                                    });
                        } else {
                            showResult(score, false, redoSubmit);
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private void showError() {
        // Reports the failed whole-task submission through the view's onComplete callback.
        if (isAttached()) {
            mUIOption.onComplete();
        }
    }

    /**
     * Modes 182 and 183. A child with a custom answer sends the answer id under its q_id, and a
     * child without one sends an empty string under its own id. An entry with null children is
     * skipped.
     */
    private void submitAnswers() {
        String taskIndex = taskId;
        Map<String, Object> params = AnswerHelper.buildResultIdParams(taskIndex);
        AnswerHelper.putCategory(params, String.valueOf(mode));
        for (XSFinishSentenceEntity deliver : finishedItems) {
            List<ChildrenBean> children = deliver.getChildren();
            if (children == null) {
                continue;
            }
            for (ChildrenBean bean : children) {
                ChildrenBean.AnswerBean answer = bean.getCustomAnswer();
                if (answer != null) {
                    String result = answer.getId();
                    if (TextUtils.isEmpty(result)) {
                        result = "";
                    }
                    // For answers bound by QuestionPresenter.bindCustomAnswers, q_id equals the
                    // child id, so both branches key the request by child id.
                    AnswerHelper.putAnswerResult(params, answer.getQ_id(), result, false);
                } else {
                    AnswerHelper.putAnswerResult(params, bean.getId(), "", false);
                }
            }
        }
        postSubmit(params);
    }

    /**
     * Modes 180 and 186: each entry sends its customAnswer id under that answer's q_id. An entry
     * without a customAnswer sends an empty string under its own id.
     */
    private void submitSingleAnswers() {
        String taskIndex = taskId;
        Map<String, Object> params = AnswerHelper.buildResultIdParams(taskIndex);
        AnswerHelper.putCategory(params, String.valueOf(mode));
        for (XSFinishSentenceEntity deliver : finishedItems) {
            ChildrenBean.AnswerBean answer = deliver.customAnswer;
            if (answer != null) {
                String result = answer.getId();
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                AnswerHelper.putAnswerResult(params, answer.getQ_id(), result, false);
            } else {
                AnswerHelper.putAnswerResult(params, deliver.getId(), "", false);
            }
        }
        postSubmit(params);
    }

    /**
     * Passes the mode as a string plus isAllTasksType, which is true only for mode 200.
     */
    private void showResult(int score, boolean isCompleteAll, boolean redoSubmit) {
        if (isAttached()) {
            mUIOption.showResult(score, String.valueOf(mode), taskId, redoSubmit, isCompleteAll, isAllTasksType());
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }
}
