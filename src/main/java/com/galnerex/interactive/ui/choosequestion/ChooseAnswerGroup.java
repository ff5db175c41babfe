/*
 * Holds a question's own answer list together with the chosen answer. create seeds the choice from
 * the entity's saved customAnswer, so a question answered before is rebuilt with that option
 * already selected.
 */
package com.galnerex.interactive.ui.choosequestion;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

public class ChooseAnswerGroup {
    public List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answers;
    public XSFinishSentenceEntity entity;//嵌套题需要题干

    public XSFinishSentenceEntity.ChildrenBean.AnswerBean selectedAnswer;
    public boolean finished;

    public static ChooseAnswerGroup create(XSFinishSentenceEntity entity, List<XSFinishSentenceEntity
            .ChildrenBean.AnswerBean> answer) {
        ChooseAnswerGroup group = new ChooseAnswerGroup();
        group.entity = entity;
        group.answers = answer;
        group.selectedAnswer = entity.customAnswer;//如果有则选中
        return group;
    }
}
