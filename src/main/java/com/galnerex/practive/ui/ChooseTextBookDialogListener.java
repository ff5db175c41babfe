/*
 * Dialog button listener that captures one activity and one grade bean when the dialog is built.
 * The click then passes both, with the dialog and the button index, to
 * NewChooseTextBookActivity.onGradeConfirmed, so the handler knows which grade the user confirmed.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

final class ChooseTextBookDialogListener implements DialogInterface.OnClickListener {
  private final NewChooseTextBookActivity activity;
  private final NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean;

  private ChooseTextBookDialogListener(NewChooseTextBookActivity activity, NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  /**
   * Builds a new instance on each call, because each dialog carries its own bean.
   */
  public static DialogInterface.OnClickListener create(NewChooseTextBookActivity activity, NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
    return new ChooseTextBookDialogListener(activity, bean);
  }

  @Override 
  public void onClick(DialogInterface dialog, int which) {
    NewChooseTextBookActivity.onGradeConfirmed(activity, bean, dialog, which);
  }
}
