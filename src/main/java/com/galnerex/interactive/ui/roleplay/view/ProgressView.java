package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.sentence.complete.CompleteSentenceData;

public interface ProgressView extends IUIOption {

    void showResult(CompleteSentenceData data);

    void showText(String text);

    /**
     * Takes a count against a total, while setProgressIndex takes only the current value.
     */
    void showProgress(int progress, int total);

    void updateCounter(int total, int progress);

    void setProgressIndex(int progress);

    void showFinish();

    void showReady();
}
