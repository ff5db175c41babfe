package com.galnerex.caidou.ui.develop;

import android.view.View;

/**
 * Forwards every click to the download test activity's startDownload, keeping the logic in the
 * activity.
 */
final class TestDownLoadClickHandler1 implements View.OnClickListener {
  private final TestDownLoadActivity activity;

  private TestDownLoadClickHandler1(TestDownLoadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startDownload(view);
  }

  /**
   * The only way to build one, since the constructor is private.
   */
  public static View.OnClickListener create(TestDownLoadActivity activity) {
    return new TestDownLoadClickHandler1(activity);
  }
}
