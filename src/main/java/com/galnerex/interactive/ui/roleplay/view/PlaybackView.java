package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.ui.category.TaskItem;

import java.util.List;

/**
 * Playback screen contract. Items arrive as TaskItem entries, and both setRange and seekTo take
 * the current size first.
 */
public interface PlaybackView extends IUIOption {

    void showItems(List<TaskItem> position);

    void setPlaying(int state, boolean isChecked);

    void setRange(int currentSize, int result);

    void showPair(String area, String position);

    void showRecord(TaskInfo path);

    void showTitle(String unit);

    void setPosition(int size);

    void seekTo(int currentSize, int start);

    void onPlay();

    void closeNetDialogs();
}
