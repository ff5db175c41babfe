/*
 * Callbacks for a role-play answer screen. Most methods address one answer by index: they show,
 * update or replace its RolePlayMessage, or attach feedback, a score or detail JSON. showAnswers
 * and clearAnswers act on the whole list. The contract also covers a status line, the final result
 * page with parcelable records, plain and warning messages, and a finish signal.
 */
package com.galnerex.interactive.ui.roleplay.view;

import android.os.Parcelable;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.ui.roleplay.RolePlayMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface AnswerView extends IUIOption {

    void showAnswerItem(int index, RolePlayMessage message);

    void showAnswers(List<RolePlayMessage> answers);

    void updateAnswer(int index, RolePlayMessage message);

    void replaceAnswer(int index, RolePlayMessage message);

    void showFeedback(int index, int score, String feedback);

    void showAnswerDetail(int index, RolePlayMessage message, JSONObject filePath);

    boolean isReady();

    void showStatus(String speed, int content, int titles);

    void showScore(int position, int score);

    void clearAnswers();

    void showResultPage(TaskInfo type, ArrayList<? extends Parcelable> recordsEntity, boolean previewEnabled, String mImageUrl, String isReservationClassroom, long isReservationTask);

    void showMessage(String msg);

    void showWarning(String msg);

    void onDone();
}
