package com.galnerex.interactive.netcheck.presenter;

final class NetCheckSignalHandler implements c.a.d.f  {
    private final NetCheckPresenter owner;

    private NetCheckSignalHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static c.a.d.f create(NetCheckPresenter owner) {
        return new NetCheckSignalHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // Throws ClassCastException if the emitted value is not an Integer.
        owner.signalDescription((Integer) object);
    }
}
