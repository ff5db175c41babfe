/*
 * Plays an open-question recording on tap and drives the RecordProgress2 ring while it plays. A
 * tap is ignored while item.tip reports busy. Otherwise the progress view stops taking clicks
 * until playback completes or fails; then clicks are restored and the play state is reset.
 */
package com.galnerex.interactive.ui.answer.open;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;

final class RecordClickListener implements View.OnClickListener {
    private final OpenQuestionItem item;
    private final RecordItemBinder owner;
    private final RecordProgress2 progress;

    private RecordClickListener(RecordItemBinder owner, OpenQuestionItem item, RecordProgress2 progress) {
        this.owner = owner;
        this.item = item;
        this.progress = progress;
    }

    public static View.OnClickListener create(RecordItemBinder owner, OpenQuestionItem item, RecordProgress2 progress) {
        return new RecordClickListener(owner, item, progress);
    }

    @Override
    public void onClick(View view) {
        if (!item.tip.isBusy()) {
            progress.setClickable(false);
            item.tip.playQualitySound(item, new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    progress.setClickable(true);
                    item.tip.resetPlayState();
                }

                @Override
                public void audioPlayError() {
                    // Error runs the same recovery as completion, so a failed playback leaves the
                    // button usable again.
                    progress.setClickable(true);
                    item.tip.resetPlayState();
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
