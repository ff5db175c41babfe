/*
 * Forwards each view click to the static MeFragment.onDelegateOneClick; it keeps no state, so
 * getInstance returns one shared instance to every caller.
 */
package com.galnerex.my.ui;

import android.view.View;

final class DelegatingClickListenerOne implements android.view.View.OnClickListener {
  private static final DelegatingClickListenerOne INSTANCE = new DelegatingClickListenerOne();

  private DelegatingClickListenerOne() {}

  @Override
  public void onClick(View p0) {
    MeFragment.onDelegateOneClick(p0);
  }

  public static android.view.View.OnClickListener getInstance() {
    return INSTANCE;
  }
}
