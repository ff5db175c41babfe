/*
 * Runs on the main thread, posted by RecordSoundCallback when a recording exceeds its time limit.
 * It switches the record view to its animation, the same step a manual stop click takes.
 */
package com.galnerex.interactive.ui.roleplay;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class StopProgressAction implements UIThreadUtil.OnMainAction {
    private final RecordProgress2 progress;

    private StopProgressAction(RecordProgress2 progress) {
        this.progress = progress;
    }

    static UIThreadUtil.OnMainAction create(RecordProgress2 progress) {
        return new StopProgressAction(progress);
    }

    @Override
    public void action() {
        progress.startAnimation();
    }
}
