package com.galnerex.caidou.ui.develop;

import android.view.View;

/**
 * Forwards every click to the skin peeler activity's clearSkin, keeping the logic in the
 * activity.
 */
final class SkinPeelerClickHandler2 implements View.OnClickListener {
  private final SkinPeelerActivity activity;

  private SkinPeelerClickHandler2(SkinPeelerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.clearSkin(view);
  }

  /**
   * The only way to build one, since the constructor is private.
   */
  public static View.OnClickListener create(SkinPeelerActivity activity) {
    return new SkinPeelerClickHandler2(activity);
  }
}
