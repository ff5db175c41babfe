/*
 * Holds one blank's result row; FillQuestionEntity.buildItems fills it through the static create
 * method and FillAnswerItemBinder reads it.
 */
package com.galnerex.interactive.ui.answer.fill;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;

import java.util.ArrayList;

public class FillAnswerItem extends AnswerDetailItem {
    /**
     * Zero-based position among the matched children; the binder shows it as index + 1.
     */
    public int index;
    public ClozeGroupItem.ClozeAnswer answer;
    /**
     * Every item from one buildItems call gets the same list instance, which holds all blanks once
     * building ends.
     */
    public ArrayList<ClozeGroupItem.ClozeAnswer> answers;
    public String correctAnswer;
    public String myAnswer;
    public String explained;

    public static FillAnswerItem create(int index, ArrayList<ClozeGroupItem.ClozeAnswer> answers,
                                        ClozeGroupItem.ClozeAnswer answer, String myAnswer, String explained, String correctAnswer) {
        FillAnswerItem item = new FillAnswerItem();
        item.correctAnswer = correctAnswer;
        item.myAnswer = myAnswer;
        item.explained = explained;
        item.answers = answers;
        item.index = index;
        item.answer = answer;
        return item;
    }

}
