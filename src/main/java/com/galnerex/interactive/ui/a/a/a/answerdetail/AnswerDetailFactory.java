/*
 * Turns one XSAnswerDetailEntity into the list of rows for an answer-detail screen, each row
 * carrying that same entity.
 */
package com.galnerex.interactive.ui.a.a.a.answerdetail;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailFactory extends AnswerDetailItem {


    /**
     * Rows are added in display order: the question row first, then the correct-answer row.
     */
    public static List<AnswerDetailItem> buildItems(XSAnswerDetailEntity entity) {
        List<AnswerDetailItem> items = new ArrayList<>();

        //题目
        QuestionItem question = QuestionItem.fromEntity(entity);
        if (question != null) {
            items.add(question);
        }

        //正误提示
        CorrectAnswerItem correct = CorrectAnswerItem.fromEntity(entity);
        if (correct != null) {
            items.add(correct);
        }

        return items;
    }

}
