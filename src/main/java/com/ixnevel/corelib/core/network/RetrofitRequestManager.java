/*
 * Runs a single Observable that emits a BaseEntity and reports the result to an ObserverCallback.
 * Callers set the source and callback, then call subscribe. On failure the inner observer gives
 * user feedback first: a 401 code triggers the app's logout listener, and any other code shows a
 * centred toast. The callback then gets the original error. RequestResultCallback adapts text
 * results into empty, success and numeric-status failure cases.
 */
package com.ixnevel.corelib.core.network;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.observer.BaseCurrencyObserver;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.listener.LogoutListener;
import com.galnerex.data.app.AppHolder;

/**
 * 用于单个retrofit网络请求操作管理
 */
public class RetrofitRequestManager<BASE_ENTITY> {
    public static final String TAG = "RetrofitRequestNew";
    private static final int NUMBER_OF_REGISTER = 1;
    private Context mContext;

    private Observable<BaseEntity<BASE_ENTITY>> mSourceObservable;

    /**
     * Created on the first subscribe and reused by later calls, so resubscribing feeds the same
     * observer.
     */
    private RetrofitRequestObserver mJukuObserver;

    private ObserverCallback<BASE_ENTITY> mObserverCallback;

    public RetrofitRequestManager(Context context) {
        this.mContext = context;
    }

    public Observable<BaseEntity<BASE_ENTITY>> getSourceObservable() {
        return mSourceObservable;
    }

    public void setSourceObservable(Observable<BaseEntity<BASE_ENTITY>> sourceObservable) {
        this.mSourceObservable = sourceObservable;
    }

    public void setObserverCallback(ObserverCallback<BASE_ENTITY> observerCallback) {
        mObserverCallback = observerCallback;
    }

    /**
     * No-op when no source is set. No schedulers are applied here, so the source must already be
     * on the threads the callback needs.
     */
    public void subscribe() {
        if (mSourceObservable != null) {
            if (null == mJukuObserver) {
                mJukuObserver = new RetrofitRequestObserver();
            }
            mSourceObservable.subscribe(mJukuObserver);
        }
    }

    private class RetrofitRequestObserver extends BaseCurrencyObserver<BaseEntity<BASE_ENTITY>,BASE_ENTITY> {

        @Override public void onSuccess(BASE_ENTITY t) {
            if (mObserverCallback != null) {
                mObserverCallback.onSuccess(t);
            }
        }

        /**
         * Feedback is given only when both a callback and a context exist, and nothing happens
         * without a callback.
         */
        @Override public void onFailure(String errCode, String msg,boolean isNetError) {
            if (mObserverCallback != null) {
                if (mContext != null){
                    boolean status = AppHolder.getInstance().isShowServerMessage();
                    String serverMsg = status ? msg : "网络异常，请检查网络";
                    // Example: for a network error with isShowServerMessage false, the toast shows
                    // the fixed "网络异常，请检查网络" text; with it true, the toast shows msg. A
                    // non-network error always shows msg.
                    String realMsg = isNetError ?serverMsg :msg;
                    // A 401 calls the logout listener instead of showing a toast.
                    if ("401".equals(errCode)){
                        LogoutListener logoutListener = AppHolder.getInstance().getLogoutListener();
                        if (logoutListener != null){
                            logoutListener.onLogout();
                        }
                    }else {
                        ToastUtils.showCenterToast(realMsg);
                    }
                }
                // The callback receives the original msg even when the toast showed the
                // replacement text.
                mObserverCallback.onFailure(errCode,msg,isNetError);
            }
        }
    }

    /**
     * Callback for requests whose data is text: empty data is reported as onDataEmpty, a failure
     * with its status as a number (-1 when it has none).
     */
    public abstract static class RequestResultCallback implements ObserverCallback<String> {
        public abstract void onRequestSuccess(String data);

        public abstract void onDataEmpty();

        public abstract void onRequestFail(int code, String msg);

        @Override
        public void onSuccess(String data) {
            // Both null and "" count as empty.
            if (TextUtils.isEmpty(data)) {
                onDataEmpty();
            } else {
                onRequestSuccess(data);
            }
        }

        @Override
        public void onFailure(String code, String msg, boolean netError) {
            int status;
            // "404" becomes 404, while a null or non-numeric code such as "timeout" becomes -1.
            // The netError flag is not passed on.
            try {
                status = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                status = -1;
            }
            onRequestFail(status, msg);
        }
    }
}
