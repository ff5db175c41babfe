/*
 * RxJava observer for responses wrapped in BaseEntity. Status "1000" delivers the data to
 * onSuccess. Any other status goes to onFailure with the server's status and message and isError
 * false. A stream error goes to onFailure with code "4000", the exception message and isError
 * true.
 */
package com.ixnevel.corelib.core.network.observer;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

public abstract class BaseCurrencyObserver<T extends BaseEntity<R>, R> implements Observer<T>, ObserverCallback<R> {
    private static final String TAG = "CaiDouObserver";
    private Context mContext;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T value) {
        LogUtils.debug("onNext: " + value);
        if ("1000".equals(value.status)) {
            onSuccess(value.data);
        } else {
            onFailure(value.status, value.msg, false);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.debug("onError: " + e);
        onFailure("4000", e.getMessage(), true);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(R result);

    public abstract void onFailure(String code, String error, boolean isError);
}
