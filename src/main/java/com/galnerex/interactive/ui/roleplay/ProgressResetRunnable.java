/*
 * Runnable that cancels a RecordProgress2 animation. The role-play binder posts it to the view, so
 * the cancel runs on a later pass of the UI message queue, after the current bind has finished.
 */
package com.galnerex.interactive.ui.roleplay;

import com.example.ui.widget.RecordProgress2;

final class ProgressResetRunnable implements   Runnable {
    private final RecordProgress2 progress;

    private ProgressResetRunnable(RecordProgress2 progress) {
        this.progress = progress;
    }

    public static Runnable create(RecordProgress2 progress) {
        return new ProgressResetRunnable(progress);
    }

    @Override
    public void run() {
        progress.cancelAnimation();
    }
}
