/*
 * Adapts the swipe gesture to a static handler. create captures one activity, and each pull calls
 * SynPracticeActivity.refresh with it, so the activity stays referenced for as long as the
 * listener is held.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener that forwards to SynPracticeActivity.refresh for the
 * activity captured at creation.
 */
final class SynRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final SynPracticeActivity activity;

  private SynRefreshListener(SynPracticeActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call returns a new listener bound to the given activity.
   */
  public static SwipeRefreshLayout.OnRefreshListener create(SynPracticeActivity activity) {
    return new SynRefreshListener(activity);
  }

  @Override 
  public void onRefresh() {
    SynPracticeActivity.refresh(activity);
  }
}
