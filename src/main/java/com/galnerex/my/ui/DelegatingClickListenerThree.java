/*
 * Forwards each view click to the static MeFragment.onDelegateThreeClick; it keeps no state, so
 * getInstance returns one shared instance to every caller.
 */
package com.galnerex.my.ui;

import android.view.View;

final class DelegatingClickListenerThree implements android.view.View.OnClickListener {
  private static final DelegatingClickListenerThree INSTANCE = new DelegatingClickListenerThree();

  private DelegatingClickListenerThree() {}

  @Override
  public void onClick(View p0) {
    MeFragment.onDelegateThreeClick(p0);
  }

  public static android.view.View.OnClickListener getInstance() {
    return INSTANCE;
  }
}
