/*
 * Maps adapter positions, in order, onto an optional header block, then either the empty view
 * (when one is set and the data is empty) or the data rows. After those come an optional footer
 * block and, only in the data case, a loading row. getItemCount and getItemViewType derive this
 * layout from the same fields, and onCreateViewHolder and onBindViewHolder act on the type it
 * returns. Binding the loading row fires the load-more listener, guarded by mLoadingMoreEnable
 * until notifyDataChangedAfterLoadMore or setNewData clears it. Subclasses supply only convert,
 * for data rows.
 */
package com.galnerex.common.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout, an optional header and footer block, an empty view shown
 * while there is no data, and a loading row that asks the listener for the next page.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemHolder> {
    /**
     * View type ids; they must stay distinct from 0, which getItemViewType returns for data rows.
     */
    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    private final int mLayoutResId;
    /**
     * Stored by reference, not copied; getData returns this same list, and
     * notifyDataChangedAfterLoadMore appends to it.
     */
    private List<T> mData;
    /**
     * All header views are stacked in one vertical LinearLayout, and all footer views in another,
     * so each block takes a single adapter position.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private View mLoadingView;
    /**
     * -1 means no page size has been set, which keeps the loading row hidden (see isLoadMore).
     */
    private int mPageSize = -1;
    /**
     * mNextLoadEnable says whether another page may be requested; mLoadingMoreEnable is true while
     * a request is outstanding, so rebinding the loading row does not ask again.
     */
    private boolean mNextLoadEnable;
    private boolean mLoadingMoreEnable;
    private BaseRequestCallBack mRequestLoadMoreListener;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        // A null list becomes an empty ArrayList, so later size and addAll calls always have a
        // list.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(ItemHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Load-more is turned back on only when a listener exists, while the outstanding-request
        // flag is cleared in either case.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
        }
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(BaseRequestCallBack requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Without a page size from the other overload, mPageSize stays -1 and isLoadMore stays false.
     */
    public void openLoadMore(boolean enable) {
        this.mNextLoadEnable = enable;
    }

    /**
     * The loading row shows once the data holds at least pageSize items.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        this.mPageSize = pageSize;
        this.mNextLoadEnable = enable;
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    /**
     * Ends the current page load; isNextLoad says whether another page may be asked for.
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mNextLoadEnable = isNextLoad;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        // Appends the page to the current list before refreshing; addAll throws if data is null.
        mData.addAll(data);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // newBlock only builds the container; the header itself is added on the next line,
            // whether or not the block is new.
            mHeaderLayout = newBlock(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            mHeaderLayout = null;
            notifyDataSetChanged();
        }
    }

    public View getHeaderLayout() {
        return mHeaderLayout;
    }

    public int getHeaderLayoutCount() {
        // Always 0 or 1, because all headers share one block.
        return mHeaderLayout == null ? 0 : 1;
    }

    public void addFooterView(View footer) {
        // Adding a footer turns load-more off, so no loading row follows the footer until
        // setNewData or notifyDataChangedAfterLoadMore turns it back on.
        mNextLoadEnable = false;
        if (mFooterLayout == null) {
            mFooterLayout = newBlock(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            mFooterLayout = null;
            notifyDataSetChanged();
        }
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    private LinearLayout newBlock(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams lets the block serve directly as a holder's item view.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private boolean isLoadMore() {
        // All four conditions must hold. With a page size of 20, a list of 19 items shows no
        // loading row, while 20 or more shows one.
        return mNextLoadEnable && mPageSize != -1 && mRequestLoadMoreListener != null
                && mData.size() >= mPageSize;
    }

    private boolean isShowEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        int count = getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
        // The empty view and the loading row never both appear, and the empty view wins. For
        // example, 1 header, empty data, an empty view and 1 footer give 3 positions.
        if (isShowEmpty()) {
            count++;
        } else if (isLoadMore()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (isShowEmpty()) {
            // While the empty view shows, the only position after it is the footer.
            return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (index < mData.size()) {
            return 0;
        }
        index -= mData.size();
        // For example, 1 header, 5 items, a footer and load-more on give: 0 header, 1 to 5 data, 6
        // footer and 7 loading.
        return index < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /**
     * In a grid, the header, footer, empty and loading rows take the whole width; data rows one span each.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return new ItemHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return new ItemHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return new ItemHolder(detach(mEmptyView));
            case LOADING_VIEW:
                // With no loading view set, a blank View still fills the position, so binding it
                // can still trigger the request.
                View loading = mLoadingView != null ? mLoadingView : new View(parent.getContext());
                return new ItemHolder(detach(loading));
            default:
                return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
        }
    }

    /**
     * Each of the header, footer, empty and loading types reuses one view for every holder of that
     * type, so the view is first removed from any parent it still has, because a view can have
     * only one parent.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                // The flag makes the request fire once per page, and it stays set until
                // notifyDataChangedAfterLoadMore or setNewData clears it.
                if (!mLoadingMoreEnable) {
                    mLoadingMoreEnable = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                // The data index skips the header block: with a header, position 3 binds
                // mData.get(2).
                final int index = position - getHeaderLayoutCount();
                if (mOnItemClickListener != null) {
                    // A new listener is attached on each bind, so a recycled holder reports the
                    // index it is bound to now.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, index);
                        }
                    });
                }
                convert(holder, mData.get(index));
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Asked for the next page when the loading row comes into view.
     */
    public interface BaseRequestCallBack {
        void onLoadMoreRequested();
    }
}
