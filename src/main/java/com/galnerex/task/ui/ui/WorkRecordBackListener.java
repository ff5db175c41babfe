/*
 * Handles the left toolbar button of the work record screen: a click finishes the activity passed
 * to create, which closes the screen.
 */
package com.galnerex.task.ui.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class WorkRecordBackListener implements SToolBar.LeftClickListener {
  private final XSWorkRecordActivity activity;

  private WorkRecordBackListener(XSWorkRecordActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.LeftClickListener create(XSWorkRecordActivity activity) {
    return new WorkRecordBackListener(activity);
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
