package com.galnerex.practive.ui;

import android.content.DialogInterface;

/**
 * Shared instance with no state. It forwards the dialog and button index to
 * SynPracticeActivity.onMobileDataCancel.
 */
final class SynDialogCancelListener implements DialogInterface.OnClickListener {
  private static final SynDialogCancelListener INSTANCE = new SynDialogCancelListener();

  private SynDialogCancelListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    SynPracticeActivity.onMobileDataCancel(dialog, which);
  }
}
