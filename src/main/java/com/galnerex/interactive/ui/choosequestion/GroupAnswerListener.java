/*
 * Turns a pick in the choice view into an answer record for a group question. It marks the group
 * finished and stores the new answer in two places. selectedAnswer is what the group delegate uses
 * to mark the chosen option. The entity's customAnswer is what ChooseAnswerGroup.create reads when
 * a group is built again.
 */
package com.galnerex.interactive.ui.choosequestion;

import android.text.TextUtils;

import com.example.ui.widget.question.QuestionChooseView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

/**
 * des: 记录选中的答案
 */
final class GroupAnswerListener implements QuestionChooseView.OnItemSelectListener {

    private final ChooseAnswerGroup group;

    private GroupAnswerListener(ChooseAnswerGroup literal) {
        this.group = literal;
    }

    public static QuestionChooseView.OnItemSelectListener create(ChooseAnswerGroup entity) {
        return new GroupAnswerListener(entity);
    }

    @Override
    public void onChoiceSelected(String itemId, String chooseNum, String name) {
        group.finished = true;

        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
        answerBean.setId(itemId);
        if (TextUtils.isEmpty(name)) {
            name = " ";//空标题用空格代替
        }
        answerBean.setTitle(name);
        answerBean.setFlag(chooseNum);
        answerBean.setFinish(true);
        // The answer points back to the parent entity's id, not to a child, because a group has no
        // child question.
        answerBean.setQ_id(group.entity.getId());

        group.selectedAnswer = answerBean;
        group.entity.customAnswer = answerBean;
    }

}
