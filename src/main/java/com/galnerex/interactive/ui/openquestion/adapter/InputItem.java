/*
 * Data holder for one input row; InputItemHandler reads the answer field and overwrites it as the
 * user types.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

public class InputItem {
    public String placeholder = "";
    public String question;
    public String answer;
    public OpenQuestionPresenter meta;
}
