/*
 * Click handler that plays an item's recording through the item's player and drives a
 * RecordProgress2 while it plays. Taps are ignored while the player reports busy. The progress
 * view stays unclickable until playback completes or fails, and the reported duration sets the
 * progress time before the circle starts.
 */
package com.galnerex.interactive.ui.answer.detail;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;

final class PlayClickListener implements View.OnClickListener {

    private final SentenceDetailItem          item;
    private final RecordProgress2             progress;
    private final SentenceDetailDelegate      outerDelegate;

    /**
     * Factory that SentenceDetailDelegate uses to attach a new listener each time a row is bound.
     */
    public static View.OnClickListener create(SentenceDetailDelegate outerDelegate, SentenceDetailItem item, RecordProgress2 progress) {
        return new PlayClickListener(outerDelegate, item, progress);
    }

    private PlayClickListener(SentenceDetailDelegate outerDelegate, SentenceDetailItem item, RecordProgress2 progress) {
        this.outerDelegate = outerDelegate;
        this.item = item;
        this.progress = progress;
    }

    @Override
    public void onClick(View v) {
        if (!item.player.isBusy()) {
            progress.setClickable(false);
            // Both ending callbacks re-enable the view and reset the player's play state, so the
            // next tap is accepted again.
            item.player.playTextRecord(item, new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    progress.setClickable(true);
                    item.player.resetPlayState();
                }

                @Override
                public void audioPlayError() {
                    progress.setClickable(true);
                    item.player.resetPlayState();
                }

                @Override
                public void audioUrlDuration(long duration) {
                    progress.setProgressTime(duration);
                    progress.startCircle();
                }
            });
        }
    }
}
