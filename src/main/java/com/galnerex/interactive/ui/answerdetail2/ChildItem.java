/*
 * Turns each child question of an answer-detail entity into two consecutive items. The first is a
 * ChildItem with the option data and the second is an ExplainedData with the verdict and
 * explanation. The correct and chosen answers are found by scanning the child's answer list.
 */
package com.galnerex.interactive.ui.answerdetail2;

import android.text.TextUtils;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class ChildItem extends AnswerDetailItem {
    public XSAnswerDetailEntity.Children child;
    public String correctId;
    public String myResult;
    public String correctFlag;


    public static List<AnswerDetailItem> buildItems(XSAnswerDetailEntity entity) {
        // Stays null when the entity has no children, which callers must handle; an empty children
        // list yields an empty list instead.
        List<AnswerDetailItem> items = null;
        List<XSAnswerDetailEntity.Children> children = entity.getChildren();
        if (children != null) {
            items = new ArrayList<>();
            for (XSAnswerDetailEntity.Children child : children) {
                String correctFlag = "";
                String correctId = "";
                String myFlag = "";
                List<XSAnswerDetailEntity.Children.AnswerBean> answers = child.getAnswer();
                XSAnswerDetailEntity.Children.MyAnswerBean answerBean = child.getMy_answer();
                String myResult = "";
                if (answerBean != null) {
                    myResult = answerBean.getResult();
                }
                // Every answer is checked, so if several are marked is_ok "1" the last one wins,
                // and if none is marked, correctFlag and correctId stay empty. With no my_answer,
                // myResult is empty, so myFlag is set only by an answer whose id is also empty.
                for (XSAnswerDetailEntity.Children.AnswerBean answer : answers) {
                    if (TextUtils.equals(answer.getIs_ok(), "1")) {
                        correctFlag = answer.getFlag();
                        correctId = answer.getId();
                    }
                    if (TextUtils.equals(myResult, answer.getId())) {
                        myFlag = answer.getFlag();
                    }
                }

                ChildItem childItem = new ChildItem();
                childItem.entity = entity;
                childItem.child = child;

                childItem.myResult = myResult;
                childItem.correctFlag = correctFlag;


                childItem.correctId = correctId;

                ExplainedData data = ExplainedData.create(myFlag, correctFlag, child.getExplained());
                // The ChildItem is added before its ExplainedData, so each child's explanation row
                // directly follows its options row.
                items.add(childItem);
                items.add(data);
            }
        }
        return items;
    }

}
