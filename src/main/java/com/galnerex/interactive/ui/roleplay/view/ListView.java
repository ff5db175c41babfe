/*
 * Contract for a list screen. It receives grouped answer menu entries, shows and hides loading,
 * and reports the task result with submitted, finished and reserved flags.
 */
package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.task.answer.menu.AnswerMenuGroup;

import java.util.ArrayList;

public interface ListView extends IUIOption {

    void showResult(int taskId, String taskName, String answerType, boolean hasSubmit, boolean hasFinish, boolean isReserved);

    void showList(ArrayList<AnswerMenuGroup> menuGroups);

    void showLoading();

    void notifyReady();

    void showIncomplete();

    void onComplete();

    void hideLoading();
}
