/*
 * Binds an H5Fragment$2 instance and an int into a UIThreadUtil main-thread action that passes
 * both to H5Fragment$2.access$2700 when run.
 */
package com.ixnevel.h5.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class FragmentIntAction implements UIThreadUtil.OnMainAction {

  private final H5Fragment$2 owner;
  private final int task;

  private FragmentIntAction(H5Fragment$2 owner, int task) {
    this.owner = owner;
    this.task = task;
  }

  public static UIThreadUtil.OnMainAction create(H5Fragment$2 owner, int task) {
    return new FragmentIntAction(owner, task);
  }

  @Override
  public void action() {
    H5Fragment$2.access$2700(owner, task);
  }
}
