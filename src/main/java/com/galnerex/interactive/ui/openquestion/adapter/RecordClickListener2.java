/*
 * Click listener that forwards each tap to RecordItemDelegate.togglePlayback, passing the tapped
 * progress view, a second progress view and the row's item. The references are fixed when the
 * listener is made, so it keeps acting on that item until the view gets a new listener.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class RecordClickListener2 implements View.OnClickListener {
    private final RecordItemDelegate owner;
    private final RecordProgress2    progress;
    private final RecordProgress2    otherProgress;
    private final OpenQuestionItem   item;

    private RecordClickListener2(RecordItemDelegate owner, RecordProgress2 progress,
                                 RecordProgress2 otherProgress, OpenQuestionItem item) {
        this.owner = owner;
        this.progress = progress;
        this.otherProgress = otherProgress;
        this.item = item;
    }

    /**
     * Returns the plain interface type, so callers depend only on View.OnClickListener and never
     * on this class.
     */
    public static View.OnClickListener create(RecordItemDelegate owner, RecordProgress2 progress,
                                              RecordProgress2 otherProgress, OpenQuestionItem item) {
        return new RecordClickListener2(owner, progress, otherProgress, item);
    }

    @Override
    public void onClick(View view) {
        // No checks happen here; the click always hands all three captured values to the owner.
        owner.togglePlayback(progress, otherProgress, item);
    }
}
