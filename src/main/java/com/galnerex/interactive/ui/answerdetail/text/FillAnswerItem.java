/*
 * Turns one answer-detail entity into two list rows: a FillAnswerItem with the question and
 * per-blank answers, then an ExplainedAnswer holding the same answer list. Each child of the
 * entity is one blank; its correct answer is the first option marked is_ok "1", its learner answer
 * is the first answer_detail entry, and the correct answers are joined with commas for the
 * explanation row.
 */
package com.galnerex.interactive.ui.answerdetail.text;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FillAnswerItem extends AnswerDetailItem {

    public String qname;

    public ArrayList<ClozeGroupItem.ClozeAnswer> answers;

    /**
     * 生成list
     */
    public static ArrayList<AnswerDetailItem> fromEntity(XSAnswerDetailEntity entity) {
        ArrayList<AnswerDetailItem> temp = new ArrayList<>();
        FillAnswerItem item = new FillAnswerItem();
        item.entity = entity;
        String qname = entity.getQname();
        item.qname = TextUtils.isEmpty(qname) ? "" : qname.replace("", "").replace("", "");
        String explained = entity.getExplained();

        List<XSAnswerDetailEntity.Children> children = entity.getChildren();
        if (children == null) {
            // An entity without a children list gives an item with no answers.
            children = new ArrayList<>();
        }
        ArrayList<ClozeGroupItem.ClozeAnswer> clozeAnswers = new ArrayList<>();
        //标准答案
        StringBuilder stringBuilder = new StringBuilder();
        //创建和设置正确答案等
        int index = 0;
        for (XSAnswerDetailEntity.Children child : children) {
            //标准答案
            String correctAnswer = "";
            List<XSAnswerDetailEntity.Children.AnswerBean> answer = child.getAnswer();
            //正确答案
            if (answer != null) {
                for (XSAnswerDetailEntity.Children.AnswerBean answerBean : answer) {
                    // Only the first option marked "1" counts; with none, or a null option list,
                    // the correct answer stays empty.
                    if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                        correctAnswer = answerBean.getTitle();
                        break;
                    }
                }
            }
            //拼装显示到正确答案栏目的
            stringBuilder.append(correctAnswer).append(",");

            //我的答案
            String mineAnswer;
            // A null bean, null detail list, empty list or empty mine value all give an empty
            // learner answer; only the first detail entry is read.
            XSAnswerDetailEntity.Children.MyAnswerBean my_answer = child.getMy_answer();
            if (my_answer != null) {
                List<XSAnswerDetailEntity.Children.MyAnswerBean.AnswerDetailBean> answer_detail = my_answer.getAnswer_detail();
                if (answer_detail != null) {
                    Iterator<XSAnswerDetailEntity.Children.MyAnswerBean.AnswerDetailBean> iterator = answer_detail.iterator();
                    if (iterator.hasNext()) {
                        mineAnswer = iterator.next().getMine();
                        if (TextUtils.isEmpty(mineAnswer)) {
                            mineAnswer = "";
                        }
                    } else {
                        mineAnswer = "";
                    }
                } else {
                    mineAnswer = "";
                }
            } else {
                mineAnswer = "";
            }

            // Each blank gets its zero-based position among the children and the raw my_answer
            // bean next to the resolved texts.
            ClozeGroupItem.ClozeAnswer clozeAnswer =
                    ClozeGroupItem.ClozeAnswer.create(correctAnswer, correctAnswer,
                            mineAnswer, index, my_answer);
            clozeAnswers.add(clozeAnswer);
            index++;
        }
        //校验末尾是不是,号,如果是,去除
        int lastIndexOf = stringBuilder.lastIndexOf(",");
        if (lastIndexOf != -1) {
            stringBuilder.deleteCharAt(lastIndexOf);
        }
        //设置对应答案
        item.answers = clozeAnswers;
        temp.add(item);
        //生成对应的解析
        ExplainedAnswer explainedAnswer = ExplainedAnswer.create(clozeAnswers, stringBuilder.toString(), explained);
        if (explainedAnswer != null) {
            temp.add(explainedAnswer);
        }
        return temp;
    }
}
