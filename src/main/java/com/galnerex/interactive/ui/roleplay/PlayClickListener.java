/*
 * Handles clicks on the play view, firstProgress; RolePlayItemBinder passes the my-recording and
 * record views as the other two. A click starts playItemFallback for the item and drives the play
 * view's progress circle. Any playback already running is stopped first, and fast repeated starts
 * are ignored. On completion or error, the callbacks clear auto-play and re-enable and restore the
 * other two views.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

final class PlayClickListener implements View.OnClickListener {
    private final RolePlayItemBinder owner;
    private final RolePlayMessage item;
    private final RecordProgress2 firstProgress;
    private final RecordProgress2 secondProgress;
    private final RecordProgress2 thirdProgress;

    private PlayClickListener(RolePlayItemBinder owner,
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
        return new PlayClickListener(owner, item, firstProgress, secondProgress, thirdProgress);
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
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        // This second stop check does not depend on auto-play. A circle that is still running
        // after auto-play was cleared is therefore stopped by a click rather than restarted.
        if (firstProgress.isRunning()) {
            item.playerHelper.pausePlayback();
            firstProgress.stopCircle();
            item.playerHelper.refreshItem(item);
            return;
        }
        // Stored on the binder for the title click handler, which stops this view if it is still
        // running.
        owner.playProgress = firstProgress;
        item.playerHelper.updateItemState(item, true);
        // Captured after updateItemState and before the play request; audioUrlDuration measures
        // the startup delay from this point.
        final long startTime = System.currentTimeMillis();
        item.playerHelper.setAutoPlay(true);
        item.playerHelper.playItemFallback(item, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                // 播放完成
                item.playerHelper.refreshItem(item);
                firstProgress.setClickable(true);
                item.playerHelper.setAutoPlay(false);
                owner.setImagesNormal(secondProgress, thirdProgress);
                owner.setProgressClickable(secondProgress, thirdProgress, true);
            }

            @Override
            public void audioPlayError() {
                // 播放异常
                item.playerHelper.refreshItem(item);
                firstProgress.setClickable(true);
                item.playerHelper.setAutoPlay(false);
                owner.setImagesNormal(thirdProgress, secondProgress);
                owner.setProgressClickable(secondProgress, thirdProgress, true);
            }

            @Override
            public void audioUrlDuration(long duration) {
                // 播放时长
                long d = System.currentTimeMillis() - startTime;
                // Applies the same remaining-time rule as MyRecordClickListener. A duration of
                // 4000 with 1000 ms elapsed gives 3000. With 4500 ms elapsed the difference is
                // negative, so the full 4000 is used.
                long time = (duration - d) >= 0 ? (duration - d) : duration;
                LogUtils.error("time" + time + "  d " + d);
                firstProgress.setProgressTime(time);
                firstProgress.startCircle();
            }

        });
    }
}
