/*
 * Holds the data for one title row: the content bean, the owning presenter, the zero-based index
 * and an index label converted once at creation.
 */
package com.galnerex.interactive.ui.answer.detail;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;

public class SentenceTitleItem {

    public XSTextAnswerDetailEntity.ContentBean contentBean;
    public AnswerDetailPresenter                owner;
    public int                                  index;
    public String                               chineseIndex;

    public static SentenceTitleItem create(XSTextAnswerDetailEntity.ContentBean contentBean, AnswerDetailPresenter owner, int index) {
        SentenceTitleItem item = new SentenceTitleItem();
        item.contentBean = contentBean;
        item.owner = owner;
        item.index = index;
        // The label is converted from index + 1, so the first item, at index 0, is labeled from 1.
        item.chineseIndex = XSNumberFormatUtils.DigitsTotCN(index + 1);
        return item;
    }
}
