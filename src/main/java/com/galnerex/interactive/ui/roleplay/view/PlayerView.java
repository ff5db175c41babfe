package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.choosequestion.ChooseAnswerWrapper;

/**
 * Callbacks for showing a choice question and setting the label of its submit button.
 */
public interface PlayerView extends IUIOption {

    void showQuestion(ChooseAnswerWrapper wrapper, int index, int unit, boolean isMonologues);

    void showFinish();

    void showReady();

    void showNextButton();
}
