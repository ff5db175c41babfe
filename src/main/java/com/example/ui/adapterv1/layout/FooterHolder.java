/*
 * Adds a load-more footer to a RecyclerView and fires a listener as the user nears the end of the
 * list. create inflates the footer; attachTo wraps the adapter in a HeaderFooterAdapter, adds the
 * footer and registers this object as a scroll listener. The loading flag gates requests:
 * showLoading sets it before onLoadMore runs, and the caller must call showComplete before another
 * request can fire.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.adapterv1.HeaderFooterAdapter;

/**
 * RecyclerView的FooterView
 * <br>1.如何使用：初始化RecyclerView的时候使用FooterHolder.create(this, recyclerView).attachTo(recyclerView, adapter)
 * <br/>2.加载更多完成以后调用showComplete()方法
 */
public class FooterHolder extends RecyclerView.OnScrollListener {
    private boolean loading;//正在读取中
    private Context context;
    private HeaderFooterAdapter wrappedAdapter;
    private OnLoadMoreListener listener;
    private View footerView;
    private View loadingView;
    private TextView loadingText;

    /**
     * The listener is cast to Context for inflation, so it must be a Context, such as an Activity,
     * or a ClassCastException is thrown.
     */
    private FooterHolder(OnLoadMoreListener l, RecyclerView rv) {
        this.listener = l;
        this.footerView = createFooterView((Context) l, rv);
    }

    public static FooterHolder create(OnLoadMoreListener l, RecyclerView rv) {
        FooterHolder footerHolder = new FooterHolder(l, rv);
        footerHolder.context = (Context) l;
        return footerHolder;
    }

    private View createFooterView(Context context, RecyclerView rv) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.adapter_layout_common_footer, rv, false);
        loadingView = view.findViewById(R.id.id_adapter_footer_loading);
        loadingText = (TextView) view.findViewById(R.id.id_adapter_footer_text);
        // Because the footer is created already loading, no onLoadMore fires until showComplete
        // has been called once.
        showLoading();
        return view;
    }

    public void attachTo(RecyclerView rv, RecyclerView.Adapter adapter) {
        // A null adapter or one that is already a HeaderFooterAdapter is left alone, and then no
        // scroll listener is registered either.
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter)) {
            wrappedAdapter = new HeaderFooterAdapter(adapter);
            addFooter();
            rv.swapAdapter(wrappedAdapter, true);
            rv.addOnScrollListener(this);
        }
    }

    /**
     * Requires attachTo to have created wrappedAdapter; the footer-count check stops a second call
     * from adding a duplicate footer.
     */
    public void addFooter() {
        if (wrappedAdapter.getFooterCount() == 0) {
            wrappedAdapter.addFooterView(footerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager clm = (LinearLayoutManager) lm;
            int lastVisibleItem = clm.findLastVisibleItemPosition();
            int visibleItemCount = clm.getChildCount();
            int totalItemCount = clm.getItemCount();
            // load more when within 3 items of the end
            if (!loading && totalItemCount > 0 && visibleItemCount > 0 && (lastVisibleItem = lastVisibleItem + 3) >= totalItemCount) {
                showLoading();
                listener.onLoadMore();
            }
        }
    }

    public void showLoading() {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.txt_adapter_loading);
    }

    public void showComplete() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        loadingText.setText(R.string.txt_adapter_loading_full_complete);
    }

    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
