/*
 * Toggles playback of a row's reference audio, the list in sentence.audioUrls. Each click resets
 * the three buttons, stores the play button on the owner and stops current playback. An active
 * circle is then only stopped. Otherwise the user-recording circle is stopped and the whole list
 * is played while recording is disabled.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class PlayClickListener2 implements View.OnClickListener {
    private final SentencePreviewItem owner;
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final RecordProgress2 myProgress;
    private final WordItem sentence;

    private PlayClickListener2(SentencePreviewItem owner, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem sentence) {
        this.owner = owner;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.myProgress = myProgress;
        this.sentence = sentence;
    }

    public static View.OnClickListener create(
            SentencePreviewItem owner,
            RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress,
            WordItem sentence
    ) {
        return new PlayClickListener2(owner, playProgress, recordProgress, myProgress, sentence);
    }

    @Override
    public void onClick(View v) {
        owner.setButtonStates(playProgress, recordProgress, myProgress, 0);
        // Kept on the owner so that clicking another row's parent area can stop this circle.
        owner.playProgress = playProgress;
        sentence.callback.stopPlay();

        if (playProgress.isCircleActive()) {
            playProgress.stopCircle();
            sentence.callback.setRecordState(true);
        } else {
            myProgress.stopCircle();
            playProgress.startCircle();
            // The list plays as one run; bindView sized this circle to the summed duration of
            // these files.
            sentence.callback.playAudioList(sentence.audioUrls);
            // Recording stays disabled until a stopping click, or the circle's onCancel, sets the
            // state back to true.
            sentence.callback.setRecordState(false);
        }
    }
}
