/*
 * Handles, on the main thread, the end-of-session event that RecordSoundCallback posts from the
 * sound engine. When the end code is non-zero it unwinds the recording UI. It clears auto-play,
 * cancels the record view's animation, restores both playback icons and refreshes the item.
 */
package com.galnerex.interactive.ui.roleplay;

import com.engine.AudioEndInfo;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class ErrorMainAction implements UIThreadUtil.OnMainAction {
    private final AudioEndInfo audioEndInfo;
    private final RolePlayMessage item;
    private final RecordProgress2 progress;
    private final RecordProgress2 progress2;
    private final RecordProgress2 progress3;
    private final RecordSoundCallback owner;

    private ErrorMainAction(RecordSoundCallback owner,
                            AudioEndInfo audioEndInfo,
                            RolePlayMessage item,
                            RecordProgress2 progress,
                            RecordProgress2 progress2,
                            RecordProgress2 progress3) {
        this.owner = owner;
        this.audioEndInfo = audioEndInfo;
        this.item = item;
        this.progress = progress;
        this.progress2 = progress2;
        this.progress3 = progress3;
    }

    static UIThreadUtil.OnMainAction create(RecordSoundCallback owner,
                                            AudioEndInfo audioEndInfo,
                                            RolePlayMessage item,
                                            RecordProgress2 progress,
                                            RecordProgress2 progress2,
                                            RecordProgress2 progress3) {
        return new ErrorMainAction(owner, audioEndInfo, item, progress, progress2, progress3);
    }

    @Override
    public void action() {
        // 出现异常
        if (audioEndInfo.getCode() != 0) {
            item.playerHelper.setAutoPlay(false);
            progress.cancelAnimation();
            // progress is the record view; progress2 and progress3 are the two playback views that
            // RecordClickListener greyed out when recording began.
            owner.owner.setImagesNormal(progress2, progress3);
            item.playerHelper.refreshItem(item);
        }
    }
}
