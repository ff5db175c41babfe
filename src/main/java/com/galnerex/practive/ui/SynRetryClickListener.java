package com.galnerex.practive.ui;

import android.view.View;

/**
 * Retry click listener that forwards the clicked view to SynPracticeActivity.onEmptyActionClick
 * with the captured activity.
 */
final class SynRetryClickListener implements View.OnClickListener {
  private final SynPracticeActivity activity;

  private SynRetryClickListener(SynPracticeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SynPracticeActivity activity) {
    return new SynRetryClickListener(activity);
  }

  @Override 
  public void onClick(View view) {
    SynPracticeActivity.onEmptyActionClick(activity, view);
  }
}
