package com.galnerex.interactive.netcheck.presenter;

final class NetCheckResultHandler implements c.a.d.f  {
    private final NetCheckPresenter owner;

    private NetCheckResultHandler(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static c.a.d.f create(NetCheckPresenter owner) {
        return new NetCheckResultHandler(owner);
    }

    @Override
    public void accept(Object object) throws Exception {
        // Throws ClassCastException if the emitted value is not an Integer.
        owner.updateResult((Integer) object);
    }
}
