/*
 * Forwards each view click to the static MeFragment.onDelegateTwoClick; it keeps no state, so
 * getInstance returns one shared instance to every caller.
 */
package com.galnerex.my.ui;

import android.view.View;

final class DelegatingClickListenerTwo implements android.view.View.OnClickListener {
  private static final DelegatingClickListenerTwo INSTANCE = new DelegatingClickListenerTwo();

  private DelegatingClickListenerTwo() {}

  @Override
  public void onClick(View p0) {
    MeFragment.onDelegateTwoClick(p0);
  }

  public static android.view.View.OnClickListener getInstance() {
    return INSTANCE;
  }
}
