/*
 * Data holder for one open-question row; hint, remark and title default to empty strings, while
 * audioUrl and text start null.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

public class OpenQuestionItem {
    public int viewType;
    public String hint = "";
    public String remark = "";
    public String title = "";
    public String audioUrl;
    public String text;
    public AnswerDetailPresenter tip;
    public OpenQuestionPresenter inputItem;
}
