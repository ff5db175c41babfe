/*
 * Error consumer that swallows every throwable so subscribers can ignore failures; instance()
 * returns a new object on each call.
 */
package com.ixnevel.corelib.core.network.observer;

import io.reactivex.functions.Consumer;

/**
 * Des: 忽略所有请求失败的错误
 */

public class XSErrorConsumer implements Consumer<Throwable> {

    public static XSErrorConsumer instance() {
        return new XSErrorConsumer();
    }

    @Override
    public void accept(Throwable e) {

    }


}
