package com.galnerex.practive.ui;

import android.content.DialogInterface;

/**
 * This listener holds no state, so one shared instance is reused. It forwards the dialog and
 * button index to SynPracticeActivity.onClearCacheCancel.
 */
final class SynDialogDismissListener implements DialogInterface.OnClickListener {
  private static final SynDialogDismissListener INSTANCE = new SynDialogDismissListener();

  private SynDialogDismissListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    SynPracticeActivity.onClearCacheCancel(dialog, which);
  }
}
