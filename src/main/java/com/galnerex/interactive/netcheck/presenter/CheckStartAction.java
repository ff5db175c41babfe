/*
 * Posted by the presenter after a check step fails; when run through UIThreadUtil, action() calls
 * dispatchStopped, which shows the error state on the view.
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class CheckStartAction implements UIThreadUtil.OnMainAction {
    private final NetCheckPresenter presenter;

    private CheckStartAction(NetCheckPresenter presenter) {
        this.presenter = presenter;
    }

    public static UIThreadUtil.OnMainAction of(NetCheckPresenter presenter) {
        return new CheckStartAction(presenter);
    }

    @Override
    public void action() {

        presenter.dispatchStopped();
    }
}
