/*
 * Runs after fillBlanks posts it. It stores each span's bounds from BlankFiller.getSpanBounds,
 * then passes the same spans to the completion listener. The inputResult and answer lists go along
 * unchanged.
 */
package com.example.ui.widget.summary;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;

final class FillBlankRunnable implements Runnable {

    private final BlankFiller filler;
    private final BlankFiller.FillCompleteListener listener;
    private final List blanks;
    private final ArrayList answers;

    private FillBlankRunnable(BlankFiller filler, BlankFiller.FillCompleteListener listener, List blanks, ArrayList answers) {
        this.filler = filler;
        this.listener = listener;
        this.blanks = blanks;
        this.answers = answers;
    }

    public static Runnable create(BlankFiller filler, BlankFiller.FillCompleteListener listener, List inputResult, ArrayList answers) {
        return new FillBlankRunnable(filler, listener, inputResult, answers);
    }

    @Override
    public void run() {
        // The loop changes the spans in place, so the listener gets the same objects BlankFiller
        // holds.
        List<EditSpan> spans = filler.getSpans();
        for (EditSpan typefaceSpan : spans) {
            typefaceSpan.bounds = filler.getSpanBounds(typefaceSpan);
        }
        Log.e(BlankFiller.TAG, "doFillBlank: " + filler.spans.size());
        listener.onFillComplete(spans, blanks, answers);
    }
}
