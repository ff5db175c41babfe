/*
 * Wraps NetCheckPresenter as a UIThreadUtil.OnMainAction, so running the action calls the owner's
 * finishCheck.
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class NetCheckMainAction implements UIThreadUtil.OnMainAction {
    private final NetCheckPresenter owner;

    private NetCheckMainAction(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static UIThreadUtil.OnMainAction create(NetCheckPresenter owner) {
        return new NetCheckMainAction(owner);
    }

    @Override
    public void action() {
        owner.finishCheck();
    }
}
