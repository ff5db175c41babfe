/*
 * Adapts a TPActivity to View.OnClickListener, so each click and its view reach handleClick;
 * instances come only from create.
 */
package com.galnerex.caidou.ui.develop;

import android.view.View;

final class TPClickHandler implements View.OnClickListener {
  private final TPActivity activity;

  private TPClickHandler(TPActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.handleClick(view);
  }

  public static View.OnClickListener create(TPActivity activity) {
    return new TPClickHandler(activity);
  }
}
