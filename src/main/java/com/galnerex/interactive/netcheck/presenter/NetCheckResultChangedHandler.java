package com.galnerex.interactive.netcheck.presenter;

final class NetCheckResultChangedHandler implements c.a.d.f  {
    private final NetCheckPresenter owner;

    private NetCheckResultChangedHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static c.a.d.f create(NetCheckPresenter owner) {
        return new NetCheckResultChangedHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // Throws ClassCastException for any non-Integer value before the owner is reached.
        owner.notifyResultChanged((Integer) object);
    }
}
