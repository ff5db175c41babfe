/*
 * Adapts an RxJava Consumer to NetCheckPresenter: each emitted value is cast to Integer and passed
 * to the owner's signalDescription.
 */
package com.galnerex.interactive.netcheck.presenter;

import io.reactivex.functions.Consumer;

final class NetCheckSignalHandler implements Consumer  {
    private final NetCheckPresenter owner;

    private NetCheckSignalHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static Consumer create(NetCheckPresenter owner) {
        return new NetCheckSignalHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // A non-Integer emission fails this cast with ClassCastException, which propagates out of
        // accept.
        owner.signalDescription((Integer) object);
    }
}
