/*
 * Contract for choosing and submitting role-play answers. Each choice is shown or checked by
 * index, or the whole list is shown at once. The screen also receives the submit result as a
 * PracticeSubmitEntity, a cached result, loading states and error messages.
 */
package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.galnerex.interactive.ui.roleplay.RolePlayMessage;

import java.util.List;

public interface SubmitView extends IUIOption {

    void showChoice(int index, RolePlayMessage message);

    void setChecked(int position, boolean isOpen);

    void showChoices(List<RolePlayMessage> answers);

    void showSubmitResult(PracticeSubmitEntity info);

    void showIndex(int index);

    /**
     * This dialog pair is kept separate from showLoading and hideLoading.
     */
    void showLoadingDialog();

    void dismissLoadingDialog();

    void showLoading();

    void showDownloadFailed();

    void hideLoading();

    void showCachedResult();

    void showNetworkError();

    void showResult(int wrongCount, String xmls, String equalCount, boolean finishCount, boolean desc);
}
