/*
 * Turns a view click into MeFragment.onBoundFirstClick, passing the clicked view; the fragment
 * given to create is held for the listener's lifetime.
 */
package com.galnerex.my.ui;

import android.view.View;

final class BoundFirstClickListener implements android.view.View.OnClickListener {
  private final MeFragment activity;

  private BoundFirstClickListener(MeFragment activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p0) {
    activity.onBoundFirstClick(p0);
  }

  public static android.view.View.OnClickListener create(MeFragment activity) {
    return new BoundFirstClickListener(activity);
  }
}
