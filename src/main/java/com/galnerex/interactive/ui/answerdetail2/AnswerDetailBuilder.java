/*
 * Flattens an answer-detail entity into the list of items an adapter shows. An optional title item
 * comes first, then the child items in source order. TitleItem.create returns null for an empty
 * question name, and ChildItem.buildItems returns null when there are no children, so both results
 * are null-checked.
 */
package com.galnerex.interactive.ui.answerdetail2;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailItem;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailBuilder extends AnswerDetailItem {

    public static List<AnswerDetailItem> buildItems(XSAnswerDetailEntity entity) {
        List<AnswerDetailItem> items = new ArrayList<>();

        TitleItem titleItem = TitleItem.create(entity);
        if (titleItem != null) {
            items.add(titleItem);
        }

        List<AnswerDetailItem> childItems = ChildItem.buildItems(entity);
        if (childItems != null) {
            items.addAll(childItems);
        }
        return items;
    }
}
