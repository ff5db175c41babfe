/*
 * Binds a HelpItem entry into a help row: getItemType returns one fixed layout id whatever the
 * position, and handlerWayForItem casts the entry and fills two text views and two image views
 * from its fields.
 */
package com.galnerex.interactive.netcheck.adapter;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.interactive.AppResources;

import java.util.List;

public class HelpItemDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        HelpItem helpItem = (HelpItem) item;
        bindHelp(helpItem, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_net_help;
    }

    /**
     * Copies des1 and des2 into the two text views and icon and posIcon into the two image views,
     * one field per view id.
     */
    public void bindHelp(HelpItem item, ItemAdapter.ItemHolder holder, int position) {

        holder.setText(AppResources.IdIds.des1Tv, item.des1);
        holder.setText(AppResources.IdIds.des2Tv, item.des2);
        holder.setImage(AppResources.IdIds.iconIv, item.icon);
        holder.setImage(AppResources.IdIds.posIconIv, item.posIcon);
    }
}
