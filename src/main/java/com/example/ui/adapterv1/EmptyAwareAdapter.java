/*
 * Item adapter over a list of mixed objects that chooses layouts and binding per data class
 * through ItemDelegatesManager, and can show a single row in place of the whole list. That row is
 * a first-load layout while mIsFirstLoading is set and FIRST_LOAD_LAYOUT is non-zero. It is an
 * empty row bound by the mEmptyPair delegate once isShowEmpty is set. While the adapter is
 * attached, its observer sets isShowEmpty after any change that leaves the list empty, and each
 * add override clears the flag before adding.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

public class EmptyAwareAdapter extends ItemAdapter<Object> {


    protected ItemDelegatesManager mItemDataDelegates;
    protected boolean mIsFirstLoading = false;

    @Override
    public void addAll(List adds) {
        // Cleared first, so that once items arrive the count and view types cover real rows again.
        hideEmptyType();
        super.addAll(adds);
    }

    @Override
    public void addAll(List adds, int index) {
        hideEmptyType();
        super.addAll(adds, index);
    }


    @Override
    public void add(Object add) {
        hideEmptyType();
        super.add(add);
    }

    @Override
    public void add(Object add, int index) {
        hideEmptyType();
        super.add(add, index);
    }

    private void hideEmptyType() {
        if (isShowEmpty) {
            isShowEmpty = false;
        }
    }

    private void showEmpty() {
        // Only turns the flag on; clearing it is left to the add methods.
        if (isEmptyData()) {
            isShowEmpty = true;
        }
    }

    protected boolean isShowEmpty;
    /**
     * first is the data handed to the empty row; second is the delegate that gives it a type and
     * binds it.
     */
    private Pair<?, ? extends ItemTypeDelegate> mEmptyPair;


    public EmptyAwareAdapter() {
        mItemDataDelegates = new ItemDelegatesManager();
    }

    public void addItemDelegate(HashMap<Class, ItemTypeDelegate> handler) {
        mItemDataDelegates.setItemDelegates(handler);
    }


    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (mIsFirstLoading) {
            // The first bind after loading starts clears the flag, so later binds take the normal
            // paths.
            bindFirstView(holder);
        } else {
            if (isShowEmpty) {
                if (mEmptyPair == null) {
                    throw new IllegalArgumentException("no  empty params");
                }
                Object itemData = mEmptyPair.first;
                ItemTypeDelegate callBack = mEmptyPair.second;
                // Bound at position 0 because this is the only row.
                callBack.handlerWayForItem(itemData, holder, 0);
            } else {
                super.onBindViewHolder(holder, position);
            }
        }
    }

    protected void bindFirstView(ItemHolder holder) {
        mIsFirstLoading = false;
    }


    @Override
    protected void bindDataToView(ItemHolder holder, Object itemData, int position) {
        if (mItemDataDelegates == null) {
            throw new IllegalArgumentException("no handler way");
        }
        mItemDataDelegates.handleItem(itemData, holder, position);
    }


    /**
     * 0 means no first-load layout, and shouldShowFirstLoading then stays false.
     */
    private int FIRST_LOAD_LAYOUT = 0;

    public void setFirstLayout(int loadLayout) {
        this.FIRST_LOAD_LAYOUT = loadLayout;
    }

    public void setEmptyLayout(Pair<?, ? extends ItemTypeDelegate> emptyPair) {
        this.mEmptyPair = emptyPair;
    }


    @Override
    protected int getItemType(int position) {

        int returnType = -1;
        if (shouldShowFirstLoading()) {
            returnType = FIRST_LOAD_LAYOUT;
        } else if (isShowEmpty && mEmptyPair != null) {
            ItemTypeDelegate ItemTypeDelegate = mEmptyPair.second;
            // The delegate receives the data list, which is empty at this point, and the position.
            returnType = ItemTypeDelegate.getItemType(mTList, position);
        } else {

            if (mItemDataDelegates == null) {
                throw new IllegalArgumentException("No layout item ");
            }
            returnType = mItemDataDelegates.getItemType(mTList, position);
        }
        return returnType;
    }

    private boolean shouldShowFirstLoading() {
        return mIsFirstLoading && FIRST_LOAD_LAYOUT != 0;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The adapter observes its own change notifications, so the empty flag follows every
        // notify call made while attached.
        registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
    }


    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            showEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            showEmpty();
        }
    };

    @Override
    public int getItemCount() {
        // Either single row counts as one item; otherwise the count comes from the base list.
        return (!shouldShowFirstLoading() && !(isShowEmpty && mEmptyPair != null)) ? super.getItemCount() : 1;
    }

    public int getSpanSize(int position, RecyclerView.LayoutManager layoutManager) {
        return 1;
    }

    public boolean isEmptyData() {
        return (mTList == null || mTList.isEmpty());
    }


}
