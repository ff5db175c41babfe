/*
 * Handles clicks on the record view, which toggle a recording session. A click while the circle is
 * active stops recording early and switches the view to its progress animation. Otherwise the
 * click stops any running playback, greys out and disables both playback views, and starts a
 * countdown circle set to the item's record duration. It then hands a new RecordSoundCallback to
 * startRecording.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.XSScreenUtils;

final class RecordClickListener implements View.OnClickListener {
    private final RecordProgress2 recordProgress;
    private final RolePlayMessage item;
    /**
     * RolePlayItemBinder passes its myRp here and its playRp as myProgress; the code handles the
     * two only as a pair of playback views.
     */
    private final RecordProgress2 playProgress;
    private final RecordProgress2 myProgress;
    private final ItemAdapter.ItemHolder holder;
    private final TextView textView;
    private final RolePlayItemBinder owner;

    private RecordClickListener(RolePlayItemBinder owner,
                                RecordProgress2 recordProgress,
                                RolePlayMessage item,
                                RecordProgress2 playProgress,
                                RecordProgress2 myProgress,
                                ItemAdapter.ItemHolder holder,
                                TextView textView) {
        this.owner = owner;
        this.recordProgress = recordProgress;
        this.item = item;
        this.playProgress = playProgress;
        this.myProgress = myProgress;
        this.holder = holder;
        this.textView = textView;
    }

    static View.OnClickListener create(RolePlayItemBinder owner,
                                       RecordProgress2 recordProgress,
                                       RolePlayMessage item,
                                       RecordProgress2 playProgress,
                                       RecordProgress2 myProgress,
                                       ItemAdapter.ItemHolder holder, TextView textView) {
        return new RecordClickListener(owner, recordProgress, item, playProgress, myProgress, holder,
                textView);
    }

    @Override
    public void onClick(View v) {
        // The debounce applies to both starting and stopping a recording.
        if (XSScreenUtils.isFastClick()) {
            return;
        }

        if (recordProgress.isCircleActive()) {
            // Manual stop. The animation started here is cancelled later by ResultMainAction or
            // ErrorMainAction, once the engine reports back.
            recordProgress.stopCircle();
            item.playerHelper.stopRecording();
            recordProgress.startAnimation();
        } else {
            owner.recordProgress = recordProgress;
            // 播放语音状态
            if (item.playerHelper.isAutoPlay()) {
                item.playerHelper.pausePlayback();
                if (playProgress.isRunning()) {
                    playProgress.stopCircle();
                    item.playerHelper.refreshItem(item);
                } else if (myProgress.isRunning()) {
                    myProgress.stopCircle();
                    item.playerHelper.refreshItem(item);
                }
            }
            owner.setImagesUnnormal(playProgress, myProgress);
            // Both playback views stay disabled until ResultMainAction re-enables them.
            owner.setProgressClickable(playProgress, myProgress, false);
            recordProgress.setProgressTime(item.recordDuration);
            recordProgress.startCircle();
            item.playerHelper.setAutoPlay(true);
            item.playerHelper.updateItemState(item, false);
            // A new callback is created for each session, so its start time and one-shot stop flag
            // begin cleared.
            item.playerHelper.startRecording(item, new RecordSoundCallback(owner, item, recordProgress, playProgress,
                    myProgress, holder, textView));
        }
    }
}
