/*
 * Adapter delegate that binds a SentenceTitleItem to its title row. It uses the content's name
 * when there is one and otherwise a string formatted from the item's chineseIndex.
 */
package com.galnerex.interactive.ui.answer.detail;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

public class SentenceTitleDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        bindTitle((SentenceTitleItem) item, holder, position);
    }

    @Override
    public int getItemType(List list, int index) {
        // Every position gets this one layout id as its view type.
        return R.layout.item_layout_sentence_title;
    }


    public void bindTitle(SentenceTitleItem item, ItemAdapter.ItemHolder holder, int position) {
        XSTextAnswerDetailEntity.ContentBean contentBean = item.contentBean;
        // A null contentBean leaves the title view unchanged.
        if (contentBean != null) {
            TextView titleView = (TextView) holder.getView(R.id.id_sentence_title_tv);
            String pianName = contentBean.getPian_name();
            // A null or empty name falls back to the formatted index.
            if (!TextUtils.isEmpty(pianName)) {
                titleView.setText(pianName);
            } else {
                titleView.setText(String.format("", item.chineseIndex));
            }
        }
    }
}
