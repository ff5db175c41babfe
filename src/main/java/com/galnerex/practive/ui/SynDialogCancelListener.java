package com.galnerex.practive.ui;

import android.content.DialogInterface;

/**
 * Shared instance with no state. It forwards the dialog and button index to
 * SynPracticeActivity.lambda$showCheckDialog$17.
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
    SynPracticeActivity.lambda$showCheckDialog$17(dialog, which);
  }
}
