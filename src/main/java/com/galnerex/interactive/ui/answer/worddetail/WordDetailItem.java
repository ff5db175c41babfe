/*
 * Pairs one word answer's content with the presenter that plays its audio, so each adapter row can
 * reach both; of is a plain factory that sets the two public fields.
 */
package com.galnerex.interactive.ui.answer.worddetail;

import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;

public class WordDetailItem {
    public XSWordsAnswerDetailEntity.ContentBean content;
    public AnswerDetailPresenter player;

    public static WordDetailItem of(AnswerDetailPresenter player, XSWordsAnswerDetailEntity.ContentBean content) {
        WordDetailItem wordDetailItem = new WordDetailItem();
        wordDetailItem.content = content;
        wordDetailItem.player = player;
        return wordDetailItem;
    }
}
