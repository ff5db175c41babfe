/*
 * Derives two option flags from an answer-detail entity, one for the correct answer and one for
 * the learner's answer, so that the two can be compared.
 */
package com.galnerex.interactive.ui.a.a.a.answerdetail;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;

import java.util.List;

public class CorrectAnswerItem extends AnswerDetailItem {

    public String correctAnswer;

    public String myAnswer;

    public static CorrectAnswerItem fromEntity(XSAnswerDetailEntity entity) {
        CorrectAnswerItem item = new CorrectAnswerItem();
        item.entity = entity;

        List<XSAnswerDetailEntity.AnswerBean> options = entity.getAnswer();

        String myAnswer = entity.getMy_answer().getResult();
        // Each option maps its id to a flag. For example, a result of "12" with an option whose id
        // is "12" and flag is "B" becomes "B". An unmatched result stays as it is, and the last
        // option with is_ok "1" sets correctAnswer.
        for (XSAnswerDetailEntity.AnswerBean answerBean : options) {
            String idFlag = answerBean.getFlag();
            if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                item.correctAnswer = idFlag;
            }
            if (TextUtils.equals(myAnswer, answerBean.getId())) {
                myAnswer = idFlag;
            }
        }
        item.myAnswer = myAnswer;
        return item;
    }

    public boolean isCorrect() {
        return TextUtils.equals(correctAnswer, myAnswer);
    }
}
