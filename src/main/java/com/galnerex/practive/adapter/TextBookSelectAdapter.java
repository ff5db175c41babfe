/*
 * Replaces its list through DiffUtil, so only changed rows are notified instead of the whole list.
 * The constructor turns off the empty view and the first-loading state before initStates runs.
 */
package com.galnerex.practive.adapter;

import android.support.v7.util.DiffUtil;

import com.example.ui.adapterv1.EmptyLoadingAdapter;
import com.galnerex.practive.adapter.item.TextBookSelectItem;

import java.util.List;

public class TextBookSelectAdapter extends EmptyLoadingAdapter {

    public TextBookSelectAdapter() {
        isShowEmpty = false;
        mIsFirstLoading = false;
        initStates();
    }

    public void setData(final List newList) {
        // The true argument asks DiffUtil to detect moves, so reordered rows are dispatched as
        // moves rather than as removes and inserts.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mTList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items match only by reference. A new list holding equal but distinct
                // TextBookSelectItem objects is therefore treated as removes and inserts, not as
                // changes.
                return mTList.get(oldItemPosition) == newList.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldObj = mTList.get(oldItemPosition);
                Object newObj = newList.get(newItemPosition);
                if (oldObj instanceof TextBookSelectItem
                        && newObj instanceof TextBookSelectItem) {
                    // Two TextBookSelectItems count as unchanged only when both are selected. If
                    // both are unselected, the row is reported as changed and is rebound.
                    return ((TextBookSelectItem) oldObj).selected
                            && ((TextBookSelectItem) newObj).selected;
                }
                return oldObj.equals(newObj);
            }
        }, true);
        // The list is swapped before dispatch so the notified adapter reads the new list's size
        // and items. isShowEmpty is forced off again for the same pass.
        mTList = newList;
        isShowEmpty = false;
        result.dispatchUpdatesTo(this);
    }
}
