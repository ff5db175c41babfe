/*
 * Turns a cloze entity into a flat item list. The list starts with one ClozeGroupItem for the
 * passage. It is followed by a child-question item and an explanation item for each child blank,
 * in child order. buildItems scans each child's options once to find the option marked correct and
 * the option the learner picked. It records both on a ClozeAnswer, which ClozeProvider later uses
 * to number and color each blank in the passage.
 */
package com.galnerex.interactive.ui.answerdetail.item;

import android.text.TextUtils;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.galnerex.interactive.ui.answerdetail2.ExplainedData;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 完形填空(子题作为父题的Item得了)
 *
 */

public class ClozeGroupItem extends AnswerDetailItem {
    public List<ClozeAnswer> answers;

    public static ArrayList<AnswerDetailItem> buildItems(XSAnswerDetailEntity entity) {
        ArrayList<AnswerDetailItem> items = new ArrayList<>();
        ClozeGroupItem clozeGroup = new ClozeGroupItem();
        clozeGroup.entity = entity;
        List<XSAnswerDetailEntity.Children> children = entity.getChildren();

        List<ClozeAnswer> answer = new ArrayList<>();
        // Left untyped because it holds two kinds of object per child: the ChildQuestionItem, then
        // the ExplainedData from ExplainedItem.create.
        ArrayList childyes = new ArrayList<>();

        int index = 0;
        for (XSAnswerDetailEntity.Children c : children) {
            List<XSAnswerDetailEntity.Children.AnswerBean> answerBean = c.getAnswer();
            String correct = "";
            String correctTxt = "";
            String correctId = "";
            XSAnswerDetailEntity.Children.MyAnswerBean myBean = c.getMy_answer();
            // With no answer record, the id is empty, so no option id matches and mine stays "".
            String myAnswerId = myBean != null ? myBean.getResult() : "";
            String mine = "";
            for (XSAnswerDetailEntity.Children.AnswerBean ab : answerBean) {
                // If several options have is_ok "1", the last one wins. If none does, correct,
                // correctTxt and correctId all stay "".
                if (TextUtils.equals("1", ab.getIs_ok())) {
                    correct = ab.getFlag();
                    correctTxt = ab.getTitle();
                    correctId = ab.getId();
                }

                // mine keeps its earlier value unless this option's id equals the learner's
                // result. For example, options A (id "7") and B (id "9") with result "9" give mine
                // "B".
                mine = TextUtils.equals(myAnswerId, ab.getId()) ? ab.getFlag() : mine;
            }

            {
                ChildQuestionItem item = ChildQuestionItem.create(index, c, correctId, mine);
                childyes.add(item);
            }

            {
                // Receives the learner's flag and the correct flag, so the explanation compares
                // the flags rather than the option ids.
                ExplainedData item = ExplainedItem.create(mine, correct, c.getExplained());
                childyes.add(item);
            }

            // index is zero-based here and matches the blank's position in the passage;
            // getNumberedText adds 1 when it is displayed.
            ClozeAnswer txt = ClozeAnswer.create(correct, correctTxt, mine, index, myBean);
            answer.add(txt);
            index++;
        }
        clozeGroup.answers = answer;
        items.add(clozeGroup);
        items.addAll(childyes);
        return items;
    }

    public static class ClozeAnswer {
        public String answerText;//答案文本

        public String correctAnswer;
        public String myAnswer;
        public int index; //词序

        /**
         * Read only by isCorrect, so correctness comes from the answer record and not from
         * comparing flags.
         */
        private XSAnswerDetailEntity.Children.MyAnswerBean myAnswerBean;

        public static ClozeAnswer create(String flag, String txt, String myFlag, int index, XSAnswerDetailEntity.Children.MyAnswerBean myBean) {
            ClozeAnswer a = new ClozeAnswer();
            a.correctAnswer = flag;
            a.index = index;
            a.answerText = txt;
            a.myAnswer = myFlag;
            a.myAnswerBean = myBean;
            return a;
        }

        @Override
        public String toString() {
            return "AnswerClass{" +
                    "answerTxt='" + answerText + '\'' +
                    ", correctAnswer='" + correctAnswer + '\'' +
                    ", myAnswer='" + myAnswer + '\'' +
                    ", index=" + index +
                    '}';
        }

        public String getNumberedText() {
            // For example, index 2 with answerText "apple" gives "3.apple".
            return String.valueOf(index + 1) + "." + answerText;
        }

        public boolean isCorrect() {
            //未作答时没有作答记录
            if (myAnswerBean == null) {
                return false;
            }
            // A score string that parses above 0 counts as correct. An empty score, or one of zero
            // or less, counts as wrong.
            String r = myAnswerBean.getScore();
            return !TextUtils.isEmpty(r) && XSNumberFormatUtils.stringFormatDouble(r) > 0;
        }
    }
}
