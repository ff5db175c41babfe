/*
 * What a question stem row shows (text, background colour, optional audio file and picture URL),
 * plus the presenter that plays the audio.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

public class QuestionStemData {

  public String text;//题干

  public int bgColor;//背景色

  public String audioPath;//音频

  public String picUrl;

  public OpenQuestionPresenter player;
}
