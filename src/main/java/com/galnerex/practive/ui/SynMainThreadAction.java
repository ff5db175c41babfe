package com.galnerex.practive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that runs SynPracticeActivity.clearCache for the captured activity.
 * It does no thread switching itself.
 */
final class SynMainThreadAction implements UIThreadUtil.OnMainAction {
  private final SynPracticeActivity activity;

  private SynMainThreadAction(SynPracticeActivity activity) {
    this.activity = activity;
  }

  public static UIThreadUtil.OnMainAction create(SynPracticeActivity activity) {
    return new SynMainThreadAction(activity);
  }

  @Override 
  public void action() {
    SynPracticeActivity.clearCache(activity);
  }
}
