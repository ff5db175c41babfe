/*
 * Handles clicks on the view that replays the user's own recording, firstProgress, which
 * RolePlayItemBinder binds together with the play and record views. A click on this view while it
 * is running stops it. Otherwise the click stops the other playback if it is running, then starts
 * playItemAudio and drives this view's circle from the reported duration. When playback completes
 * or fails, the callbacks clear auto-play and restore the other two views.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

final class MyRecordClickListener implements View.OnClickListener {
    private final RolePlayItemBinder owner;
    private final RolePlayMessage item;
    private final RecordProgress2 firstProgress;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;

    private MyRecordClickListener(RolePlayItemBinder owner,
                                  RolePlayMessage item,
                                  RecordProgress2 firstProgress,
                                  RecordProgress2 secondProgress,
                                  RecordProgress2 thirdProgress) {
        this.owner = owner;
        this.item = item;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
    }

    static View.OnClickListener create(RolePlayItemBinder owner,
                                       RolePlayMessage item,
                                       RecordProgress2 firstProgress,
                                       RecordProgress2 secondProgress,
                                       RecordProgress2 thirdProgress) {
        return new MyRecordClickListener(owner, item, firstProgress, secondProgress, thirdProgress);
    }

    @Override
    public void onClick(View v) {
        // 播放语音状态
        if (item.playerHelper.isAutoPlay()) {
            if (firstProgress.isRunning()) {
                item.playerHelper.pausePlayback();
                firstProgress.stopCircle();
                item.playerHelper.refreshItem(item);
                return;
            } else if (secondProgress.isRunning()) {
                item.playerHelper.pausePlayback();
                secondProgress.stopCircle();
                item.playerHelper.refreshItem(item);
            }
        }
        // The stop branches above still run on a fast click; only the start of a new playback is
        // suppressed.
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        // Stored on the binder so the title click handler can stop this circle later.
        owner.myProgress = firstProgress;
        // 播放自己录音
        final long startTime = System.currentTimeMillis();
        item.playerHelper.updateItemState(item, true);
        item.playerHelper.setAutoPlay(true);
        item.playerHelper.playItemAudio(item, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                // 播放完成
                firstProgress.setClickable(true);
                item.playerHelper.setAutoPlay(false);
                owner.setImagesNormal(secondProgress, thirdProgress);
                owner.setProgressClickable(secondProgress, thirdProgress, true);
                item.playerHelper.refreshItem(item);
            }

            @Override
            public void audioPlayError() {
                // 播放异常
                firstProgress.setClickable(true);
                item.playerHelper.setAutoPlay(false);
                owner.setImagesNormal(secondProgress, thirdProgress);
                owner.setProgressClickable(secondProgress, thirdProgress, true);
                item.playerHelper.refreshItem(item);
            }

            @Override
            public void audioUrlDuration(long duration) {
                // 播放时长
                long d = System.currentTimeMillis() - startTime;
                // The remaining time is the reported duration minus the time since the click. For
                // example, a 5000 ms duration with 300 ms elapsed gives 4700. If the elapsed time
                // exceeds the duration, the full duration is used, so 6000 ms elapsed gives 5000.
                long time = (duration - d) >= 0 ? (duration - d) : duration;
                LogUtils.error("Time" + time + "  d " + d);
                firstProgress.setProgressTime(time);
                firstProgress.startCircle();
            }
        });
    }
}
