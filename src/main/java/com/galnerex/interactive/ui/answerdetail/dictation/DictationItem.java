/*
 * Pairs a dictation word with the presenter that plays its audio; create fills both fields, which
 * DictationDetailRenderer reads for the texts and for playback.
 */
package com.galnerex.interactive.ui.answerdetail.dictation;

import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;

/**
 * 听写
 */
public class DictationItem {

    public XSDictationEntity.ContentBean.WordBean word;
    public AnswerDetailPresenter playHelper;

    public static DictationItem create(XSDictationEntity.ContentBean.WordBean bean, AnswerDetailPresenter helper) {
        DictationItem item = new DictationItem();
        item.playHelper = helper;
        item.word = bean;
        return item;
    }
}
