/*
 * Click listener bound to one row of a SelectableAdapter, capturing the row's icon, entity and
 * bind-time position. A click first asks the adapter to move the selection, and the adapter's
 * listener is told only when that call reports a change.
 */
package com.example.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.example.ui.model.PopupEntity;

final class ItemClickWrapper implements View.OnClickListener {

    private final SelectableAdapter adapter;
    private final PopupEntity itemData;
    private final ImageView icon;
    private final int position;

    private ItemClickWrapper(SelectableAdapter adapter, ImageView icon, PopupEntity itemData, int position) {
        this.adapter = adapter;
        this.icon = icon;
        this.itemData = itemData;
        this.position = position;
    }

    public static View.OnClickListener create(SelectableAdapter adapter, ImageView icon, PopupEntity itemData, int position) {
        return new ItemClickWrapper(adapter, icon, itemData, position);
    }

    @Override
    public void onClick(View v) {
        // Re-tapping the row that is already selected returns false, so no callback fires.
        boolean performClick = adapter.updateSelection(icon, itemData, position);
        if (performClick && adapter.mOnItemClickListener != null) {
            adapter.mOnItemClickListener.onItemClick(v, adapter.clickId, itemData, position);
        }
    }

}
