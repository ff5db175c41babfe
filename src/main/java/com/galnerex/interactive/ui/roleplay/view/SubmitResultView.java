/*
 * Contract for a practice result screen fed by a PracticeSubmitEntity and content progress. It
 * shows stars, study word items and a summary, along with loading and download states and separate
 * failure messages.
 */
package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.ui.category.WordItem;

import java.util.List;

public interface SubmitResultView extends IUIOption {

    void showResult(PracticeSubmitEntity state);

    void showStars(int position);

    void showStudyItems(List<WordItem> category);

    void showScoreDetail(ContentProgress item, boolean isTaskPassed);

    void setLoading(boolean loading);

    void showNoStorage();

    void showDownloading();

    void showTip(String type);

    void showSummary(String taskName, String meta, int homework, boolean reser, boolean isHomework);

    void setButtonEnabled(boolean isPreview);

    void onDownloadFinished();

    void hideLoading();

    void showLoading();

    /**
     * Three separate error callbacks let the screen tell a failed submit, a network error and a
     * failed request apart.
     */
    void showSubmitError();

    void showNetworkError();

    void showRequestFailed();
}
