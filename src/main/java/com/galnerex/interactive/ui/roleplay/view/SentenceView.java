/*
 * Positions are set through index, size, item selection and scrolling. The screen also shows a
 * timer with a maximum and highlighted text built from Spanned parts.
 */
package com.galnerex.interactive.ui.roleplay.view;

import android.text.Spanned;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.data.entity.TaskInfo;

/**
 * Sentence practice screen contract, with separate callbacks for recording, playback, the
 * storage and download dialogs and the loading dialog.
 */
public interface SentenceView extends IUIOption {

    void showInfo(TaskInfo data);

    void showSentence(int tid, int isShared, String subTaskName, String isMonologResult);

    void setIndex(int index);

    void setSize(int index, int size);

    void selectItem(int unit);

    void setTime(long time, int max);

    void setVisible(boolean text);

    void scrollTo(int index);

    /**
     * Two of the five arguments are styled Spanned text; the others are plain strings and an int.
     */
    void showHighlight(String input, int tToast, Spanned unit, Spanned number, String number1);

    void stopRecording();

    void startRecording(String text);

    void showToast(String action);

    /**
     * Position and state both arrive as long values, unlike the int-based index methods.
     */
    void showAudioProgress(long position, long state);

    void onDone();

    void showNoStorage();

    void showDownloading();

    void onPlay();

    void hideDownloading();

    void hideProgress();
}
