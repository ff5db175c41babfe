package com.galnerex.interactive.netcheck.presenter;

final class NetCheckSelectHandler implements c.a.d.f  {
    private final NetCheckPresenter owner;

    private NetCheckSelectHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static c.a.d.f create(NetCheckPresenter owner) {
        return new NetCheckSelectHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // Throws ClassCastException if the emitted value is not an Integer.
        owner.selectItem((Integer) object);
    }
}
