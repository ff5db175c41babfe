package com.galnerex.practive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener that forwards the clicked view to
 * NewChooseTextBookActivity.onToolbarBack with the activity it was built for.
 */
final class ChooseTextBookToolbarListener implements SToolBar.LeftClickListener {
  private final NewChooseTextBookActivity activity;

  private ChooseTextBookToolbarListener(NewChooseTextBookActivity activity) {
    this.activity = activity;
  }

  public static SToolBar.LeftClickListener create(NewChooseTextBookActivity activity) {
    return new ChooseTextBookToolbarListener(activity);
  }

  @Override 
  public void onClick(View view) {
    NewChooseTextBookActivity.onToolbarBack(activity, view);
  }
}
