/*
 * Binds the practice-type choice for a selected book. The word, sentence and predict areas each
 * get their own listener, which report the selection with type codes 1, 2 and 4 through
 * notifyCallback. The callback is read at click time, so it may be set after binding; while it is
 * null, clicks do nothing.
 */
package com.galnerex.practive.adapter.item;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextBookSelection;

import java.util.List;

/**
 * 选择书本结果（附图片）
 */
public class PracticeTypeItem implements ItemTypeDelegate {

    private TypeSelectCallback callback;

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        TextBookSelection selection = (TextBookSelection) item;
        bindItem(selection, holder, position);
    }

    public void setCallback(TypeSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.item_practice_pic;
    }

    public void bindItem(final TextBookSelection selection,
            ItemAdapter.ItemHolder holder, int position) {
        holder.getView(R.id.wordLl).setOnClickListener(
                WordClickListener.create(this, selection));
        holder.getView(R.id.sentLl).setOnClickListener(
                SentenceClickListener.create(this, selection));
        holder.getView(R.id.predLl).setOnClickListener(
                PredictClickListener.create(this, selection));

    }

    /**
     * Receives the selection and the type code of the area tapped.
     */
    public interface TypeSelectCallback {
        void onTypeSelected(TextBookSelection selection, int type);
    }

    /**
     * Package-visible so the three area listeners can reach it.
     */
    final void notifyCallback(TextBookSelection selection, int type) {
        if (callback != null) {
            callback.onTypeSelected(selection, type);
        }
    }

}
