/*
 * Uses the same logic as RolePlayAdapter: message rows report sentenceIndex as their view type,
 * and holder creation converts it into a delegate layout type.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.ViewGroup;

import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemAdapter;

public class RolePlayAdapterAlt extends EmptyAwareAdapter {
    public RolePlayAdapterAlt() {
        isShowEmpty = true;
    }

    @Override
    public ItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here viewType doubles as a list index. Only an in-range RolePlayMessage triggers the
        // delegate lookup; anything else is passed through unchanged.
        Object data = viewType >= 0 && viewType < mTList.size() ? mTList.get(viewType) : null;
        if (data instanceof RolePlayMessage) {
            RolePlayMessage message = (RolePlayMessage) data;
            viewType=mItemDataDelegates.getItemType(mTList,message.sentenceIndex);
            return super.onCreateViewHolder(parent, viewType);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size are handled by the superclass.
        Object data = position < mTList.size() ? mTList.get(position) : null;
        if (data instanceof RolePlayMessage) {
            RolePlayMessage message = (RolePlayMessage) data;
            return message.sentenceIndex;
        } else {
            return super.getItemViewType(position);
        }
    }
}
