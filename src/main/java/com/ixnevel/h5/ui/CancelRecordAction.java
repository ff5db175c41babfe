/*
 * Wraps an H5Fragment as a UIThreadUtil main-thread action that, when run, passes that fragment to
 * H5Fragment._lambda$cancelRecordEvent$5.
 */
package com.ixnevel.h5.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class CancelRecordAction implements UIThreadUtil.OnMainAction {

  private final H5Fragment fragment;

  private CancelRecordAction(H5Fragment fragment) {
    this.fragment = fragment;
  }

  public static UIThreadUtil.OnMainAction create(H5Fragment fragment) {
    return new CancelRecordAction(fragment);
  }

  @Override
  public void action() {
    H5Fragment._lambda$cancelRecordEvent$5(fragment);
  }
}
