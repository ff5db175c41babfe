/*
 * Binds a plain String list entry into a header row: getItemType returns the same layout id for
 * every position, and handlerWayForItem casts the entry and sets it as the headerTv text.
 */
package com.galnerex.interactive.netcheck.adapter;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.interactive.AppResources;

import java.util.List;

public class HeaderItemDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        String helpItem = (String) item;
        bindHeader(helpItem, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_net_help_solve_net;
    }

    public void bindHeader(String item, ItemAdapter.ItemHolder holder, int position) {

        holder.setText(AppResources.IdIds.headerTv, item);
    }
}
