/*
 * Wraps a presenter so that, once posted through UIThreadUtil, action() calls dispatchFinished,
 * which shows the completed state; instances are made only through of().
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class CheckFinishAction implements UIThreadUtil.OnMainAction {
    private final NetCheckPresenter presenter;

    private CheckFinishAction(NetCheckPresenter presenter) {
        this.presenter = presenter;
    }

    public static UIThreadUtil.OnMainAction of(NetCheckPresenter presenter) {
        return new CheckFinishAction(presenter);
    }

    @Override
    public void action() {
        presenter.dispatchFinished();
    }
}
