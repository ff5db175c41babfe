/*
 * Binds a SectionData to the sentence-title layout. It shows the section's name or, when there is
 * none, a fixed prefix followed by the formatted section index.
 */
package com.galnerex.interactive.ui.sentencedetail;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;

import java.util.List;

public class SectionTitleItem implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        bindSectionTitle((SectionData) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_layout_sentence_title;
    }

    public void bindSectionTitle(SectionData data, ItemAdapter.ItemHolder holder, int position) {
        final XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section = data.section;
        // With a null section nothing is set, so the text view keeps whatever it showed before.
        if (section != null) {
            TextView textView = (TextView) holder.getView(AppResources.IdIds.id_sentence_title_tv);
            String sectionName = section.getSection_name();
            if (!TextUtils.isEmpty(sectionName)) {
                textView.setText(sectionName);
            } else {
                // The format places sectionIndex after the fixed prefix; that index text comes
                // from SectionData.create and is already one-based.
                textView.setText(String.format("\u5bf9\u8bdd%s", data.sectionIndex));
            }
        }
    }

}
