/*
 * Records a pick on a single child question. When the choice view reports a selection, the
 * listener marks the child finished and stores a new answer on that same child, built from the
 * chosen option's id, label and flag. ChooseAnswerOptionsDelegate reads this answer back through
 * getCustomAnswer to mark the matching option.
 */
package com.galnerex.interactive.ui.choosequestion;

import com.example.ui.widget.question.QuestionChooseView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

final class ChildAnswerListener implements QuestionChooseView.OnItemSelectListener {

    private final XSFinishSentenceEntity.ChildrenBean childBean;

    private ChildAnswerListener(XSFinishSentenceEntity.ChildrenBean bean) {
        this.childBean = bean;
    }

    public static QuestionChooseView.OnItemSelectListener create(XSFinishSentenceEntity.ChildrenBean literal) {
        return new ChildAnswerListener(literal);
    }

    @Override
    public void onChoiceSelected(String itemId, String chooseNum, String name) {
        childBean.isFinish = true;

        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
        answerBean.setId(itemId);
        answerBean.setTitle(name);
        answerBean.setFlag(chooseNum);
        answerBean.setFinish(true);
        // Links the answer to its question through the child's id.
        answerBean.setQ_id(childBean.getId());

        childBean.setCustomAnswer(answerBean);
    }

}
