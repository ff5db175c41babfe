package com.galnerex.practive.ui;

import com.galnerex.practive.adapter.item.VersionPeriodDelegate;

/**
 * Forwards each selected version string unchanged to NewChooseTextBookActivity.onVersionSelected,
 * together with the activity captured at creation.
 */
final class ChooseTextBookSelectListener implements VersionPeriodDelegate.VersionSelectListener {
  private final NewChooseTextBookActivity activity;

  private ChooseTextBookSelectListener(NewChooseTextBookActivity activity) {
    this.activity = activity;
  }

  public static VersionPeriodDelegate.VersionSelectListener create(NewChooseTextBookActivity activity) {
    return new ChooseTextBookSelectListener(activity);
  }

  @Override 
  public void onVersionSelected(String version) {
    NewChooseTextBookActivity.onVersionSelected(activity, version);
  }
}
