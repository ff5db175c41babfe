/*
 * Bridges the sound engine's ready callback to the presenter: onReady counts down readyLatch,
 * releasing checkSoundEngine; since the latch starts at one, later calls change nothing.
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;

final class PresenterReadyListener implements XSSoundEngineHelper.OnReadyListener {
    private final NetCheckPresenter presenter;

    private PresenterReadyListener(NetCheckPresenter presenter) {
        this.presenter = presenter;
    }

    public static XSSoundEngineHelper.OnReadyListener of(NetCheckPresenter presenter) {
        return new PresenterReadyListener(presenter);
    }

    @Override
    public void onReady() {
        presenter.readyLatch.countDown();
    }
}
