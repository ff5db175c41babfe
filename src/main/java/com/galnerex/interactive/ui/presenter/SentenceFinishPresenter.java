/*
 * Steps through a sentence-completion task built from a ContentProgress. loadData parses the JSON
 * content into groups, attaches saved answers from the ids field, and for task types 181, 184 and
 * 185 starts showing the groups one at a time. currentIndex is the group on screen and childOffset
 * is a position inside it. next and onItemSelected move these two, and each move is followed by
 * showProgress and refreshButtons, so the counter and the ready/finish button track the index.
 * Other task types use sentenceIndex instead and report progress only through showItem, while
 * toJson serializes the whole group, attached answers included.
 */
package com.galnerex.interactive.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.core.AnswerEntity;
import com.galnerex.interactive.ui.roleplay.view.ProgressView;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceData;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentenceFinishPresenter extends XSCommonPresenter<ProgressView> {

    /**
     * Groups shown one per step. This is the same list object as answerGroup.items, so selections
     * made here appear in toJson output.
     */
    private List<CompleteSentenceData>     sentences;
    private CompleteSentenceGroup          answerGroup;
    /**
     * Saved answers keyed by child id, parsed from the progress ids; this map must be filled
     * before buildContent runs.
     */
    private Map<String, AnswerEntity> answerMap;

    /**
     * Number of groups; it is the total passed to updateCounter and showProgress.
     */
    private int     itemCount;
    private int     currentIndex;
    private int     taskType;
    private String  resultId;
    private String  title;
    /**
     * Step position used only by task types other than 181, 184 and 185.
     */
    private int sentenceIndex;
    /**
     * Position inside the current group, set by onItemSelected(-2, option); it is reset to 0
     * whenever currentIndex changes.
     */
    private int     childOffset;


    public String getTaskType() {
        return String.valueOf(taskType);
    }

    public void clear() {

    }

    public void loadData(ContentProgress data) {
        String content = data.content;
        taskType = data.type;
        resultId = data.contentId;
        title = data.title;

        // Parsed before buildContent, which looks up each child's saved answer in this map.
        answerMap = AnswerEntity.parseList(data.ids);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray contents = jsonObject.optJSONArray("content");
            // A content string without a "content" array leaves sentences null; a malformed string
            // is only logged.
            if (contents != null) {
                List<XSFinishSentenceEntity> datas = gson.fromJson(contents.toString(), new TypeToken<List<XSFinishSentenceEntity>>() {
                }.getType());
                answerGroup = buildContent(datas);
                // The content id is stored as tip and the task type as type, so both appear in the
                // toJson output.
                answerGroup.qname = data.name;
                answerGroup.type = taskType;
                answerGroup.tip = data.contentId;
                sentences = answerGroup.items;
                sentenceIndex = 0;
                // Only the three stepped types draw their first group immediately; other types
                // just record the count and wait for next.
                switch (taskType) {
                    case 181:
                    case 184:
                    case 185:
                        startTask();
                        break;
                    default:
                        itemCount = sentences.size();
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startTask() {
        itemCount = sentences.size();
        showTitle(answerGroup.qname);
        showProgress();
        refreshButtons();
        showCurrentItem();
    }

    private void showCurrentItem() {
        // An index at or past the end draws nothing instead of throwing.
        if (currentIndex < sentences.size()) {
            CompleteSentenceData group = sentences.get(currentIndex);
            if (isAttached()) {
                mUIOption.showResult(group);
            }
        }
    }

    private void showTitle(String title) {
        if (isAttached()) {
            mUIOption.showText(title);
        }
    }

    public String getResultId() {
        return resultId;
    }

    public String getTitle() {
        return title;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(answerGroup);
    }

    /**
     * 181/185 and 184 go through differently named helpers that both end in advance. For other
     * types sentenceIndex can reach sentences.size(): with 3 groups it goes 0, 1, 2, 3 and then
     * stops.
     */
    public void next() {
        switch (taskType) {
            case 181:
            case 185:
                advanceOnCorrect();
                break;
            case 184:
                advanceOnSkip();
                break;
            default:
                int size = sentences.size();
                if (sentenceIndex + 1 <= size) {
                    sentenceIndex++;
                    showItem(sentenceIndex);
                }
                break;
        }
    }

    private void advanceOnCorrect() {
        advance();
    }

    private void advanceOnSkip() {
        advance();
    }

    /**
     * Moves to the next group and clears childOffset. Past the end, the index is clamped back to
     * the last group and nothing is redrawn: with 4 groups, 3 becomes 4 and is reset to 3.
     * Progress and buttons refresh in both cases.
     */
    private void advance() {
        childOffset = 0;
        currentIndex++;
        int size = sentences.size();
        if (currentIndex >= size) {
            int finalIndex = size - 1;
            currentIndex = finalIndex;
        } else {
            showCurrentItem();
        }
        showProgress();
        refreshButtons();
    }

    private void showProgress() {
        if (isAttached()) {
            switch (taskType) {
                case 181:
                case 184:
                case 185:
                    // The counter is one-based: currentIndex 0 of 5 groups shows as 1 of 5.
                    mUIOption.updateCounter(itemCount, currentIndex + 1);
                    break;
                default:
                    break;
            }
        }
    }

    private void showFinish() {
        if (isAttached()) {
            mUIOption.showFinish();
        }
    }

    private void showReady() {
        if (isAttached()) {
            mUIOption.showReady();
        }
    }

    /**
     * Shows finish on the last group and ready elsewhere, and does this only for the three stepped
     * types.
     */
    public void refreshButtons() {
        switch (taskType) {
            case 181:
            case 184:
            case 185:
                if (isLastStep()) {
                    showFinish();
                } else {
                    showReady();
                }
                break;
            default:
                break;
        }
    }

    /**
     * --size turns the count into the last index, so with 4 groups the step counts as last once
     * currentIndex reaches 3.
     */
    private boolean isLastStep() {
        int size = sentences.size();
        boolean last;
        if (isFillBlank()) {
            last = currentIndex >= --size;
        } else if ((isSingleChoice())) {
            last = currentIndex >= --size;
        } else if (isMultiChoice()) {
            last = currentIndex >= --size;
        } else {
            last = currentIndex == --size;
            int offset = 0;
            for (int i = 0; i < currentIndex; i++) {
                List<XSFinishSentenceEntity.ChildrenBean> children = sentences.get(i).children;
                if (children != null) {
                    offset += children.size();
                }
            }
            if (offset + childOffset != itemCount - 1) {
                last = false;
            }
        }
        return last;
    }

    private void showItem(int index) {
        if (isAttached()) {
            mUIOption.showProgress(index, itemCount);
        }
    }

    /**
     * Attaches saved answers to matching children before each entity is converted, so
     * CompleteSentenceData.fromEntity sees them. Each answer copies the child id, takes the
     * child's pid as q_id and the saved result as title. Children with no saved answer are left
     * unchanged. index is set to the number of top-level entities, not the number of children.
     */
    private CompleteSentenceGroup buildContent(List<XSFinishSentenceEntity> datas) {
        CompleteSentenceGroup sentence = new CompleteSentenceGroup();
        List<CompleteSentenceData> groups = new ArrayList<>();
        for (XSFinishSentenceEntity data : datas) {
            List<XSFinishSentenceEntity.ChildrenBean> children = data.getChildren();
            if (children != null) {
                for (XSFinishSentenceEntity.ChildrenBean child : children) {
                    AnswerEntity ent = answerMap.get(child.getId());
                    if (ent != null) {
                        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                        answerBean.setId(child.getId());
                        answerBean.setQ_id(child.getPid());
                        answerBean.setTitle(ent.getResult());
                        child.setCustomAnswer(answerBean);
                    }
                }
            }
            CompleteSentenceData group = CompleteSentenceData.fromEntity(data);
            groups.add(group);
        }
        sentence.items = groups;
        sentence.index = datas.size();
        return sentence;
    }

    private boolean isSingleChoice() {
        return taskType == 181;
    }

    private boolean isMultiChoice() {
        return taskType == 185;
    }

    private boolean isFillBlank() {
        return taskType == 184;
    }

    /**
     * i acts as a mode. -2 sets childOffset and refreshes, except for 181. Any other negative i
     * jumps to group option for 181 and 185. 0..size-1 selects option within group i. Every non -2
     * call ends by refreshing the counter and buttons, even when i is out of range and nothing
     * changed.
     */
    public void onItemSelected(int i, int option) {
        int size = sentences.size();
        if (i == -2) {
            if (!isSingleChoice()) {
                childOffset = option;
                refreshButtons();
                showProgress();
            }
        } else {
            if (i < 0) {
                if (isSingleChoice() || isMultiChoice()) {
                    // showCurrentItem draws nothing if option is at or past the end.
                    currentIndex = option;
                    childOffset = 0;
                    showCurrentItem();
                }
            } else if (i < size) {
                // After this loop and the next line, only group i holds a selectedIndex other than
                // -1.
                Iterator<CompleteSentenceData> iterator = sentences.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selectedIndex = -1;
                }
                sentences.get(i).selectedIndex = option;
                // 181 and 184 redisplay the group; other types, including 185, only pass the index
                // to setProgressIndex.
                switch (taskType) {
                    case 181:
                    case 184:
                        currentIndex = i;
                        childOffset = 0;
                        showCurrentItem();
                        break;
                    default:
                        currentIndex = i;
                        childOffset = 0;
                        showSelection(i);
                        break;
                }
            }
            showProgress();
            refreshButtons();

        }
    }

    private void showSelection(int i) {
        if (isAttached()) {
            mUIOption.setProgressIndex(i);
        }
    }
}
