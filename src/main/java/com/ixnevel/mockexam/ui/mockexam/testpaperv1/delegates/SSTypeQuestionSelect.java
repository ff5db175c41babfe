/*
 * Binds the choice-question row: handlerWayForItem finds the ListeningChoiceView, rebuilds its
 * choices only when the item's ChoiceEntity differs by equals from the one the view already holds,
 * and then sets the choice text color from isReading.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.List;

/**
 * Binds a choice question row; the choices are not rebuilt when the view already shows an equal
 * choice entity.
 */
public class SSTypeQuestionSelect
        implements ItemTypeDelegate<SSTypeQuestionSelectEntity> {

    @Override
    public int getItemType(List items, int position) {
        // The layout resource serves as the view type, so every position handled here shares one
        // type.
        return R.layout.view_test_pager_v1_question_selection;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionSelectEntity item, ItemAdapter.ItemHolder holder, int position) {
        ListeningChoiceView lvChoice = (ListeningChoiceView) holder.getItemView().findViewById(R.id.id_lv_tp_select);
        // The entity the recycled view was last built from, compared with the item's entity below.
        ChoiceEntity choiceEntity = lvChoice.getChoiceEntity();
        ChoiceEntity choiceEntity2 = item.mChoiceEntities;
        // 数据未变化时不重复刷新
        if (choiceEntity2 == null || !choiceEntity2.equals(choiceEntity)) {
            // A null item entity also lands here, so the view is cleared and left without choices.
            lvChoice.clearData();
            boolean hasContent = false;
            if (choiceEntity2 != null) {
                for (ChoiceItemEntity choiceItem : choiceEntity2.choiceItems) {
                    // Stops at the first choice with a non-empty name or pic; an empty choiceItems
                    // list leaves hasContent false and so takes the updateViewSort path.
                    hasContent = !TextUtils.isEmpty(choiceItem.name) || !TextUtils.isEmpty(choiceItem.pic);
                    if (hasContent) {
                        break;
                    }
                }
                if (hasContent) {
                    //针对存在内容做处理
                    lvChoice.udpateView(choiceEntity2);
                } else {
                    //针对无内容做处理
                    lvChoice.updateViewSort(choiceEntity2);
                }
            }
        }
        // Set on every bind, so an isReading change on an equal entity still shows.
        lvChoice.setChoiceTextColor(ContextCompat.getColor(holder.getItemView().getContext(), item.isReading ? com.ixnevel.mockexam.R.color.colorMockExamReading : com.ixnevel.mockexam.R.color.colorMockExamDefault));
    }

}
