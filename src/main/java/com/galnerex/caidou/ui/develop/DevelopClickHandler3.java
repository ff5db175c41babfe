/*
 * Adapts a DevelopActivity to View.OnClickListener: every click, with its view, is passed to
 * handleClick3.
 */
package com.galnerex.caidou.ui.develop;

import android.view.View;

final class DevelopClickHandler3 implements View.OnClickListener {
  private final DevelopActivity activity;

  private DevelopClickHandler3(DevelopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.handleClick3(view);
  }

  /**
   * The only way to build one, as the constructor is private.
   */
  public static View.OnClickListener create(DevelopActivity activity) {
    return new DevelopClickHandler3(activity);
  }
}
