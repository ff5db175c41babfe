/*
 * Creates the title item for an answer-detail entity, but only when the entity has a non-empty
 * question name.
 */
package com.galnerex.interactive.ui.answerdetail2;

import android.text.TextUtils;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

public class TitleItem extends AnswerDetailItem {

    public static TitleItem create(XSAnswerDetailEntity entity) {
        // Returns null for an empty or null name, and AnswerDetailBuilder skips a null result, so
        // no title row is added.
        TitleItem titleItem = null;
        if (!TextUtils.isEmpty(entity.getQname())) {
            titleItem = new TitleItem();
            titleItem.entity = entity;
        }
        return titleItem;
    }

}
