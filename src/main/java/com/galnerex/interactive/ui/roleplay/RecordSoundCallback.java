/*
 * Receives sound-engine events for one recording session started by RecordClickListener and moves
 * all UI work onto the main thread. A scored result posts ResultMainAction, and the end of the
 * session posts ErrorMainAction. Each recording buffer is checked against the item's time limit;
 * when the limit passes, the engine is stopped and StopProgressAction is posted. Both posted
 * actions reach the binder through the package-visible owner field.
 */
package com.galnerex.interactive.ui.roleplay;

import android.widget.TextView;

import com.engine.AudioEndInfo;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

class RecordSoundCallback implements XSSoundEngineHelper.XSSoundCallBack {
    final RolePlayMessage item;
    final RecordProgress2 recordProgress;
    final RecordProgress2 playProgress;
    final RecordProgress2 myProgress;
    final ItemAdapter.ItemHolder holder;
    final TextView textView;
    final RolePlayItemBinder owner;
    /**
     * Wall-clock time of onStartRecord. It stays 0 until then, which keeps the limit check below
     * from firing early.
     */
    long startTime;
    /**
     * Set once the automatic stop has been requested, so later buffers do not request it again.
     */
    boolean stopPosted;

    RecordSoundCallback(RolePlayItemBinder owner,
                        RolePlayMessage item,
                        RecordProgress2 recordProgress,
                        RecordProgress2 playProgress,
                        RecordProgress2 myProgress,
                        ItemAdapter.ItemHolder holder,
                        TextView textView) {
        this.owner = owner;
        this.item = item;
        this.recordProgress = recordProgress;
        this.playProgress = playProgress;
        this.myProgress = myProgress;
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onResult(JSONObject result) {
        UIThreadUtil.ensureRunOnMainThread(ResultMainAction
                .create(this, result, item, recordProgress, playProgress, myProgress, holder,
                        textView));
    }

    @Override
    public void onError(int code, String err) {
    }

    @Override
    public void onUpdateVolume(int i) {
    }

    @Override
    public void onEnd(AudioEndInfo audioEndInfo) {
        // Posted for every end event; ErrorMainAction itself ignores a code of 0.
        UIThreadUtil.ensureRunOnMainThread(ErrorMainAction
                .create(this, audioEndInfo, item, recordProgress, playProgress, myProgress));
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onStartRecord() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int i) {
        long timeFlag = System.currentTimeMillis() - startTime;
        // Checks the time limit on each buffer, treating recordDuration as milliseconds. For
        // example, with a 3000 limit, a buffer arriving 3100 ms after onStartRecord stops the
        // engine, exactly once.
        if (startTime > 0 && !stopPosted && timeFlag > item.recordDuration) {
            stopPosted = true;
            item.playerHelper.stopRecording();
            UIThreadUtil.ensureRunOnMainThread(StopProgressAction.create(recordProgress));
        }
    }
}
