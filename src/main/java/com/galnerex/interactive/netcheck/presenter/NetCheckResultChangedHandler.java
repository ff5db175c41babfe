/*
 * Adapts an RxJava Consumer to NetCheckPresenter: each emitted value is cast to Integer and handed
 * to the owner's notifyResultChanged.
 */
package com.galnerex.interactive.netcheck.presenter;

import io.reactivex.functions.Consumer;

final class NetCheckResultChangedHandler implements Consumer  {
    private final NetCheckPresenter owner;

    private NetCheckResultChangedHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static Consumer create(NetCheckPresenter owner) {
        return new NetCheckResultChangedHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // A non-Integer emission fails this cast with ClassCastException, which propagates out of
        // accept.
        owner.notifyResultChanged((Integer) object);
    }
}
