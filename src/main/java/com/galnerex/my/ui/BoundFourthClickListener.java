/*
 * Turns a view click into MeFragment.onBoundFourthClick, passing the clicked view; the fragment
 * given to create is held for the listener's lifetime.
 */
package com.galnerex.my.ui;

import android.view.View;

final class BoundFourthClickListener implements android.view.View.OnClickListener {
  private final MeFragment activity;

  private BoundFourthClickListener(MeFragment activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p0) {
    activity.onBoundFourthClick(p0);
  }

  public static android.view.View.OnClickListener create(MeFragment activity) {
    return new BoundFourthClickListener(activity);
  }
}
