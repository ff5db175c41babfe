package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.ui.category.TaskItem;

import java.util.List;

/**
 * Playback screen contract. Items arrive as TaskItem entries, and both showProgress and seekTo take
 * the current size first.
 */
public interface PlaybackView extends IUIOption {

    void showItems(List<TaskItem> items);

    void setPlaying(int state, boolean isChecked);

    void showProgress(int currentSize, int result);

    void showTitle(String content, String title);

    void showResult(TaskInfo entity);

    void showMessage(String message);

    void setPosition(int size);

    void seekTo(int currentSize, int start);

    void hideProgress();

    void closeNetDialogs();
}
