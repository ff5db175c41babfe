/*
 * Shows the detail of one finished task result. Its id, category, memo, score and practice flag
 * are read from Intent extras in the constructor. loadDetail chooses the source: practice results
 * are built locally from those extras without any request, while other results are fetched from
 * the server by result id. loadRedoTask asks the server to redo the same result and wraps the
 * request in the view's loading state. Every view call is skipped while the view is detached.
 */
package com.galnerex.task.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.task.ui.adapter.DetailSummaryItem;
import com.galnerex.task.ui.view.RecordDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskDetailPresenter extends XSCommonPresenter<RecordDetailView> {
    private String  resultId;
    private int     categoryId;
    private String  memo;
    private int     score;
    private boolean isPractice;

    /**
     * Missing extras leave resultId and memo null, categoryId and score at -1, and isPractice
     * false. A score of -1 later means no summary row is added.
     */
    public TaskDetailPresenter(Intent intent) {
        resultId = intent.getStringExtra("task_detail.result_id");
        categoryId = intent.getIntExtra("task_detail.category_id", -1);
        memo = intent.getStringExtra("task_detail.memo");
        score = intent.getIntExtra("task_detail.score", -1);
        isPractice = intent.getBooleanExtra("task_detail.is_practice", false);
    }

    public boolean isPractice() {
        return isPractice;
    }

    public void loadDetail() {
        if (isPractice()) {
            buildPracticeResult();
        } else {
            fetchCompleteRecord();
        }
    }

    /**
     * 加載每一次的完成记录
     */
    private void fetchCompleteRecord() {
        Map<String, Object> map =
                AnswerHelper.buildResultIdParams(resultId);
        Api.instance()
                .getTaskService()
                .getCompleteRecordDetailWithResultId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {

                    @Override
                    public void onNext(Object o) {
                        onDetailLoaded((BaseEntity) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The payload goes to the view unchanged; unlike the practice path, no item
                    // list is built here.
                    public void onDetailLoaded(BaseEntity<XSCompleteWorkScoreDetailEntity> entity) {
                        XSCompleteWorkScoreDetailEntity result = entity.data;
                        TaskDetailPresenter.this.showCompleteDetail(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A failed request shows the network status in place of the detail.
                        TaskDetailPresenter.this.showLoadError();
                    }

                    // XSObserver.onError calls onComplete too, so the refresh indicator stops here
                    // after a failed response as well as after a successful one.
                    @Override
                    public void onComplete() {
                        TaskDetailPresenter.this.hideLoading();
                    }
                });
    }

    /**
     * Builds a mixed-type list in display order: summary row, practice detail, then memo. Example:
     * score 85 with an empty memo gives [DetailSummaryItem(categoryId, "85", 1), practice entity].
     * Score -1 with memo "x" gives [practice entity, "x"]. The practice entity is added in every
     * case.
     */
    private void buildPracticeResult() {
        List<Object> results = new ArrayList<>();
        if (score != -1) {
            results.add(new DetailSummaryItem(categoryId, String.valueOf(score), 1));
        }
        results.add(new XSPracticeCompleteWorkScoreDetailEntity(resultId, categoryId, score));
        if (!TextUtils.isEmpty(memo)) {
            results.add(memo);
        }
        showItems(results);
    }

    private void showItems(List<Object> items) {
        if (isAttached()) {
            mUIOption.showRecordList(items);
        }
    }

    private void showLoadError() {
        if (isAttached()) {
            mUIOption.showNetworkStatus();
        }
    }

    /**
     * Stops the pull-to-refresh indicator of the detail load. The redo request uses the view's
     * separate showLoading/hideLoading pair instead.
     */
    private void hideLoading() {
        if (isAttached()) {
            mUIOption.stopRefresh();
        }
    }

    private void showCompleteDetail(XSCompleteWorkScoreDetailEntity detailEntity) {
        if (isAttached()) {
            mUIOption.showWorkScoreDetail(detailEntity);
        }
    }

    public String getResultId() {
        return resultId;
    }

    /**
     * The loading indicator is shown before the request and hidden in onComplete, which
     * XSObserver.onError also calls. Errors are otherwise left to XSObserver's own onError.
     */
    public void loadRedoTask() {
        showRedoLoading();
        Map<String, Object> map =
                AnswerHelper.buildResultIdParams(resultId);
        Api.instance()
                .getTaskService()
                .requestRedoCategoryTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        onRedoLoaded((BaseEntity) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The redo payload is passed straight to the view, which decides how to act on
                    // it.
                    public void onRedoLoaded(BaseEntity<XSRedoEntity> entity) {
                        TaskDetailPresenter.this.showRedoEntity(entity.data);
                    }

                    @Override
                    public void onComplete() {
                        TaskDetailPresenter.this.hideRedoLoading();
                    }
                });
    }

    private void showRedoEntity(XSRedoEntity entity) {
        if (isAttached()) {
            mUIOption.showRedoResult(entity);
        }
    }

    private void hideRedoLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showRedoLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }
}
