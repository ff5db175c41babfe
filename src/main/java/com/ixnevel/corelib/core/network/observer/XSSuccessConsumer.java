/*
 * Consumer that accepts only BaseEntity values and otherwise throws XSNotSupportException with the
 * value's text. Status "1000" calls onSuccess, "401" and "4000" only log the entity as an error,
 * and any other status is dropped without a log. accept is final, so subclasses cannot bypass this
 * dispatch.
 */
package com.ixnevel.corelib.core.network.observer;

import io.reactivex.functions.Consumer;

import com.ixnevel.corelib.core.network.error.XSNotSupportException;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

/**
 * Des: 请求成功时回调,其它状态只打印日志
 */

public abstract class XSSuccessConsumer<T> implements Consumer<T> {
    @Override
    public final void accept(T t) throws Exception {
        if (!(t instanceof BaseEntity)) {
            throw new XSNotSupportException(t.toString());
        }

        switch (((BaseEntity) t).status) {
            case "1000":
                onSuccess(t);
                break;
            case "401":
                LogUtils.error(t.toString());
                break;
            case "4000":
                LogUtils.error(t.toString());
                break;
            default:
                break;
        }
    }

    public abstract void onSuccess(T t);
}
