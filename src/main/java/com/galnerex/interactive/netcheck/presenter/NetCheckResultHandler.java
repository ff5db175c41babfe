/*
 * Adapts an RxJava Consumer to NetCheckPresenter: each emitted value is cast to Integer and passed
 * to the owner's updateResult.
 */
package com.galnerex.interactive.netcheck.presenter;

import io.reactivex.functions.Consumer;

final class NetCheckResultHandler implements Consumer  {
    private final NetCheckPresenter owner;

    private NetCheckResultHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static Consumer create(NetCheckPresenter owner) {
        return new NetCheckResultHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // A non-Integer emission fails this cast with ClassCastException, which propagates out of
        // accept.
        owner.updateResult((Integer) object);
    }
}
