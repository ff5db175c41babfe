/*
 * Abstract RxJava observer that turns stream errors into user feedback and then calls onComplete.
 * onError passes the throwable to handleXSException, which logs the user out for token-invalid
 * errors and sends all others to handleNetError. handleNetError then shows a toast chosen by the
 * error type. Subclasses supply onSubscribe, onNext and onComplete, and onComplete runs on both
 * the success and the error path.
 */
package com.ixnevel.corelib.core.network.observer;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.google.gson.JsonParseException;
import com.ixnevel.corelib.core.network.error.XSException;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.data.listener.ToastListener;
import com.galnerex.data.app.AppHolder;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * Des: 统一处理网络错误的观察者
 */
public abstract class XSObserver<T> implements Observer<T> {
    /**
     * Server, client and unknown XS errors share handleNetError; a token-invalid error shows no
     * toast, and any other throwable also has its stack trace printed.
     */
    private void handleXSException(Throwable e) {
        if (e instanceof XSServerException) {
            handleNetError(e);
        } else if (e instanceof XSNetWorkException) {
            handleNetError(e);
        } else if (e instanceof XSUnKnowException) {
            handleNetError(e);
        } else if (e instanceof XSTokenInvalidException) {
            XSSpUtil.logout();
        } else {
            handleNetError(e);
            e.printStackTrace();
        }
    }

    /**
     * XS errors go to the app's ToastListener with their status and message, so a client error
     * built from a response arrives as code 0 with an empty message. Other types map to fixed
     * toast texts, and a NullPointerException shows nothing.
     */
    private void handleNetError(Throwable e) {
        if (e instanceof XSException) {
            XSException xsException = ((XSException) e);
            int code = xsException.status;
            String msg = xsException.msg;
            // Example: a server error whose msg is empty falls back to the code and message of its
            // attached response, if there is one.
            if (TextUtils.isEmpty(msg) && xsException instanceof XSServerException) {
                if (((XSServerException) xsException).mResponse != null) {
                    code = ((XSServerException) xsException).mResponse.code();
                    msg = ((XSServerException) xsException).mResponse.message();
                }
            }
            ToastListener listener = AppHolder.getInstance().getToastListener();
            if (listener != null) {
                listener.showToast(code, msg);
            }


        } else if (e instanceof UnknownHostException) {
            ToastUtils.showCenterToast("请检查网络是否连接");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showCenterToast("网络连接超时");
        } else if (e instanceof JSONException || e instanceof JsonParseException) {
            ToastUtils.showCenterToast("暂不支持当前版本");
        } else if (e instanceof NullPointerException) {
            //忽略

        } else {
            ToastUtils.showCenterToast("网络请求失败");
        }
    }

    @Override
    public abstract void onSubscribe(Disposable d);

    @Override
    public abstract void onNext(T value);

    @Override
    public void onError(Throwable e) {
        handleXSException(e);
        onComplete();
    }

    @Override
    public abstract void onComplete();
}
