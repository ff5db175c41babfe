/*
 * Adapts a DevelopActivity to View.OnClickListener: every click, with its view, is passed to
 * handleClick4.
 */
package com.galnerex.caidou.ui.develop;

import android.view.View;

final class DevelopClickHandler4 implements View.OnClickListener {
  private final DevelopActivity activity;

  private DevelopClickHandler4(DevelopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.handleClick4(view);
  }

  /**
   * The only way to build one, as the constructor is private.
   */
  public static View.OnClickListener create(DevelopActivity activity) {
    return new DevelopClickHandler4(activity);
  }
}
