package com.galnerex.practive.ui;

import android.content.DialogInterface;

import com.galnerex.practive.adapter.item.PracticeUnitData;

/**
 * Binds one PracticeUnitData to a dialog button.
 */
final class SynDialogItemListener implements DialogInterface.OnClickListener {
  private final SynPracticeActivity activity;
  /**
   * Fixed at creation, so the click always acts on the unit the dialog was built for. It is
   * forwarded to SynPracticeActivity.onMobileDataConfirm.
   */
  private final PracticeUnitData item;

  private SynDialogItemListener(SynPracticeActivity activity, PracticeUnitData item) {
    this.activity = activity;
    this.item = item;
  }

  public static DialogInterface.OnClickListener create(SynPracticeActivity activity, PracticeUnitData item) {
    return new SynDialogItemListener(activity, item);
  }

  @Override 
  public void onClick(DialogInterface dialog, int which) {
    SynPracticeActivity.onMobileDataConfirm(activity, item, dialog, which);
  }
}
