package com.galnerex.caidou.ui.develop;

import android.view.View;

/**
 * Forwards every click to the download test activity's cancelDownload, keeping the logic in the
 * activity.
 */
final class TestDownLoadClickHandler2 implements View.OnClickListener {
  private final TestDownLoadActivity activity;

  private TestDownLoadClickHandler2(TestDownLoadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.cancelDownload(view);
  }

  /**
   * The only way to build one, since the constructor is private.
   */
  public static View.OnClickListener create(TestDownLoadActivity activity) {
    return new TestDownLoadClickHandler2(activity);
  }
}
