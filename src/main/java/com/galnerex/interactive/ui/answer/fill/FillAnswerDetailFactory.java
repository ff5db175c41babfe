/*
 * Turns one answer-detail entity into the flat row list of a fill-in-the-blank detail screen,
 * using FillQuestionEntity.buildItems to build the rows.
 */
package com.galnerex.interactive.ui.answer.fill;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;

import java.util.ArrayList;
import java.util.List;

public class FillAnswerDetailFactory extends AnswerDetailItem {


    public static List<AnswerDetailItem> createItems(XSAnswerDetailEntity task) {
        List<AnswerDetailItem> results = new ArrayList<>();
        ArrayList<AnswerDetailItem> questionItems = FillQuestionEntity.buildItems(task);
        // buildItems returns null when the question text is empty, so the result is then an empty
        // list rather than null.
        if (questionItems != null) {
            results.addAll(questionItems);
        }
        return results;
    }

}
