/*
 * Wraps an answer-detail entity as the question row without adding derived fields;
 * QuestionChooseItem reads the entity when binding it.
 */
package com.galnerex.interactive.ui.a.a.a.answerdetail;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;

public class QuestionItem extends AnswerDetailItem {

    public static QuestionItem fromEntity(XSAnswerDetailEntity entity) {
        QuestionItem item = new QuestionItem();
        item.entity = entity;
        return item;
    }
}
