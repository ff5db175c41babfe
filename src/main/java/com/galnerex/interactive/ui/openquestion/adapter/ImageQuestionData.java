/*
 * Mutable state of one image answer row, shared by the delegate, its listeners and the presenter
 * that records, plays and uploads.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

public class ImageQuestionData {

  public String title;

  public String content;//内容

  public String picUrl = "";//图片

  public String imageUrl = "";//原图

  public String audioPath = "";//音频

  public OpenQuestionPresenter recorder;

}
