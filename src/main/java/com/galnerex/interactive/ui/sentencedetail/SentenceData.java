/*
 * Pairs one role-play sentence with the presenter that plays its audio; SentenceItem passes this
 * whole object back to the presenter when a play button is tapped.
 */
package com.galnerex.interactive.ui.sentencedetail;

import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;

public class SentenceData {
    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence;

    public AnswerDetailPresenter player;


    public static SentenceData create(AnswerDetailPresenter player, XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence) {
        SentenceData data = new SentenceData();
        data.player = player;
        data.sentence = sentence;
        return data;
    }
}
