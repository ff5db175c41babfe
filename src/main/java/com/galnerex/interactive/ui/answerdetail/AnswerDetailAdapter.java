/*
 * Converts answer-detail entities into list items and appends them to this adapter. addEntities
 * goes through the entities in order and asks createItems to turn each one into zero or more
 * items, chosen by its numeric category. It then adds everything in one batch. A category that the
 * switch doesn't match produces null, so that entity adds nothing to the list.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.example.ui.adapterv1.EmptyLoadingAdapter;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;
import com.galnerex.interactive.ui.answerdetail.text.FillAnswerItem;
import com.galnerex.interactive.ui.answerdetail2.AnswerDetailBuilder;
import com.galnerex.interactive.ui.a.a.a.answerdetail.AnswerDetailFactory;
import com.galnerex.interactive.ui.answer.fill.FillAnswerDetailFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 答案解析实体转换适配器
 * <p>
 */

public class AnswerDetailAdapter extends EmptyLoadingAdapter {

    public AnswerDetailAdapter() {
        // Runs in the constructor, so it always happens before the first addEntities call.
        initStates();
    }

    public void addEntities(List<XSAnswerDetailEntity> entities) {
        ArrayList<AnswerDetailItem> list = new ArrayList<>();
        for (XSAnswerDetailEntity entity : entities) {
            List<AnswerDetailItem> converted = createItems(entity);
            if (converted != null) {
                list.addAll(converted);
            }
        }
        // Items from all entities are collected first so the adapter gets a single addAll per
        // call. An empty input list still calls addAll, with an empty list.
        addAll(list);
    }

    //按题型(category)转换为列表项，未知题型返回null
    private List<AnswerDetailItem> createItems(XSAnswerDetailEntity entity) {
        List<AnswerDetailItem> result = null;
        // Categories 181 and 185 share the fill-answer conversion. Any value not listed leaves
        // result null, which addEntities skips.
        switch (XSNumberFormatUtils.stringFormatInt(entity.getCategory())) {
            case 180:
                result = AnswerDetailFactory.buildItems(entity);
                break;
            case 181:
            case 185:
                result = FillAnswerItem.fromEntity(entity);
                break;
            case 182:
                result = ClozeGroupItem.buildItems(entity);
                break;
            case 183:
                result = AnswerDetailBuilder.buildItems(entity);
                break;
            case 184:
                result = FillAnswerDetailFactory.createItems(entity);
                break;
        }
        return result;
    }
}
