/*
 * Shows a single placeholder row for loading, empty or no-network instead of the list data, chosen
 * by the int field state. initStates builds three config/delegate pairs, records each delegate's
 * layout id as a view type and starts in the loading state. add and addAll switch to content when
 * real data arrives, while showEmpty2 and showNoNet act only when mTList is empty. In a
 * placeholder state getItemCount reports 1, getItemViewType returns the stored layout id and
 * onBindViewHolder hands the holder to that pair's delegate; in any other state the superclass
 * handles all three.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.R;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;

import java.util.List;

public class EmptyLoadingAdapter extends EmptyAwareAdapter {

    protected Pair<?, ? extends ItemTypeDelegate> emptyPair;
    protected Pair<?, ? extends ItemTypeDelegate> noNetPair;
    protected Pair<?, ? extends ItemTypeDelegate> loadingPair;

    protected int emptyLayout;
    private int noNetLayout;

    private int loadingLayout;

    public void setEmptyPair(Pair<?, ? extends ItemTypeDelegate> emptyPair) {
        this.emptyPair = emptyPair;
    }

    public void setLoadingPair(Pair<?, ? extends ItemTypeDelegate> loadingPair) {
        this.loadingPair = loadingPair;
    }

    public void setNoNetPair(Pair<?, ? extends ItemTypeDelegate> noNetPair) {
        this.noNetPair = noNetPair;
    }

    /**
     * Must run before a placeholder state is rendered, since checkStates throws while any of the
     * three pairs is null. The empty and no-network states both come from EmptyState.create, so
     * both get adapter_empty_layout and share one view type, while loading gets adapter_loading.
     * showLoading only sets the state and does not notify.
     */
    public void initStates() {
        EmptyConfig empty = new EmptyConfig();
        EmptyState emptyState = EmptyState.createNormalRecordRecordEmpty();
        empty.tipsRes = R.string.string_base_empty_title;
        Pair<EmptyConfig, EmptyState> emptyPair = Pair.create(empty, emptyState);
        emptyLayout = emptyState.getLayout();
        setEmptyPair(emptyPair);

        EmptyConfig netConfig = new EmptyConfig();
        EmptyState nonetState = EmptyState.createNoNetEmpty();
        netConfig.tipsRes = R.string.txt_tips_no_net;
        setNoNetPair(Pair.create(netConfig, nonetState));
        noNetLayout = nonetState.getLayout();

        EmptyConfig loadingC = new EmptyConfig();
        EmptyState loadiingS = EmptyState.createLoading();
        loadingC.tipsRes = R.string.txt_tips_no_net;
        setLoadingPair(Pair.create(loadingC, loadiingS));
        loadingLayout = loadiingS.getLayout();
        showLoading();
    }

    @Override
    public void addAll(List list) {
        if (!list.isEmpty()) {
            showContent();
        } else if (mTList.isEmpty()) {
            showEmpty2();
        }
        super.addAll(list);
    }

    @Override
    public void add(Object t) {
        if (t != null) {
            showContent();
        } else if (mTList.isEmpty()) {
            showEmpty2();
        }
        super.add(t);
    }

    @Override
    public void add(Object t, int position) {
        if (t != null) {
            showContent();
        }
        super.add(t, position);
    }

    /**
     * The field state starts at 0, and showContent sets 4; neither matches these constants, so
     * both fall to the superclass branches.
     */
    private static final int ITEM_LOADING = 1;
    private static final int ITEM_EMPTY = 2;
    private static final int ITEM_NO_NET = 3;

    private int state;

    @Override
    public void onBindViewHolder(final ItemAdapter.ItemHolder holder, int position) {
        switch (state) {
            case ITEM_NO_NET:
                checkStates();
                noNetPair.second.handlerWayForItem(noNetPair.first, holder, position);
                break;
            case ITEM_LOADING:
                checkStates();
                loadingPair.second.handlerWayForItem(loadingPair.first, holder, position);
                break;
            case ITEM_EMPTY:
                checkStates();
                emptyPair.second.handlerWayForItem(emptyPair.first, holder, position);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void showLoading() {
        setState(ITEM_LOADING);
    }

    /**
     * Example: with mTList holding 3 items this call does nothing, so data already shown is never
     * hidden behind the empty row.
     */
    public void showEmpty2() {
        if (mTList.isEmpty()) {
            setState(ITEM_EMPTY);
            notifyDataSetChanged();
        }
    }

    public void showNoNet() {
        if (mTList.isEmpty()) {
            setState(ITEM_NO_NET);
            notifyDataSetChanged();
        }
    }

    public void showContent() {
        setState(4);

    }

    private void setState(int loading) {
        if (state != loading) {
            state = loading;
        }
    }

    public int getDataCount() {
        return mTList.size();
    }

    @Override
    public int getItemCount() {
        switch (state) {
            case ITEM_EMPTY:
            case ITEM_NO_NET:
            case ITEM_LOADING:
                checkStates();
                return 1;
            default:
                return super.getItemCount();
        }
    }

    private void checkStates() {
        if (emptyPair == null) {
            throw new IllegalArgumentException("ErrorEmpty must be not null!");
        }
        if (noNetPair == null) {
            throw new IllegalArgumentException(" ErrorNoNet must be not null!");
        }
        if (loadingPair == null) {
            throw new IllegalArgumentException(" Loading must be not null!");
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (state) {
            case ITEM_NO_NET:
                checkStates();
                return noNetLayout;
            case ITEM_LOADING:
                checkStates();
                return loadingLayout;
            case ITEM_EMPTY:
                checkStates();
                return emptyLayout;
            default:
                return super.getItemViewType(position);
        }
    }
}
