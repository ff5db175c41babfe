/*
 * Paged list adapter that feeds first-load, refresh and load-more results into the recycler and
 * swaps the empty, error, loading and no-more views. refreshUIAccordingToTheCorrectState and
 * refreshUIAccordingToTheErrorState route on the StateAdapter constants to the set…AndUpdateView
 * methods, which keep mCurrentCounter as the item count after the last batch. A failed load-more
 * is flagged at once and flagged again three seconds later through mAdapterHandler.
 */
package com.example.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.image.FooterViewFactory;
import com.example.ui.widget.state2.EmptyStateView;
import com.example.ui.widget.state2.ErrorStateView;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends EmptyViewAdapter<T> {
    private static final int PAGE_SIZE = 10;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the adapter, so the
     * message sent by setLoadingError's worker thread is handled there.
     */
    private Handler mAdapterHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // What 1 is the only message sent, from setLoadingError after its delay.
                case 1:
                    //显示加载失败的布局
                    notifyDataChangedAfterLoadMore(true);
                    break;
                default:
            }
            return true;
        }
    });
    /**
     * Item count after the last applied batch; setLoadingDatasAndUpdateView compares it with the
     * list size to detect the end of paging.
     */
    protected int mCurrentCounter;

    public LoadMoreAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
        setLoadingView(setBottomLoadingView());
    }

    @Override
    public void openLoadMore(boolean enable) {
        openLoadMore(PAGE_SIZE, enable);
    }

    /**
     * 接口请求数据的个数
     */
    public int getLoadMoreSize() {
        return PAGE_SIZE;
    }


    /**
     * 初次显示数据的view
     */
    public int setNewDatasList(List<T> data) {
        // Replaces the data, drops footers such as the no-more footer and reopens load-more.
        // Returns the list size as the new counter.
        setNewData(data);
        removeAllFooterView();
        openLoadMore(PAGE_SIZE, true);
        return data == null ? 0 : data.size();
    }

    /**
     * 加载更多的view
     */
    public int setLoadingDatas(List<T> data) {
        notifyDataChangedAfterLoadMore(data, true);
        // Returns the size after appending, e.g. 10 existing rows plus 10 loaded gives 20.
        return getData().size();
    }

    public void setEmptyDataView() {
        EmptyStateView emptyStateHolder = new EmptyStateView(mBaseContext, getEmptyView());
        emptyStateHolder.iconRes = 0;
        emptyStateHolder.title = mBaseContext.getString(R.string.app_name);
        emptyStateHolder.subTitle = mBaseContext.getString(R.string.app_name);
        setEmptyView(emptyStateHolder);
    }

    public void setErrorDataView() {
        ErrorStateView emptyStateHolder = new ErrorStateView(mBaseContext, getEmptyView());
        emptyStateHolder.iconRes = 0;
        emptyStateHolder.title = mBaseContext.getString(R.string.app_name);
        emptyStateHolder.subTitle = mBaseContext.getString(R.string.app_name);
        setEmptyView(emptyStateHolder);
    }

    /**
     * 底部加载的View
     */
    public View setBottomLoadingView() {
        return FooterViewFactory.createEmptyProgressView(mBaseContext);
    }

    /**
     * 底部无数据的View
     */
    public View setBottomNoLoadingView(ViewGroup parent) {
        return FooterViewFactory.createNotLoadingView(mBaseContext, parent);
    }


    public int setNewDatasAndUpdateView(List<T> data) {
        // On null or empty input only the empty view is shown; the old list and mCurrentCounter
        // stay as they were, and that counter is returned.
        if (data == null || data.size() == 0) {
            setEmptyDataView();
        } else {
            mCurrentCounter = setNewDatasList(data);
        }
        return mCurrentCounter;
    }

    public int setRefreshDatasAndUpdateView(List<T> data) {
        // Unlike the first-load path, the list is still replaced afterwards, so an empty refresh
        // clears the old rows and leaves the counter at 0.
        if (data == null || data.size() == 0) {
            setEmptyDataView();
        }
        mCurrentCounter = setNewDatasList(data);
        return mCurrentCounter;
    }


    /**
     * data must not be null, and view must have a ViewGroup parent, which hosts the no-more
     * footer.
     */
    public int setLoadingDatasAndUpdateView(List<T> data, View view) {
        // Example: with counter 10 and 10 rows, an empty batch gives 10 == 10 and ends paging; a
        // batch of 5 gives 15 and is appended.
        if (mCurrentCounter == (getData().size() + data.size())) {
            notifyDataChangedAfterLoadMore(false);
            View footView = setBottomNoLoadingView((ViewGroup) view.getParent());
            addFooterView(footView);
        } else {
            mCurrentCounter = setLoadingDatas(data);
        }
        return mCurrentCounter;
    }

    public void setLoadingError() {
        // The false flag is set right away; a worker thread then sleeps 3000 ms and sends message
        // 1, so the handler repeats the call with true.
        notifyDataChangedAfterLoadMore(false);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAdapterHandler.sendEmptyMessage(1);
            }
        }.start();

    }


    /***
     * 数据展示性方法
     * @param state  refresh  toLoad
     */
    public void refreshUIAccordingToTheCorrectState(int state, List<T> beans, View view) {
        switch (state) {
            case StateAdapter.REFRESH_STATE_INIT:
                mCurrentCounter = setNewDatasAndUpdateView(beans);
                break;
            case StateAdapter.REFRESH_STATE_REFRESH:
                mCurrentCounter = setRefreshDatasAndUpdateView(beans);
                break;
            case StateAdapter.REFRESH_STATE_LOAD:
                mCurrentCounter = setLoadingDatasAndUpdateView(beans, view);
                break;
            default:
                //默认的情况
        }

    }

    /***
     * 当发生错误的时候回来调用的方法
     */
    public void refreshUIAccordingToTheErrorState(int state) {
        // The first load always shows the error view. A refresh shows it only when the list is
        // empty, so existing rows are kept. Every other state, load-more included, goes to
        // setLoadingError.
        if (state == StateAdapter.REFRESH_STATE_INIT) {
            setErrorDataView();
        } else if (state == StateAdapter.REFRESH_STATE_REFRESH) {
            if (getData() == null || getData().size() <= 0) {
                setErrorDataView();
            }
        } else {
            setLoadingError();
        }
    }
}
