/*
 * Holds one sentence's content, the presenter used for its playback, and its quality JSON turned
 * into coloured reference text before binding.
 */
package com.galnerex.interactive.ui.a.a.a.sentencedetail;

import android.text.Spanned;

import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;

public class SentenceDetailData {
    public XSSenAnswerDetailEntity.ContentBean content;
    public Spanned formattedQuality;
    public AnswerDetailPresenter player;

    public static SentenceDetailData create(AnswerDetailPresenter player, XSSenAnswerDetailEntity.ContentBean entity) {
        SentenceDetailData data = new SentenceDetailData();
        data.content = entity;
        data.player = player;

        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = entity.getAnswer();
        // With no answer, formattedQuality stays null, and SentenceDetailItem then clears the
        // sentence text and hides the score.
        if (answer != null) {
            data.formattedQuality = InteractiveJsonParser.buildColoredRefText(answer.getQuality());
        }
        return data;
    }
}
