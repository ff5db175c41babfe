/*
 * Handles the callbacks of one scoring session started by ScoreRecordClickListener. When a result
 * arrives or the session ends, it puts the row's three buttons back to idle on the main thread. A
 * result is passed to the owner's listener together with the sentence. An end event with a
 * non-zero code also stops the animation on the button passed in the record slot. The other engine
 * events arrive and are ignored.
 */
package com.galnerex.interactive.ui.category;

import com.engine.AudioEndInfo;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

class EvalCallback implements XSSoundEngineHelper.XSSoundCallBack {
    @Override
    public void onReady() {
    }

    @Override
    public void onResult(final JSONObject result) {
        // The wrapper moves the view updates onto the main thread, the only thread where Android
        // views may be changed.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                owner.setButtonStates(recordProgress, myProgress, playProgress, 0);

                if (owner.listener != null) {
                    owner.listener.onEvaluated(result, sentence);
                }
            }
        });
    }

    @Override
    public void onError(int errId, String errorMsg) {
    }

    @Override
    public void onUpdateVolume(int volume) {
    }

    @Override
    public void onEnd(final AudioEndInfo audioEndInfo) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                owner.setButtonStates(recordProgress, myProgress, playProgress, 0);

                // Only a non-zero end code cancels the animation that finishSentence started on
                // this view.
                if (audioEndInfo.getCode() != 0) {
                    myProgress.cancelAnimation();
                }
            }
        });
    }

    @Override
    public void onRecordingBuffer(byte[] data, int size) {
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onRecordStop() {
    }

    /**
     * The fields reach setButtonStates in the order recordProgress, myProgress, playProgress, so
     * recordProgress fills the play slot, myProgress the record slot and playProgress the my slot;
     * the caller passes its views to match.
     */
    final SentencePreviewItem owner;
    final RecordProgress2 recordProgress;
    final RecordProgress2 myProgress;
    final RecordProgress2 playProgress;
    final WordItem sentence;

    EvalCallback(SentencePreviewItem owner, RecordProgress2 recordProgress, RecordProgress2 myProgress, RecordProgress2 playProgress, WordItem sentence) {
        this.owner = owner;
        this.recordProgress = recordProgress;
        this.myProgress = myProgress;
        this.playProgress = playProgress;
        this.sentence = sentence;
    }
}
