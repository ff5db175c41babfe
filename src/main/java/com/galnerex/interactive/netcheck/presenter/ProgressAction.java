/*
 * Carries a row index to the main thread: action() calls dispatchState with it, which asks the
 * view to refresh that row; notifyItemChanged posts one after each row update.
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class ProgressAction implements UIThreadUtil.OnMainAction {
    private final NetCheckPresenter presenter;
    private final int index;

    private ProgressAction(NetCheckPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    public static UIThreadUtil.OnMainAction of(NetCheckPresenter presenter, int index) {
        return new ProgressAction(presenter, index);
    }

    @Override
    public void action() {

        presenter.dispatchState(index);
    }
}
