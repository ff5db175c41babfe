/*
 * Contract for a speech screen. It shows recognized text, a word list with a question flag, a
 * score and hints, sets which of the record, play and submit controls are visible, and reports
 * storage and download states.
 */
package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

public interface SpeechView extends IUIOption {

    void showRecognized(String text);

    void setEnabled(boolean enabled);

    void showWords(List unit, boolean question);

    void setScore(int unit);

    void showHint(String message);

    void setControls(boolean showRecord, boolean showPlay, boolean showSubmit);

    void hideSaving();

    void showNoStorage();

    void showDownloading();

    void hideDownloading();
}
