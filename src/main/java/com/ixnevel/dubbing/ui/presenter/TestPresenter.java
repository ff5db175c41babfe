/*
 * Builds the query parameters for the first page of a dubbing-video list request (token, period,
 * type, page and page size), creates two observers whose callbacks are all empty, and then shows a
 * centered toast.
 */
package com.ixnevel.dubbing.ui.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.app.AppHolder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TestPresenter {


    /**
     * Creates a new presenter on every call; no instance is cached or shared.
     */
    public static TestPresenter instance() {
        return new TestPresenter();
    }


    public void getInfo() {
        // Every value is stored as a string, so numbers are converted by concatenation; for
        // example, -7 + "" becomes "-7".
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AppHolder.getInstance().getAccessToken());
        map.put("period", 0 + "");
        map.put("type", -7 + "");
        map.put("page", 1 + "");
        map.put("num", 20 + "");
        Observer<Response<ResponseBody>> subscriber = new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Response<ResponseBody> response) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        // Only onSubscribe, onNext and onComplete are overridden here, so error handling is
        // whatever XSObserver itself supplies.
        new XSObserver<BaseEntity<DubbingVideoListData>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseEntity<DubbingVideoListData> dubbingVideoListDataBaseEntity) {

            }

            @Override
            public void onComplete() {

            }
        };

        ToastUtils.showCenterToast("abc");


    }
}
