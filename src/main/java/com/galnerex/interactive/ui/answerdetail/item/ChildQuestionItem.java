/*
 * List item for one child question, holding the child's data, the id of its correct option and the
 * flag of the learner's choice.
 */
package com.galnerex.interactive.ui.answerdetail.item;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;

public class ChildQuestionItem extends AnswerDetailItem {
    //题号，从1开始
    public int index;
    public String correctId;

    public String myFlag;
    public XSAnswerDetailEntity.Children children;

    public static ChildQuestionItem create(int index, XSAnswerDetailEntity.Children children, String correctId, String myFlag) {
        ChildQuestionItem item = new ChildQuestionItem();
        item.correctId = correctId;
        item.myFlag = myFlag;
        item.children = children;
        // Callers pass a zero-based position, and it is shifted by one, so position 0 is shown as
        // question 1.
        item.index = index + 1;
        return item;
    }
}
