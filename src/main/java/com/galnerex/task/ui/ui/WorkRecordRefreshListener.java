/*
 * Passes the swipe-to-refresh gesture on the work record screen to that activity. Each pull calls
 * its startRefresh, which marks the list for replacement and reloads it.
 */
package com.galnerex.task.ui.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class WorkRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final XSWorkRecordActivity activity;

  private WorkRecordRefreshListener(XSWorkRecordActivity activity) {
    this.activity = activity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(XSWorkRecordActivity activity) {
    return new WorkRecordRefreshListener(activity);
  }

  @Override public void onRefresh() {
    activity.startRefresh();
  }
}
