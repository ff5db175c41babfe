/*
 * Routes each data object to the ItemTypeDelegate registered for its exact runtime class, both to
 * choose its view type and to bind it. Lookups use getClass on a HashMap, so a subclass needs its
 * own entry. An unmapped class throws IllegalArgumentException.
 */
package com.example.ui.adapterv1;

import java.util.HashMap;
import java.util.List;

public class ItemDelegatesManager {

    private static final String TAG = ItemDelegatesManager.class.getSimpleName();
    private HashMap<Class, ItemTypeDelegate> mHandlers = new HashMap<>();

    public void setItemDelegates(HashMap<Class, ItemTypeDelegate> handlers) {
        // Keeps the given map itself, replacing the previous one.
        this.mHandlers = handlers;
    }

    public void handleItem(Object itemData, ItemAdapter.ItemHolder itemHolder, int position) {
        Class itemDataCls = itemData.getClass();
        ItemTypeDelegate itemTypeDelegate = mHandlers.get(itemDataCls);
        if (itemTypeDelegate == null) {
            throw new IllegalArgumentException("no handler ItemDataDelegates");
        }
        itemTypeDelegate.handlerWayForItem(itemData, itemHolder, position);
    }



    public int getItemType(List itemDatas, int position) {
        // position must be a valid index into itemDatas.
        Object itemData = itemDatas.get(position);
        ItemTypeDelegate itemDelegate = mHandlers.get(itemData.getClass());
        if (itemDelegate == null) {
            throw new IllegalArgumentException("itemDataDelegates.getItemType error");
        }
        return itemDelegate.getItemType(itemDatas, position);
    }
}
