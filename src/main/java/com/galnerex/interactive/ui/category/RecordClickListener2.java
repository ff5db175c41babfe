/*
 * Handles a click on a row's parent area. It does nothing without a listener, or while the record
 * button last stored on the owner is running. Otherwise it stores this row's record button and
 * reports the position, item and button strip visibility through onItemStatusChanged. It then
 * stops playback and the circles of both play buttons stored on the owner.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.widget.RecordProgress2;

final class RecordClickListener2 implements View.OnClickListener {
    private final SentencePreviewItem owner;
    private final RecordProgress2 progress;
    private final WordItem sentence;
    private final int position;
    private final LinearLayout layout;

    private RecordClickListener2(SentencePreviewItem owner, RecordProgress2 progress, WordItem sentence, int position, LinearLayout layout) {
        this.owner = owner;
        this.progress = progress;
        this.sentence = sentence;
        this.position = position;
        this.layout = layout;
    }

    public static View.OnClickListener create(
            SentencePreviewItem owner,
            RecordProgress2 progress, WordItem sentence, int position, LinearLayout layout
    ) {
        return new RecordClickListener2(owner, progress, sentence, position, layout);
    }

    @Override
    public void onClick(View v) {
        if (owner.listener == null) {
            return;
        }

        // Blocks moving to another row while a recording is in progress in any row.
        if (owner.recordProgress != null && owner.recordProgress.isRunning()) {
            return;
        }

        owner.recordProgress = progress;
        // Passes the strip's current visibility, VISIBLE or GONE as bindView set it.
        sentence.callback.onItemStatusChanged(position, sentence, layout.getVisibility());
        sentence.callback.stopPlay();

        // Either stored button may belong to another row; each stays null until its kind of button
        // is first clicked.
        if (owner.playProgress != null) {
            owner.playProgress.stopCircle();
        }
        if (owner.myProgress != null) {
            owner.myProgress.stopCircle();
        }
    }
}
