/*
 * Binds a comment string into the open-question comment row: it tints the existing background of
 * base_layout with the color_f9f9f9 resource, then sets the text.
 */
package com.galnerex.interactive.ui.answer.open;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

public class CommentItemBinder implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object o, ItemHolder holder, int position) {
        // The adapter must pass a String for this row type; anything else throws
        // ClassCastException.
        bindItem((String) o, holder, position);
    }

    @Override
    public int getItemType(List source, int position) {
        return R.layout.item_open_question_detail_comment;
    }

    public void bindItem(String data, ItemHolder holder, int i) {
        View baseLayout = holder.getView(R.id.base_layout);
        Drawable background = baseLayout.getBackground();
        XSResourceUtil.setDrawablesTint(background, R.color.color_f9f9f9);
        // The tinted drawable is assigned back as the row background.
        baseLayout.setBackgroundDrawable(background);
        holder.setText(R.id.commentTv, data);
    }

}
