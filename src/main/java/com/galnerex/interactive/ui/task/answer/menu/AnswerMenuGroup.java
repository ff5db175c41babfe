/*
 * Builds the data for one answer-menu section: a title plus one AnswerMenuFlowItem per question,
 * holding its index and finished flag. Each factory adapts a different answer source: a
 * finish-sentence list or one entry's children, a complete-sentence list or one sentence's child
 * answer states, and a mixed list of open-question rows. Factories that take a title index produce
 * a 1-based title. The others leave the title empty, which the menu delegate treats as a section
 * with no heading and no selected index.
 */
package com.galnerex.interactive.ui.task.answer.menu;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.ui.task.answer.menu.AnswerMenuFlowAdapter.AnswerMenuFlowItem;
import com.galnerex.interactive.ui.openquestion.adapter.ImageQuestionData;
import com.galnerex.interactive.ui.openquestion.adapter.InputItem;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;
import com.galnerex.interactive.ui.openquestion.adapter.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.adapter.TipItem;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceData;

import java.util.ArrayList;
import java.util.List;

public class AnswerMenuGroup {
    public List<AnswerMenuFlowItem> items;
    public String title;

    /**
     * Whole-list form: one tile per entry. A tile is finished whenever a custom answer exists at
     * all, and that answer object is stored on the tile.
     */
    public static AnswerMenuGroup fromFinishSentences(List<XSFinishSentenceEntity> list) {
        AnswerMenuGroup answerMenuGroup = new AnswerMenuGroup();
        List<AnswerMenuFlowItem> items = new ArrayList<>();

        int length = list.size();
        for (int i = 0; i < length; i++) {
            AnswerMenuFlowItem item = AnswerMenuFlowItem.create();
            item.index = i;
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = list.get(i).customAnswer;

            item.finished = (customAnswer != null);
            item.answer = customAnswer;
            items.add(item);
        }

        answerMenuGroup.items = items;
        answerMenuGroup.title = "";

        return answerMenuGroup;
    }


    /**
     * Per-entry form: null children give an empty section. A child counts as finished only if its
     * custom answer exists and reports isFinish, so a saved but unfinished answer stays
     * unfinished.
     */
    public static AnswerMenuGroup fromFinishSentence(int titleIndex, XSFinishSentenceEntity item) {
        AnswerMenuGroup answerMenuGroup = new AnswerMenuGroup();
        List<AnswerMenuFlowItem> items = new ArrayList<>();

        final List<XSFinishSentenceEntity.ChildrenBean> children = item.getChildren();
        if (children != null) {
            int length = children.size();
            for (int j = 0; j < length; j++) {
                AnswerMenuFlowItem i = AnswerMenuFlowItem.create();
                i.index = j;

                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = children.get(j).getCustomAnswer();

                i.finished = (customAnswer != null && customAnswer.isFinish());
                i.answer = customAnswer;
                items.add(i);
            }
        }

        answerMenuGroup.items = items;
        // A titleIndex of 0 becomes the title "1".
        answerMenuGroup.title = String.valueOf(titleIndex + 1);

        return answerMenuGroup;
    }

    /**
     * Complete-sentence list form: one tile per sentence, finished when isAllAnswered is true; no
     * answer object is attached.
     */
    public static AnswerMenuGroup fromSentences(List<CompleteSentenceData> data) {
        AnswerMenuGroup answerMenuGroup = new AnswerMenuGroup();

        List<AnswerMenuFlowItem> items = new ArrayList<>();

        int length = data.size();
        for (int j = 0; j < length; j++) {
            AnswerMenuFlowItem i = AnswerMenuFlowItem.create();
            i.index = j;
            i.finished = (data.get(j).isAllAnswered());
            items.add(i);
        }

        answerMenuGroup.items = items;
        answerMenuGroup.title = "";

        return answerMenuGroup;
    }


    /**
     * One sentence's blanks: one tile per child answer state, finished from its answered flag. A
     * null answers list throws at size().
     */
    public static AnswerMenuGroup fromSentence(int titleIndex, CompleteSentenceData item) {
        AnswerMenuGroup answerMenuGroup = new AnswerMenuGroup();

        List<AnswerMenuFlowItem> items = new ArrayList<>();

        List<CompleteSentenceData.ChildAnswerState> data = item.answers;

        int length = data.size();
        for (int i = 0; i < length; i++) {
            AnswerMenuFlowItem answerMenu = AnswerMenuFlowItem.create();
            answerMenu.index = i;
            answerMenu.finished = (data.get(i).answered);
            items.add(answerMenu);
        }

        answerMenuGroup.items = items;
        answerMenuGroup.title = String.valueOf(titleIndex + 1);

        return answerMenuGroup;
    }

    /**
     * Mixed rows from an open-question list: stems and tips are skipped, and the remaining rows
     * are numbered in sequence by qPosition rather than by list position. For example, [stem,
     * input "a", tip, open item with empty remark] gives two tiles: index 0 finished and index 1
     * unfinished.
     */
    public static AnswerMenuGroup fromAnswers(int position, List pList) {
        AnswerMenuGroup answerMenuGroup = new AnswerMenuGroup();

        List<AnswerMenuFlowItem> items = new ArrayList<>();

        int len = pList.size();
        int qPosition = 0;
        for (int i = 0; i < len; ++i) {
            AnswerMenuFlowItem ams = AnswerMenuFlowItem.create();
            // 只有内容为空的作答项算作未答
            boolean answered = true;
            Object object = pList.get(i);
            if (object instanceof OpenQuestionItem) {
                OpenQuestionItem bean = (OpenQuestionItem) object;
                if (TextUtils.isEmpty(bean.remark)) {
                    answered = false;
                }
            }
            if (object instanceof ImageQuestionData) {
                ImageQuestionData questionData = (ImageQuestionData) object;
                if (TextUtils.isEmpty(questionData.imageUrl)) {
                    answered = false;
                }
            }

            if (object instanceof InputItem && TextUtils.isEmpty(((InputItem) object).answer)) {
                answered = false;
            }

            // Skipped rows still take a position in the list but do not consume a tile number.
            boolean skip = object instanceof QuestionStemData
                    || object instanceof TipItem;
            if (!skip) {
                ams.index = qPosition++;
                ams.finished = answered;

                items.add(ams);
            }
        }

        answerMenuGroup.items = items;
        answerMenuGroup.title = String.valueOf(position + 1);

        return answerMenuGroup;
    }
}
