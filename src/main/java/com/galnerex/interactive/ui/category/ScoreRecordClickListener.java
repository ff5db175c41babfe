/*
 * Starts or finishes scoring of one sentence recording. Nothing happens without a listener.
 * Otherwise both other circles and any playback are stopped. If the record circle is active, the
 * take is finished and record and play are enabled again. If not, the buttons go to state 1, the
 * circle starts and recording begins in "en.pred.score" mode with an EvalCallback, while record
 * and play are disabled.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class ScoreRecordClickListener implements View.OnClickListener {
    private final SentencePreviewItem owner;
    /**
     * bindView passes the views in a different order from the parameter names: this field holds
     * the user-recording button, recordProgress the reference play button and myProgress the
     * record button, so the calls below put them back into the right slots.
     */
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final RecordProgress2 myProgress;
    private final WordItem sentence;
    private final int position;

    private ScoreRecordClickListener(SentencePreviewItem owner, RecordProgress2 playProgress, RecordProgress2 recordProgress, WordItem sentence, RecordProgress2 myProgress, int position) {
        this.owner = owner;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.sentence = sentence;
        this.myProgress = myProgress;
        this.position = position;
    }

    public static View.OnClickListener create(SentencePreviewItem owner, RecordProgress2 playProgress, RecordProgress2 recordProgress, WordItem sentence, RecordProgress2 myProgress, int position) {
        return new ScoreRecordClickListener(owner, playProgress, recordProgress, sentence, myProgress, position);
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            playProgress.stopCircle();
            recordProgress.stopCircle();
            sentence.callback.stopPlay();

            // The record button's circle is active while recording, so this click ends the take
            // before the circle runs out.
            if (myProgress.isCircleActive()) {
                owner.finishSentence(sentence, recordProgress, myProgress, playProgress);
                sentence.callback.setRecordState(true);
                sentence.callback.setPlayState(true);
            } else {
                owner.setButtonStates(recordProgress, myProgress, playProgress, 1);
                myProgress.startCircle();
                // The views go to EvalCallback in the order it expects, so it resets the play,
                // record and my slots correctly when the score arrives.
                sentence.callback.startRecord(sentence.word, position, "en.pred.score", new EvalCallback(owner, recordProgress, myProgress, playProgress, sentence));
                sentence.callback.setRecordState(false);
                sentence.callback.setPlayState(false);
            }
        }
    }
}
