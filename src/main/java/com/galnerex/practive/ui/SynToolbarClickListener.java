package com.galnerex.practive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener that forwards the clicked view and the captured activity to
 * SynPracticeActivity.onBackClick.
 */
final class SynToolbarClickListener implements SToolBar.LeftClickListener {
  private final SynPracticeActivity activity;

  private SynToolbarClickListener(SynPracticeActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.LeftClickListener create(SynPracticeActivity activity) {
    return new SynToolbarClickListener(activity);
  }

  @Override 
  public void onClick(View view) {
    SynPracticeActivity.onBackClick(activity, view);
  }
}
