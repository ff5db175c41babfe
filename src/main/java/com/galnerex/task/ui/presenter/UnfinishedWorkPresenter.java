/*
 * Loads the unfinished homework of the user's class. Without a usable class id, no request is made
 * and the view shows its empty state. Otherwise requestUnfinishedList fetches the list on an io
 * thread, drops responses without data, unwraps them and numbers the started items. loadList's
 * observer then shows the results on the main thread. Started tasks whose ids MockReUploadHelper
 * lists are removed before the view receives the started list.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;

import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.task.ui.view.UnFinishWorkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:未完成作业
 */

public class UnfinishedWorkPresenter extends XSCommonPresenter<UnFinishWorkView> {

    /**
     * Never changed, so every request asks for page 0.
     */
    private int page = 0;

    private List<String> taskIds = new ArrayList<>();

    /**
     * Parsed as null || (non-empty && not "0"). A null class id gives true, "" and "0" give false,
     * and "12" gives true.
     */
    public boolean hasUserId() {
        UserInfoManager userInfo = UserInfoManager.getInstance();
        return userInfo.getClassId() == null
                || !TextUtils.isEmpty(userInfo.getClassId())
                && !"0".equals(userInfo.getClassId());
    }

    @Override
    public void onStart() {
        // Without a usable class id no request is made. showEmpty shows the add-class card instead.
        if (!hasUserId()) {
            showEmpty();
        } else {
            loadList();
        }
    }

    /**
     * Repeats the class-id check, so calling this directly without onStart still shows the empty
     * state when the class is missing.
     */
    public void loadList() {
        if (!hasUserId()) {
            showEmpty();
        } else {
            XSObserver listener = new XSObserver() {

                @Override
                public void onNext(Object o) {
                    onListLoaded((XSUnFinishAppWorkListEntity) o);
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                public void onListLoaded(XSUnFinishAppWorkListEntity entity) {
                    List<XSUnFinishAppWorkListEntity.StartedBean> started = entity
                            .getStarted();
                    if (started == null) {
                        started = new ArrayList<>();
                    }
                    // The started list is always handed on, so the view refreshes; a response
                    // without one hands on an empty list. The not-started list is shown only when
                    // it is non-empty, otherwise the view keeps what it had.
                    UnfinishedWorkPresenter.this.showStartedList(started);
                    List<XSUnFinishAppWorkListEntity.NoStartBean> no_start = entity
                            .getNo_start();
                    if (no_start != null && !no_start.isEmpty()) {
                        UnfinishedWorkPresenter.this.showNoStartList(no_start);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // After the base handling, the view shows its network status.
                    super.onError(e);
                    UnfinishedWorkPresenter.this.showError();
                }

                @Override
                public void onComplete() {
                    UnfinishedWorkPresenter.this.hideLoading();
                }
            };
            // The source already subscribes on an io thread. observeOn moves delivery to the main
            // thread, where the listener touches the view.
            Observable<XSUnFinishAppWorkListEntity> activelyList = requestUnfinishedList();
            activelyList.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listener);
        }
    }

    private void showError() {
        if (isAttached()) {
            mUIOption.showNetworkStatus();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showNoStartList(
            List<XSUnFinishAppWorkListEntity.NoStartBean> list) {
        if (isAttached()) {
            mUIOption.showNotStartedList(list);
        }
    }

    /**
     * Filters the list in place before showing it. For each bean whose task id is in the helper's
     * list, the id is removed from that list and the bean is collected. So with ids [A] and beans
     * A, A, B, only the first A is collected. removeAll then drops the collected beans. With no
     * ids, the loop is skipped and the list is shown unchanged. Nothing is filtered or shown while
     * the view is detached.
     */
    private void showStartedList(
            List<XSUnFinishAppWorkListEntity.StartedBean> list) {
        if (isAttached()) {
            List<String> taskIds = MockReUploadHelper.getInstance(AppHolder
                    .get().getContext())
                    .getMockReUploadTaskIds();
            int size = taskIds.size();
            LogUtils.debug("taskIds.size: " + size);
            List<XSUnFinishAppWorkListEntity.StartedBean> temp = new ArrayList<>();
            if (size != 0) {
                for (XSUnFinishAppWorkListEntity.StartedBean bean : list) {
                    String task_id = bean.getTask_id();
                    if (taskIds.contains(task_id)) {
                        taskIds.remove(task_id);
                        temp.add(bean);
                    }
                }
            }
            LogUtils.debug("去除前list.size: " + list.size());
            list.removeAll(temp);
            LogUtils.debug("去除后list.size: " + list.size());
            mUIOption.showStartedList(list);
        }
    }

    /**
     * Stage order matters here. The predicate drops responses without data before the unwrapper
     * dereferences them, and the indexer numbers the started items before they reach the main
     * thread. The request carries the access token and the page.
     */
    private Observable<XSUnFinishAppWorkListEntity> requestUnfinishedList() {
        HashMap<String, String> param = new HashMap<>();
        param.put("access-token", AppHolder.get().getAccessToken());
        param.put("page", String.valueOf(page));
        return Api.instance()
                .getTaskService()
                .getUnFinishWorkList(param)
                .filter(UnfinishedWorkDataPredicate.getInstance())
                .map(UnfinishedWorkDataUnwrapper.getInstance())
                .doOnNext(UnfinishedWorkIndexer.getInstance())
                .subscribeOn(Schedulers.io());
    }

    /**
     * No class yet: the view drops the loading state and shows the add-class card.
     */
    private void showEmpty() {
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }
}
