package com.galnerex.interactive.netcheck.presenter;

final class NetCheckItemChangedHandler implements c.a.d.f  {
    private final NetCheckPresenter owner;

    private NetCheckItemChangedHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static c.a.d.f create(NetCheckPresenter owner) {
        return new NetCheckItemChangedHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // Throws ClassCastException for any non-Integer value before the owner is reached.
        owner.notifyItemChanged((Integer) object);
    }
}
