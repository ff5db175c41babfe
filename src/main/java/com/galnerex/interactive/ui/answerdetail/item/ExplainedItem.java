/*
 * Explanation model pairing the learner's answer flag, the correct flag and the explanation text.
 */
package com.galnerex.interactive.ui.answerdetail.item;

import android.text.TextUtils;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.galnerex.interactive.ui.answerdetail2.ExplainedData;

/**
 * 解析model， 一定要继承AnswerDetailItem
 */

public class ExplainedItem extends AnswerDetailItem {
    public String myAnswer;
    public String correctAnswer;
    public String explanation;

    /**
     * Builds and returns an ExplainedData, not an ExplainedItem, copying the arguments into its
     * myFlag, correctFlag and explanation fields.
     */
    public static ExplainedData create(String myAnswer, String correctAnswer, String explanation) {
        ExplainedData item = new ExplainedData();
        item.myFlag = myAnswer;
        item.correctFlag = correctAnswer;
        item.explanation = explanation;
        return item;
    }

    /**
     * 是否正确
     */
    public boolean isCorrect() {
        // TextUtils.equals treats two nulls as equal, so a missing learner answer and a missing
        // correct answer together count as correct.
        return TextUtils.equals(correctAnswer, myAnswer);
    }
}
