/*
 * Binds the recording row of an open-question detail: it tints the row background, puts the play
 * icon on the RecordProgress2 view and attaches a RecordClickListener for that item and view.
 */
package com.galnerex.interactive.ui.answer.open;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;

import java.util.List;

public class RecordItemBinder implements ItemTypeDelegate {

    /**
     * Created and tinted with colorPrimary once in the constructor; the same Drawable instance is
     * set on every row this binder binds.
     */
    private Drawable playIcon;

    @Override
    public void handlerWayForItem(Object o, ItemHolder holder, int position) {
        bindItem((OpenQuestionItem) o, holder, position);
    }

    public RecordItemBinder() {
        int color = R.color.colorPrimary;
        playIcon = XSResourceUtil.getDrawableCompat(R.drawable.ic_play_play_2);
        XSResourceUtil.setDrawablesTint(playIcon, color);
    }

    @Override
    public int getItemType(List source, int position) {
        return R.layout.item_open_qoestion_detail_record;
    }

    public void bindItem(OpenQuestionItem data, ItemHolder holder, int i) {
        View baseLayout = holder.getView(R.id.base_layout);
        Drawable background = baseLayout.getBackground();
        XSResourceUtil.setDrawablesTint(background, R.color.color_f9f9f9);
        baseLayout.setBackgroundDrawable(background);
        RecordProgress2 progress = (RecordProgress2) holder.getView(R.id.myRp);
        progress.setImageDrawable(playIcon);
        // A new listener is made on each bind, so it always refers to the item from the latest
        // bind of this view.
        progress.setOnClickListener(RecordClickListener.create(this, data, progress));

    }
}
