/*
 * Wraps another RecyclerView adapter and places header views before its rows and footer views
 * after them, in one position space. View types are split into bands starting at
 * Integer.MIN_VALUE, so onCreateViewHolder can tell the three kinds apart. Headers start at the
 * minimum, footers 10 above it, and inner types are shifted by a per-class offset starting 20
 * above it. The observer relays every inner change shifted by the header count. On a
 * GridLayoutManager, headers and footers span the full width.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = HeaderFooterAdapter.class.getSimpleName();

    private final static int ITEM_TYPE_HEAD_START = Integer.MIN_VALUE;

    private final static int ITEM_TYPE_FOOTER_START = Integer.MIN_VALUE + 10;

    private final static int ITEM_TYPE_INNER_START = Integer.MIN_VALUE + 20;

    private RecyclerView.Adapter mInnerAdapter;

    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            // Any full refresh of the inner adapter refreshes the whole wrapper, headers and
            // footers included.
            Log.d(TAG, "onChanged() called");
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            Log.d(TAG, "onItemRangeChanged() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeChanged(positionStart, itemCount);
            // Inner positions are shifted past the headers, e.g. with 2 headers an inner change at
            // 0 is reported at 2.
            notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Log.d(TAG, "onItemRangeInserted() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            Log.d(TAG, "onItemRangeRemoved() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            Log.d(TAG, "onItemRangeMoved() called with: fromPosition = [" + fromPosition + "], toPosition = [" + toPosition + "], itemCount = [" + itemCount + "]");
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            int headerViewsCount = getHeaderCount();
            notifyItemMoved(fromPosition + headerViewsCount, toPosition + headerViewsCount);
        }
    };

    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    /**
     * Maps an inner adapter class to its type offset, assigned once per class.
     */
    private Map<Class, Integer> mItemTypeMap = new HashMap<>();

    private int mSpanSize = 1;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        setInnerAdapter(adapter);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 inner rows and 1 footer: positions 0–1 get MIN_VALUE and
        // MIN_VALUE+1, and positions 2–4 get the inner type plus the offset. Position 5 gets
        // footer start + 5 − 2 − 3, which is the footer start.
        int view_type = 0;
        int numHeaders = getHeaderCount();
        if (position < numHeaders) {
            view_type = ITEM_TYPE_HEAD_START + position;
        } else {
            int adjPosition = position - numHeaders;
            int adapterCount = mInnerAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                int typeOffset = getInnerItemTypeOffset();
                view_type = mInnerAdapter.getItemViewType(adjPosition) + typeOffset;
            } else {
                view_type = ITEM_TYPE_FOOTER_START + position - numHeaders - adapterCount;
            }
        }
        return view_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Bands are checked in order: a value below the end of the header band is a header, and a
        // value below the end of the footer band is a footer. Anything else has its offset removed
        // and goes to the inner adapter.
        if (viewType < getHeaderCount() + ITEM_TYPE_HEAD_START) {
            // Subtracting the band start recovers the index into the view list.
            return new HeaderViewHolder(mHeaderViews.get(viewType - ITEM_TYPE_HEAD_START));
        } else if (viewType < (getFooterCount() + ITEM_TYPE_FOOTER_START)) {
            return new HeaderViewHolder(mFooterViews.get(viewType - ITEM_TYPE_FOOTER_START));
        } else {
            int innerItemTypeOffset = getInnerItemTypeOffset();
            return mInnerAdapter.onCreateViewHolder(parent, viewType - innerItemTypeOffset);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int numHeaders = getHeaderCount();
        // Header and footer views arrive already built, so only inner positions are forwarded,
        // with the header count subtracted.
        if (position >= numHeaders) {
            int adjPosition = position - numHeaders;
            if (adjPosition < mInnerAdapter.getItemCount()) {
                mInnerAdapter.onBindViewHolder(holder, adjPosition);
            }
        }
    }


    /**
     * Adds the view as a footer.
     */
    public void addFooterView(View view) {
        // No change notification is sent here.
        mFooterViews.add(view);
    }


    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    public int getInnerItemCount() {
        return mInnerAdapter.getItemCount();
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    private void setInnerAdapter(RecyclerView.Adapter adapter) {
        // Detaches the observer from any previous inner adapter, so its changes stop being
        // relayed.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }

        mInnerAdapter = adapter;
        Class adapterClass = mInnerAdapter.getClass();
        if (!mItemTypeMap.containsKey(adapterClass)) {
            registerItemType(adapterClass);
        }

        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    private void registerItemType(Class adapterClass) {
        // The first class gets MIN_VALUE + 20; a second would get MIN_VALUE + 120.
        int typeOffset = ITEM_TYPE_INNER_START + (mItemTypeMap.size()) * 100;
        mItemTypeMap.put(adapterClass, typeOffset);
    }

    private int getInnerItemTypeOffset() {
        Class adapterClass = mInnerAdapter.getClass();
        // Unboxes the stored offset; the class was registered in setInnerAdapter.
        return mItemTypeMap.get(adapterClass);
    }

    /**
     * Plain holder for header and footer views, which need no binding.
     */
    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With mSpanSize 1 the range covers exactly the inner rows. With 2 headers and
                    // 3 rows, positions 2–4 get getSpanSize and all others get the full span
                    // count.
                    return (position >= getHeaderCount()
                            && position <= getInnerItemCount() + getHeaderCount() - mSpanSize) ?
                            HeaderFooterAdapter.this.getSpanSize(position, gridLayoutManager) : gridLayoutManager.getSpanCount();
                }
            });

            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    protected int getSpanSize(int position, GridLayoutManager layoutManager) {
        // Span used for inner rows; subclasses can override it per position.
        return mSpanSize;
    }

}
