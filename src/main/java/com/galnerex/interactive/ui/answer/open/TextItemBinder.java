/*
 * Binds a typed text answer into the open-question text row: it tints the row's existing
 * background with the color_f9f9f9 resource and shows the item's answer string.
 */
package com.galnerex.interactive.ui.answer.open;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.adapter.InputItem;

import java.util.List;

public class TextItemBinder implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object o, ItemHolder holder, int position) {
        // Casts without checking, so the adapter must route only InputItem objects to this
        // delegate.
        bindItem((InputItem) o, holder, position);
    }

    @Override
    public int getItemType(List source, int position) {
        // The layout id doubles as the view type for every position.
        return R.layout.item_open_question_detail_text;
    }

    public void bindItem(InputItem data, ItemHolder holder, int i) {
        View baseLayout = holder.getView(R.id.base_layout);
        Drawable background = baseLayout.getBackground();
        XSResourceUtil.setDrawablesTint(background, R.color.color_f9f9f9);
        baseLayout.setBackgroundDrawable(background);
        holder.setText(R.id.text, data.answer);
    }

}
