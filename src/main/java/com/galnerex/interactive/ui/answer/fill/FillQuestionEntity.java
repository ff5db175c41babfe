/*
 * Builds the rows of a fill-in-the-blank answer detail from one entity. The question row comes
 * first, then one FillAnswerItem for each child whose question text occurs inside the parent's.
 * Each blank's ClozeAnswer goes into one list, shared by the question row and every answer row.
 */
package com.galnerex.interactive.ui.answer.fill;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;

import java.util.ArrayList;
import java.util.List;

public class FillQuestionEntity extends AnswerDetailItem {

    /**
     * Returns null when the question text is empty; otherwise returns a list whose first element
     * is the question row.
     */
    public static ArrayList<AnswerDetailItem> buildItems(XSAnswerDetailEntity task) {
        String qname = task.getQname();
        ArrayList<AnswerDetailItem> results = null;
        if (!TextUtils.isEmpty(qname)) {
            results = new ArrayList<>();
            FillQuestionEntity questionEntity = new FillQuestionEntity();
            questionEntity.entity = task;

            questionEntity.qname = qname;
            ArrayList<ClozeGroupItem.ClozeAnswer> answerList = new ArrayList<>();

            List<XSAnswerDetailEntity.Children> children = task.getChildren();
            results.add(questionEntity);

            int index = 0;
            // index counts only matching children: if the second of three children does not match,
            // the other two get indexes 0 and 1.
            for (XSAnswerDetailEntity.Children c : children) {
                if (qname.contains(c.getQname())) {
                    List<XSAnswerDetailEntity.Children.AnswerBean> answerBeans = c.getAnswer();
                    XSAnswerDetailEntity.Children.MyAnswerBean myAnswer = c.getMy_answer();
                    String userAnswer = myAnswer != null ? myAnswer.getResult() : "";
                    String rightAnswer = "";
                    // Only the first answer bean's title is used; an empty list leaves the correct
                    // answer as an empty string.
                    for (XSAnswerDetailEntity.Children.AnswerBean bean : answerBeans) {
                        rightAnswer = bean.getTitle();
                        break;
                    }
                    // A missing my_answer or an empty result is replaced by the not-filled label
                    // before it is stored.
                    if (TextUtils.isEmpty(userAnswer)) {
                        userAnswer = XSResourceUtil.getString(R.string.txt_interactive_not_fill);
                    }
                    String explained = c.getExplained();

                    ClozeGroupItem.ClozeAnswer answer = ClozeGroupItem.ClozeAnswer.create(rightAnswer, rightAnswer, userAnswer, index, myAnswer);
                    answerList.add(answer);
                    results.add(FillAnswerItem.create(index, answerList, answer, userAnswer, explained, rightAnswer));
                    index++;
                }
            }
            // Assigned after the loop, but each FillAnswerItem already holds this same list
            // instance.
            questionEntity.answers = answerList;
        }
        return results;
    }



    public String qname;
    public List<ClozeGroupItem.ClozeAnswer> answers;

    @Override
    public String toString() {
        return "XSAnswerDetailsFillQuestionEntity{" +
                "qName='" + qname + '\'' +
                ", answerClassList=" + answers +
                '}';
    }
}
