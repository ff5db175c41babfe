/*
 * Toggles playback of the user's saved recording for one row. Each click stores this row's my
 * button on the owner, resets all three buttons to idle and stops any playback. An active circle
 * is then only stopped. Otherwise, when the file at sentence.audioPath exists, the circle is timed
 * to that file and started and the file is played. With no file, it only asks the listener to show
 * a message.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

final class MyPlayClickListener implements View.OnClickListener {
    private final SentencePreviewItem owner;
    private final RecordProgress2 playProgress;
    private final RecordProgress2 recordProgress;
    private final RecordProgress2 myProgress;
    private final WordItem sentence;

    private MyPlayClickListener(SentencePreviewItem owner, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem sentence) {
        this.owner = owner;
        this.playProgress = playProgress;
        this.recordProgress = recordProgress;
        this.myProgress = myProgress;
        this.sentence = sentence;
    }

    public static View.OnClickListener create(SentencePreviewItem owner, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, WordItem sentence) {
        return new MyPlayClickListener(owner, playProgress, recordProgress, myProgress, sentence);
    }

    @Override
    public void onClick(View v) {
        // Stored so that a later click on a row's parent area can stop this circle, even from
        // another row.
        owner.myProgress = myProgress;
        owner.setButtonStates(playProgress, recordProgress, myProgress, 0);
        sentence.callback.stopPlay();

        // An active circle means this button is playing now, so the click acts as stop and lets
        // recording be used again.
        if (myProgress.isCircleActive()) {
            myProgress.stopCircle();
            sentence.callback.setRecordState(true);
        } else {
            if (FileUtil.fileIsExists(sentence.audioPath)) {
                myProgress.setProgressTime(FileUtil.getDuration(sentence.audioPath));
                // Only one playback runs at a time, so the reference-audio circle is stopped
                // before this one starts.
                playProgress.stopCircle();
                myProgress.startCircle();
                sentence.callback.playAudio(sentence.audioPath);
                sentence.callback.setRecordState(false);
            } else {
                if (owner.listener != null) {
                    // When no listener is set, the missing-file case passes without any message.
                    owner.listener.showMessage(XSResourceUtil.getString(R.string.txt_no_audio));
                }
            }
        }
    }
}
