/*
 * Pages through the practice record list for a PracticeRecordView. loadRecords(true) restarts at
 * page 1, and loadRecords(false) asks for the next page. Each response is mapped by
 * PracticeRecordMapper, cast to PracticeRecordEntity and passed to the view together with the
 * isRefresh flag. pageIndex and hasMore persist between calls, so each load-more depends on the
 * state the previous response left. View calls go through helpers that do nothing once the view is
 * detached.
 */
package com.galnerex.practive.presenter;

import com.galnerex.practive.ui.view.PracticeRecordView;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @title 练习记录
 */

public class PracticeRecordPresenter extends XSCommonPresenter<PracticeRecordView> {
    /**
     * 当前页码
     */
    private int pageIndex = 1;
    /**
     * False once a page came back with fewer than 20 items; after that, load-more calls only hide
     * the spinner until a refresh.
     */
    private boolean hasMore = true;

    /**
     * 练习记录
     *
     * @param isRefresh
     */
    public void loadRecords(boolean isRefresh) {
        if (!isRefresh && !hasMore) {
            hideLoading();
            return;
        }
        if (isRefresh) {
            pageIndex = 1;
        } else {
            // Advanced before the request is sent; onError steps it back, so a retried load-more
            // asks for the same page again.
            pageIndex++;
        }
        Api.instance().getPracticeService()
                .getPracticeRecordList(String.valueOf(pageIndex), "1")
                .map(PracticeRecordMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<Object>() {

                    @Override
                    public void onNext(@NonNull Object o) {
                        onRecordsLoaded((PracticeRecordEntity) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    private void onRecordsLoaded(PracticeRecordEntity entity) {
                        int total = entity.total;
                        List<PracticeRecordEntity.PracticeRecordItemBean> data = entity.data;
                        // 20 is the full-page size assumed here. A page of 7 ends paging and a
                        // page of 20 keeps it open, so a final page of exactly 20 costs one more
                        // request.
                        if (data.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        showRecords(data, isRefresh);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        // A refresh has already reset the index to 1, so only a load-more is
                        // rolled back.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        showError();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });

    }

    /**
     * The record page of the response envelope, taken out by PracticeRecordMapper.
     */
    static PracticeRecordEntity extractData(BaseEntity<PracticeRecordEntity> entity) {
        return entity.data;
    }

    private void showError() {
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showRecords(List<PracticeRecordEntity.PracticeRecordItemBean> data,
                             boolean append) {
        if (isAttached()) {
            mUIOption.showRecords(append, data);
        }
    }
}
