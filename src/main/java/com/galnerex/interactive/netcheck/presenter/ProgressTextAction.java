/*
 * Carries a percentage to the main thread, held in the field named index: action() calls
 * dispatchProgress, which shows the number as text; updateProgress posts one with (index + 1) *
 * 100 / items.size().
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class ProgressTextAction implements UIThreadUtil.OnMainAction {
    private final NetCheckPresenter presenter;
    private final int index;

    private ProgressTextAction(NetCheckPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    public static UIThreadUtil.OnMainAction of(NetCheckPresenter presenter, int index) {
        return new ProgressTextAction(presenter, index);
    }

    @Override
    public void action() {

        presenter.dispatchProgress(index);
    }
}
