/*
 * Adapts an RxJava Consumer to NetCheckPresenter: each emitted value is cast to Integer and handed
 * to the owner's notifyItemChanged.
 */
package com.galnerex.interactive.netcheck.presenter;

import io.reactivex.functions.Consumer;

final class NetCheckItemChangedHandler implements Consumer  {
    private final NetCheckPresenter owner;

    private NetCheckItemChangedHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static Consumer create(NetCheckPresenter owner) {
        return new NetCheckItemChangedHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // A non-Integer emission fails this cast with ClassCastException, which propagates out of
        // accept.
        owner.notifyItemChanged((Integer) object);
    }
}
