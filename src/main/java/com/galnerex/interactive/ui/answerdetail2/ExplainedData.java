/*
 * Holds the flags and explanation text for one child's explanation row and decides whether the
 * chosen answer was correct.
 */
package com.galnerex.interactive.ui.answerdetail2;

import android.text.TextUtils;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;

public class ExplainedData extends AnswerDetailItem {

    public String myFlag;
    public String correctFlag;
    public String explanation;

    public static ExplainedData create(String myFlag, String correctFlag, String explanation) {
        ExplainedData data = new ExplainedData();
        data.myFlag = myFlag;
        data.correctFlag = correctFlag;
        data.explanation = explanation;
        return data;
    }


    /**
     * Compares flags, not ids. TextUtils.equals treats two nulls as equal and two empty strings
     * match, so no marked answer plus no chosen answer counts as correct.
     */
    public boolean isCorrect() {
        return TextUtils.equals(correctFlag, myFlag);
    }

}
