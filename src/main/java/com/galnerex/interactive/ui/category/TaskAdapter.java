/*
 * Uses a TaskItem's type field as its view type, and falls back to the superclass for all other
 * items. To create a holder for a given type, it finds the first row with that type and asks the
 * delegates for that row's layout.
 */
package com.galnerex.interactive.ui.category;

import android.view.ViewGroup;

import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemAdapter;

public class TaskAdapter extends EmptyAwareAdapter {

    @Override
    public ItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAdapter.ItemHolder holder;
        int position = findTaskItemOfType(viewType);
        if (position >= 0) {
            // The holder is created from the delegate's view type for the row of this item.type.
            holder = super.onCreateViewHolder(parent, mItemDataDelegates.getItemType(mTList, position));
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = mTList.get(position);
        if (data instanceof TaskItem) {
            TaskItem item = (TaskItem) data;
            return item.type;
        }
        return super.getItemViewType(position);
    }

    /**
     * Linear scan that returns the index of the first TaskItem whose type equals viewType, or -1
     * if none matches.
     */
    private int findTaskItemOfType(int viewType) {
        for (int i = 0; i < mTList.size(); i++) {
            Object data = mTList.get(i);
            if (data instanceof TaskItem && ((TaskItem) data).type == viewType) {
                return i;
            }
        }
        return -1;
    }


}
