/*
 * Drives a step-by-step quiz shown through the attached PlayerView. loadData parses the task's
 * JSON into a list of entries, merges saved answers from the subject string into them, and shows
 * the first item. Type 180 treats each entry as one question with answer options and walks the
 * entries by questionIndex. Every other type walks the children of each entry, using questionIndex
 * and childIndex as a two-level cursor and a summed global index as the progress position. next
 * and setPosition move the cursor and then, on their main paths, call updateNavigation, which
 * picks the finish, next or ready state; the type, subject and list set by loadData are read by
 * every later call.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.example.ui.image.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity.ChildrenBean;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.core.AnswerEntity;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerWrapper;
import com.galnerex.interactive.ui.roleplay.view.PlayerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPresenter extends XSCommonPresenter<PlayerView> {

    /**
     * Entries parsed from the "content" array. Custom answers are written into these objects in
     * place, so toJson returns them with the answers attached.
     */
    private List<XSFinishSentenceEntity> questions;
    /**
     * Index of the current entry in questions; for type 180 it is also the position passed to the
     * view.
     */
    private int questionIndex;
    /**
     * Index of the current child within the entry at questionIndex; only the non-180 flow moves
     * it.
     */
    private int childIndex;
    /**
     * Task type from ContentProgress: 180 selects the flat question flow, and any other value
     * selects the child flow.
     */
    private int type;
    private String taskId;
    /**
     * Saved-answer string taken from entity.ids; AnswerEntity.parseList turns it into a map keyed
     * by question or child id.
     */
    private String subject;
    private String taskName;
    /**
     * Progress total given to the view: the entry count for type 180, otherwise the child counts
     * summed by bindCustomAnswers.
     */
    private int totalCount;
    /**
     * Whether the cursor is on the last child of its entry; hasMoreChildren returns its negation.
     * It stays false until a move or setPosition recomputes it.
     */
    private boolean isLastChild;

    public QuestionPresenter() {
        questions = new ArrayList<>();
    }

    public void loadData(ContentProgress entity) {
        // A null entity or empty content leaves the presenter unchanged, so nothing is shown.
        if (entity == null) return;
        String content = entity.content;
        if (TextUtils.isEmpty(content)) return;
        this.type = entity.type;
        this.taskId = entity.contentId;
        this.taskName = entity.title;
        String json = entity.content;
        this.subject = entity.ids;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only the "content" array is deserialized; without it the method returns before any
            // type-specific loading or navigation update.
            JSONArray content1 = jsonObject.optJSONArray("content");
            if (content1 == null) {
                return;
            }
            Type deliverType = new TypeToken<List<XSFinishSentenceEntity>>() {
            }.getType();
            Gson gson = new Gson();
            questions = gson.fromJson(content1.toString(), deliverType);
            if (questions != null) {
                // For type 180 bindCustomAnswers is skipped, so totalCount ends up as the entry
                // count rather than a child count.
                switch (type) {
                    case 180:
                        loadQuestion(subject);
                        break;
                    default:
                        bindCustomAnswers(questions, subject);
                        break;
                }
                // Runs after the first item is shown, so the navigation state matches the starting
                // cursor (0, 0).
                updateNavigation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each entry's child count to totalCount and turns each saved answer whose key matches a
     * child id into a finished AnswerBean on that child. Example: entries with 3 and 2 children
     * give totalCount 5, added to any earlier value because totalCount is not reset here.
     */
    private void bindCustomAnswers(List<XSFinishSentenceEntity> deliver, String subject) {
        Map<String, AnswerEntity> answerMap = AnswerEntity.parseList(subject);
        for (XSFinishSentenceEntity item : deliver) {
            List<ChildrenBean> children = item.getChildren();
            if (children != null) {
                totalCount = totalCount + children.size();
                if (answerMap != null
                        ) {
                    for (ChildrenBean bean : children) {
                        AnswerEntity entity = answerMap.get(bean.getId());
                        if (entity != null) {
                            LogUtils.error(entity.toString());
                            // The saved result becomes both the id and the title of the answer.
                            // q_id records the child id, which TaskSubmitPresenter.submitAnswers
                            // later uses as the submission key.
                            ChildrenBean.AnswerBean answerBean = new ChildrenBean.AnswerBean();
                            answerBean.setId(entity.getResult());
                            answerBean.setTitle(entity.getResult());
                            answerBean.setFlag(bean.getFlag());
                            answerBean.setFinish(true);
                            answerBean.setQ_id(bean.getId());
                            bean.setCustomAnswer(answerBean);
                        }
                    }
                }
            } else {
                // An entry without children counts its answer options instead, and the break ends
                // the scan, so later entries add nothing to totalCount and get no saved answers.
                List<ChildrenBean.AnswerBean> answer = item.getAnswer();
                if (answer != null) {
                    totalCount = totalCount + answer.size();
                }
                break;
            }
        }
        // Shows the child at the current cursor, which is (0, 0) on first load.
        showCurrentChild();
    }

    /**
     * Type 180. Shows the question at questionIndex, which is 0 on first load. An empty list
     * shows nothing.
     */
    private void loadQuestion(String subject) {
        totalCount = questions.size();
        if (questions.isEmpty()) {
            return;
        }
        XSFinishSentenceEntity question = questions.get(questionIndex);
        List<ChildrenBean.AnswerBean> answerLabel = question.getAnswer();
        // An entry without answer options is not shown.
        if (answerLabel != null) {
            bindCustomAnswer(subject, question, answerLabel);
            ChooseAnswerWrapper wrapper = ChooseAnswerWrapper.create(question);
            showQuestion(wrapper);
        }
    }

    /**
     * Looks up the saved result for this question's id and stores the first option whose id equals
     * it as question.customAnswer. With no saved answer or no matching option, customAnswer is
     * left as it was.
     */
    private void bindCustomAnswer(String subject, XSFinishSentenceEntity question, List<ChildrenBean.AnswerBean> answerLabel) {
        Map<String, AnswerEntity> answerMap = AnswerEntity.parseList(subject);
        if (answerMap == null) {
            return;
        }
        String id = question.getId();
        AnswerEntity entity = answerMap.get(id);
        if (entity != null) {
            LogUtils.error(entity.toString());
            for (ChildrenBean.AnswerBean answerBean : answerLabel) {
                boolean equal = TextUtils.equals(answerBean.getId(), entity.getResult());
                if (equal) {
                    question.customAnswer = answerBean;
                    return;
                }
            }
        }
    }

    private void showQuestion(ChooseAnswerWrapper question) {
        // The position sent here is questionIndex itself, not a global child index.
        mUIOption.showQuestion(question, totalCount, questionIndex, hasMoreChildren());
    }

    public String getTypeCode() {
        return String.valueOf(type);
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return taskName;
    }

    /**
     * Serializes the entries together with the customAnswer values bound during loading, so the
     * saved answers travel with the list.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(questions);
    }

    /**
     * Shows nothing when detached or when the cursor is past the end. An entry with children shows
     * the child at childIndex, using the global child index as position; an entry without children
     * is shown whole through showQuestion.
     */
    private void showCurrentChild() {
        if (!isAttached()) {
            return;
        }
        int total = questions.size();
        if (questionIndex < total) {
            XSFinishSentenceEntity child = questions.get(questionIndex);
            List<ChildrenBean> children = child.getChildren();
            if (children != null) {
                int size = children.size();
                if (childIndex < size) {
                    ChildrenBean bean = children.get(childIndex);
                    ChooseAnswerWrapper response = ChooseAnswerWrapper.create(child, bean);
                    int globalIndex = getGlobalChildIndex();
                    mUIOption.showQuestion(response, totalCount, globalIndex, hasMoreChildren());
                }
            } else {
                List<ChildrenBean.AnswerBean> label = child.getAnswer();
                if (label != null) {
                    ChooseAnswerWrapper response = ChooseAnswerWrapper.create(child);
                    showQuestion(response);
                }
            }
        }
    }


    /**
     * Advances one step in the flow chosen by type: one entry for 180, otherwise one child.
     */
    public void next() {
        switch (type) {
            case 180: {
                moveNextQuestion();
            }
            break;
            default:
                moveNextChild();
                break;
        }
    }

    /**
     * Stops at the last entry: at the final index nothing moves and the navigation state is not
     * refreshed.
     */
    private void moveNextQuestion() {
        int total = questions.size();
        LogUtils.error("laseQuestion: nextQuestion   " + questionIndex);
        if (questionIndex + 1 < total) {
            questionIndex += 1;
            XSFinishSentenceEntity question = questions.get(questionIndex);
            List<ChildrenBean.AnswerBean> answerLabel = question.getAnswer();
            if (answerLabel != null) {
                bindCustomAnswer(subject, question, answerLabel);
                ChooseAnswerWrapper wrapper = ChooseAnswerWrapper.create(question);
                showQuestion(wrapper);
            }
            updateNavigation();
        }
    }


    /**
     * Moves to the next child of the current entry, then to the first child of the next entry.
     * Example: with child counts 2 and 3, cursor (0, 1) moves to (1, 0). At the last child of the
     * last entry the cursor stays put, but updateNavigation still runs.
     */
    private void moveNextChild() {
        int total = questions.size();
        LogUtils.error("laseQuestion: nextQuestion   " + questionIndex);
        // Equivalent to questionIndex < total, which keeps the get below in range.
        if (questionIndex + 1 <= total) {
            XSFinishSentenceEntity child = questions.get(questionIndex);
            List<ChildrenBean> children = child.getChildren();
            if (children != null) {
                int size = children.size();
                if ((childIndex + 1) < size) {
                    childIndex += 1;
                    isLastChild = CollectionUtil.isLastIndex(children, childIndex);
                    showCurrentChild();
                } else {
                    if (hasNextQuestion()) {
                        questionIndex += 1;
                        childIndex = 0;
                        List<ChildrenBean> nextChildren = questions.get(questionIndex).getChildren();
                        if (nextChildren != null) {
                            // If the next entry has no children, isLastChild keeps its previous
                            // value.
                            isLastChild = CollectionUtil.isLastIndex(nextChildren, childIndex);
                        }
                        showCurrentChild();
                    }
                }
            } else {
                // A childless entry steps to the next entry. At the end questionIndex can reach
                // the list size, where showCurrentChild shows nothing and isLastPosition reports
                // true.
                questionIndex += 1;
                showCurrentChild();
            }
            updateNavigation();
        }
    }


    private void showFinish() {
        if (isAttached()) {
            mUIOption.showFinish();
        }
    }

    /**
     * 仅仅用于刷新状态
     */
    private void updateNavigation() {
        // The finish state takes priority, so on the last position this method does not offer the
        // next button even when hasMoreChildren is true.
        boolean lastQuestion = isLastPosition();
        LogUtils.error("laseQuestion:  " + lastQuestion + "  " + questionIndex);
        if (lastQuestion) {
            showFinish();
        } else if (hasMoreChildren()) {
            showNextButton();
        } else {
            showReady();
        }
    }

    private boolean hasMoreChildren() {
        return !isLastChild;
    }

    private void showNextButton() {
        if (!isAttached()) {
            return;
        }
        mUIOption.showNextButton();
    }

    private boolean hasNextQuestion() {
        int nextIndex = questionIndex + 1;
        return nextIndex < questions.size();
    }

    /**
     * Jumps to a chosen item, and position -1 is read as 0. For an entry with children,
     * positionChild picks the child and the global index is recomputed. When an index check
     * rejects the input, the method returns before changing the cursor or the navigation state.
     */
    public void setPosition(int positionChild, int position) {
        int totalQuestion = questions.size();
        if (position > totalQuestion) {
            return;
        }
        if (position == -1) {
            position = 0;
        }
        XSFinishSentenceEntity questionData = questions.get(position);
        List<ChildrenBean> children = questionData.getChildren();
        if (children != null) {
            int totalChild = children.size();
            if (positionChild > totalChild) {
                return;
            }
            ChooseAnswerWrapper result = ChooseAnswerWrapper.create(questionData,
                    children.get(positionChild));
            this.childIndex = positionChild;
            this.questionIndex = position;
            int globalChildIndex = getGlobalChildIndex();
            isLastChild = CollectionUtil.isLastIndex(children, childIndex);
            mUIOption.showQuestion(result, totalCount, globalChildIndex, hasMoreChildren());
        } else {
            // In the childless case positionChild is used as the entry index instead of position,
            // and only questionIndex moves.
            if (positionChild < totalQuestion) {
                XSFinishSentenceEntity question = questions.get(positionChild);
                this.questionIndex = positionChild;
                ChooseAnswerWrapper wrapper = ChooseAnswerWrapper.create(question);
                showQuestion(wrapper);
            }
        }
        updateNavigation();
    }

    private void showReady() {
        if (isAttached()) {
            mUIOption.showReady();
        }
    }

    /**
     * 计算总的进度
     */
    public int getGlobalChildIndex() {
        // Sums the child counts of all entries before questionIndex and adds childIndex. It reads
        // each earlier entry's children list, so those entries need non-null children. Example:
        // counts 3 and 2 with cursor (1, 1) give 3 + 1 = 4.
        int startIndex = 0;
        for (int i = 0, a = questionIndex; i < a; i++) {
            XSFinishSentenceEntity questionData = questions.get(i);
            List children = questionData.getChildren();
            startIndex += children.size();
        }
        startIndex = startIndex + childIndex;
        return startIndex;
    }

    /**
     * 判断游标是否在列表最后一个
     */
    private boolean isLastPosition() {
        int endQuestion = questions.size();
        boolean lastQuestion;
        switch (type) {
            case 180: {
                // True when questionIndex >= size - 1, so an empty list counts as last (0 >= -1).
                endQuestion = endQuestion - 1;
                lastQuestion = questionIndex >= endQuestion;
            }
            break;
            default:
                if (questionIndex < endQuestion) {
                    XSFinishSentenceEntity question = questions.get(questionIndex);
                    List<ChildrenBean> children = question.getChildren();
                    // In the child flow only the final entry can be last, and only at its final
                    // child. Example: with two entries and 3 children in the last, the position is
                    // last at (1, 2), since 2 + 1 >= 3.
                    if (children != null) {
                        int endQ = questionIndex + 1;
                        if (endQ == endQuestion) {
                            int childEnd = children.size();
                            lastQuestion = (childIndex + 1) >= childEnd;
                        } else {
                            lastQuestion = false;
                        }
                    } else {
                        // A childless entry is last when it is the final entry.
                        lastQuestion = (questionIndex + 1) >= endQuestion;
                    }
                } else {
                    // A cursor already past the end counts as last.
                    lastQuestion = true;
                }
                break;
        }
        return lastQuestion;
    }

    public void release() {

    }
}
