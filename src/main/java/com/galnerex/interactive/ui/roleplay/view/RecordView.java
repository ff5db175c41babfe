/*
 * Contract for a recording screen. It takes progress and index updates while recording, elapsed
 * time as a long and duration as an int step, and the recorded file's path with a play-button
 * flag.
 */
package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.data.entity.TaskInfo;

public interface RecordView extends IUIOption {

    void updateRecording(int progress, int index, boolean isRecording);

    void showPath(String url);

    void showInfo(TaskInfo info);

    void setElapsed(long duration);

    void setDuration(int step);

    void showRecorded(String path, boolean buttonPlay);

    void startRecording();

    void stopRecording();
}
