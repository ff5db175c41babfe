/*
 * Keeps a list of items for a RecyclerView, turns each row's view type into an inflated layout,
 * and leaves the filling of each row to bindDataToView. The add, addAll and clear methods change
 * the list and then send the matching notify call, so the list and the shown rows stay in step.
 * onBindViewHolder attaches the optional click listener before binding each row, and ItemHolder
 * caches the views looked up by id so that repeated binds do not search the tree again.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter: holds the items, and its view type is the layout id that
 * onCreateViewHolder inflates. Subclasses bind one item in bindDataToView.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

    /**
     * Subclasses can read this list; changing it directly skips the notify calls that the add and
     * clear methods send.
     */
    protected List<T> mTList = new ArrayList<>();

    private ItemClickListener<T> mItemClickListener;

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void addAll(List<T> adds) {
        // The old size is the position of the first new row; with 3 items and 2 added, rows 3 and
        // 4 are reported as inserted.
        int start = mTList.size();
        mTList.addAll(adds);
        notifyItemRangeInserted(start, adds.size());
    }

    public void addAll(List<T> adds, int index) {
        // index must lie in 0..size, or List.addAll throws before any notify is sent.
        mTList.addAll(index, adds);
        notifyItemRangeInserted(index, adds.size());
    }

    public void add(T add) {
        mTList.add(add);
        // After add, the new item is at size - 1.
        notifyItemInserted(mTList.size() - 1);
    }

    public void add(T add, int index) {
        mTList.add(index, add);
        notifyItemInserted(index);
    }

    public void clear() {
        mTList.clear();
        // Every row is reported changed, since a cleared list leaves no range to name.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mTList.get(position);
    }

    @Override
    public int getItemCount() {
        return mTList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Forwards to getItemType, whose value onCreateViewHolder uses directly as a layout id.
        return getItemType(position);
    }

    /**
     * The layout id for the row at position.
     */
    protected int getItemType(int position) {
        // Subclasses override this to return a layout resource id, because that value is what gets
        // inflated for the row.
        return 0;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemType; attachToRoot is false because RecyclerView
        // adds the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // The item is captured when the row is bound, while the position given to the listener is
        // read at click time and can differ after inserts.
        final T item = mTList.get(position);
        // Listeners are set only while one is registered, so rows bound before
        // setItemClickListener get them when next bound.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onClick(v, holder, item, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemClickListener.onLongClick(v, holder, item, holder.getAdapterPosition());
                    // Returning true consumes the long press, so the plain click does not also
                    // fire.
                    return true;
                }
            });
        }
        bindDataToView(holder, item, position);
    }

    protected abstract void bindDataToView(ItemHolder holder, T itemData, int position);

    public interface ItemClickListener<T> {
        void onClick(View view, ItemHolder holder, T itemData, int position);

        void onLongClick(View view, ItemHolder holder, T itemData, int position);
    }

    /**
     * Row holder that caches the views it has looked up by id.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Per-row cache of views found by id; a null result is not cached, so a missing id is
         * searched again on each call.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        public ItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast is to the type the caller expects; a mismatch surfaces as ClassCastException
         * where the result is used.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public <V extends View> V findView(int viewId) {
            return getView(viewId);
        }

        public <V extends View> V findViewById(int viewId) {
            return getView(viewId);
        }

        public View getItemView() {
            return itemView;
        }

        public View getConvertView() {
            return itemView;
        }

        public int getItemPosition() {
            return getAdapterPosition();
        }

        /**
         * The setters return the holder so calls can be chained on one row.
         */
        public ItemHolder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public ItemHolder setTextColor(int viewId, int color) {
            TextView view = getView(viewId);
            view.setTextColor(color);
            return this;
        }

        public ItemHolder setVisible(int viewId, boolean visible) {
            // GONE and not INVISIBLE, so a hidden view also gives up its space.
            getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ItemHolder setImage(int viewId, int imageRes) {
            ImageView view = getView(viewId);
            view.setImageResource(imageRes);
            return this;
        }
    }
}
