package com.galnerex.practive.ui;

import android.content.DialogInterface;

/**
 * Forwards to SynPracticeActivity.onClearCacheConfirm. Unlike the shared dismiss listener it
 * needs the activity, so each call to create builds a new instance.
 */
final class SynDialogClickListener implements DialogInterface.OnClickListener {
  private final SynPracticeActivity activity;

  private SynDialogClickListener(SynPracticeActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(SynPracticeActivity activity) {
    return new SynDialogClickListener(activity);
  }

  @Override 
  public void onClick(DialogInterface dialog, int which) {
    SynPracticeActivity.onClearCacheConfirm(activity, dialog, which);
  }
}
