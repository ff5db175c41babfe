/*
 * Pages through the finished-work list for the view and polls the server for finished papers still
 * waiting for a score. loadFinishedList fetches a page, drops responses without data, unwraps them
 * and passes the list to onListLoaded. That step queues at most one waiting item per page in
 * pendingResults and calls ensurePolling. A Timer thread then calls queryScoreState every minute,
 * updating queued items in the view until each is scored. Polling ends once the queue is empty or
 * the view detaches, and the next loaded page can start it again.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import com.galnerex.data.app.AppHolder;
import com.galnerex.task.ui.view.FinishWorkView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 已完成作业
 */

public class FinishedWorkPresenter extends XSCommonPresenter<FinishWorkView> {

    /**
     * Page number of the last request. A refresh resets it to 1 and a load-more increments it
     * before the request. A failed load-more decrements it again, so a retry asks for the same
     * page.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean hasMore = true;

    /**
     * Items waiting for a score, keyed by result id. The main thread writes to it and the timer
     * thread reads it, hence the synchronized map; iterating over it still needs an explicit lock
     * on the map.
     */
    private Map<String, XSFinishWorkList.DataBean> pendingResults = Collections.synchronizedMap(new HashMap<>());
    /**
     * Whether a polling timer is live. It is only read and written inside the synchronized
     * ensurePolling and stopPolling, so two timers are not started at once.
     */
    private boolean                                timerRunning;

    /**
     * Example: page 3 with hasMore true and isRefresh false requests page 4, and if that fails
     * page goes back to 3. With isRefresh true, page 1 is requested even when hasMore is false.
     */
    public void loadFinishedList(boolean isRefresh) {
        if (isRefresh || hasMore) {
            if (isRefresh) {
                page = 1;
            } else {
                page += 1;
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("access-token", AppHolder.get().getAccessToken());
            param.put("page", String.valueOf(page));
            Api.instance()
                    .getTaskService()
                    .getFinishWorkList(param)
                    .filter(FinishedWorkDataPredicate.getInstance())
                    .map(FinishedWorkDataUnwrapper.getInstance())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver() {
                        @Override
                        public void onNext(Object o) {
                            onListLoaded((XSFinishWorkList) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        public void onListLoaded(XSFinishWorkList list) {
                            if (list != null && list.data != null) {
                                // Compares against the page size the server reports. With pageSize
                                // 20, 20 items mean more may follow, while 13 items mean this was
                                // the last page.
                                hasMore = list.data.size() == list.pageSize;
                                //一次只取一个处理
                                for(XSFinishWorkList.DataBean  dataBean : list.data){
                                    // An item waits for a score when completed is non-zero,
                                    // scoreStatus is 0 and pagerId is not "0". Only the first such
                                    // item on this page is queued.
                                    if(XSNumberFormatUtils.stringFormatInt(dataBean.completed) != 0
                                            && XSNumberFormatUtils.stringFormatInt(dataBean.scoreStatus) == 0
                                            && !TextUtils.equals(dataBean.pagerId,"0")){
                                        pendingResults.put(dataBean.id, dataBean);
                                        break;
                                    }
                                }
                                FinishedWorkPresenter.this.ensurePolling();
                                FinishedWorkPresenter.this.showList(list);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            if (!isRefresh) {
                                page -= 1;
                            }
                            FinishedWorkPresenter.this.showEmpty();
                        }

                        @Override
                        public void onComplete() {
                            FinishedWorkPresenter.this.hideLoading();
                        }
                    });
        } else {
            hideLoading();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.stopRefresh();
        }
    }

    private void showList(XSFinishWorkList list) {
        if (isAttached()) {
            mUIOption.showFinishWorkList(list);
        }
    }

    /**
     * 开始轮询检查是否有 待更新的结果
     */
    private Timer startPolling() {
        // The task first runs 60 seconds after scheduling and then every 60 seconds, on the
        // timer's own background thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.error("start   "+pendingResults.toString());
                // The timer cancels itself when the view has detached or nothing is left to query.
                // Calling cancel from inside run makes this the last run.
                if (isAttached()) {
                    if (pendingResults.isEmpty()) {
                        stopPolling(timer);
                    } else {
                        LogUtils.error(pendingResults.toString());
                        queryScoreState();
                    }
                } else {
                    stopPolling(timer);
                }
            }
        }, 60 * 1000, 60 * 1000);
        return timer;
    }

    private synchronized void stopPolling(Timer timer) {
        timer.cancel();
        timerRunning = false;
    }

    private Timer refreshTimer;

    private synchronized void ensurePolling() {
        if (!pendingResults.isEmpty() && !timerRunning) {
            refreshTimer = startPolling();
            timerRunning = true;
        }
    }

    /**
     * Runs on the timer thread and sends every queued id as an indexed parameter. For example, ids
     * a and b give result_id[0]=a and result_id[1]=b, in the map's iteration order. The lock keeps
     * the main thread from changing the map mid-iteration.
     */
    private void queryScoreState() {
        HashMap param = new HashMap<>();
        int index = 0;
        synchronized (pendingResults) {
            for (String id : pendingResults.keySet()) {
                param.put("result_id[" + index + "]", id);
                index++;
            }
        }
        Api.instance()
                .getTaskService()
                .requestTaskPaperScoreState(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        onStateLoaded((BaseEntity) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Each returned state is matched to its queued bean by result id, and ids that
                    // are not queued are skipped. The bean is updated in place and redrawn even
                    // while still unscored, which refreshes its countdown. It leaves the queue
                    // only when score_status is not "0", so an unscored item is queried again on
                    // the next tick.
                    public void onStateLoaded(BaseEntity<List<XSTaskPaperStateEntity>> entity) {
                        List<XSTaskPaperStateEntity> data = entity.data;
                        if (data != null) {
                            for (XSTaskPaperStateEntity state : data) {
                                String resultId = state.getResult_id();
                                XSFinishWorkList.DataBean resultBean = pendingResults.get(resultId);
                                if (resultBean == null) {
                                    continue;
                                }
                                resultBean.score = state.getScore();
                                String scoreStatus = state.getScore_status();
                                resultBean.scoreStatus = scoreStatus;
                                resultBean.countDown = XSNumberFormatUtils.stringFormatInt(state.getCount_down());
                                FinishedWorkPresenter.this.showScoredItem(resultBean);
                                if (!TextUtils.equals(scoreStatus, "0")) {
                                    pendingResults.remove(resultId);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showScoredItem(XSFinishWorkList.DataBean result) {
        if (isAttached()) {
            mUIOption.showItemUpdate(result);
        }
    }

    private void showEmpty() {
        if (isAttached()) {
            mUIOption.showEmptyOrNetworkError();
        }
    }
}
