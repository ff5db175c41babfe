/*
 * Holds what the explanation row shows: the per-blank answers used for colouring, the comma-joined
 * correct answers and the explanation text. create stores the given references as they are, so the
 * answer list built in fromEntity is the same list the FillAnswerItem holds.
 */
package com.galnerex.interactive.ui.answerdetail.text;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;

import java.util.List;

public class ExplainedAnswer extends AnswerDetailItem {

    /**
     * 答案集合 用于标红
     */
    public List<ClozeGroupItem.ClozeAnswer> answers;
    public String explained;
    public String correctAnswer;

    public static ExplainedAnswer create(List<ClozeGroupItem.ClozeAnswer> answers,
                                         String correctAnswer,
                                         String explained) {
        ExplainedAnswer temp = new ExplainedAnswer();
        temp.answers = answers;
        temp.explained = explained;
        temp.correctAnswer = correctAnswer;
        return temp;
    }

}
