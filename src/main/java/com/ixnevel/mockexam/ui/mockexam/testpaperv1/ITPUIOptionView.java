/*
 * The screen contract TPCorePresenter drives while a v1 paper runs. Its void methods hand state
 * changes to the screen. Three methods read values back: isNetConnected, getNativeCachePath and
 * getAnswerOfQuestion, which covers a range of questions from start to end.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.util.ArrayList;
import java.util.Map;

/**
 * What TPCorePresenter asks of the v1 exam screen while it runs a paper.
 */
public interface ITPUIOptionView {
    void updateEvalQueueSize(int size, int cur, int totalPage);
    void showSubmitMultipleFailed(int retry, int maxTime);
    void drawUIEvalQueueSubmitting(int currentPage, int totalPage);
    void hideUICanJumpAudio();
    void showUICanJumpAudio();
    void makeCanScrollable();
    void makeUnScrollable();
    void drawOnePaperOnView(ArrayList<Object> entity, boolean isLastPage);
    void drawUIListenTips();
    void drawUIListenQuestion();
    void drawUIWaitTime(double time);
    void drawUIAnswerTime(boolean isRecord, double time);
    void drawMoreThanZeroPlay(int playTime);
    void drawUIPaperSubmitting();
    void drawUIPaperSubmitCompleted();
    boolean isNetConnected();
    String getNativeCachePath();
    /**
     * Takes a CountDownLatchWithTag, a latch that can carry a code and text back to a thread
     * waiting on it; drawUINoUserInfo takes one too.
     */
    void drawUIPaperSubmitFailed(CountDownLatchWithTag countDownLatchWithTag, String tips, boolean b);
    void drawUIAudioEvaluating();
    void drawUIAudioEvaluateComplete();
    void drawUICompletePaper();
    Map<String, String> getAnswerOfQuestion(int start, int end);
    void disableEdit(int start, int end);
    void drawUICurrentReading(int preIndex, int currentIndex);
    void drawUINoUserInfo(CountDownLatchWithTag countDownLatchWithTag, String message);
    void drawUIGettingPrepareInfo();
    void drawUIGettingPrepareOver();
    void drawUINetException();
}
