/*
 * Binds an H5Fragment$3 instance and a boolean array into a UIThreadUtil main-thread action that
 * hands both to H5Fragment$3.access$2700 when run; the array is kept by reference, not copied.
 */
package com.ixnevel.h5.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class FragmentFlagsAction implements UIThreadUtil.OnMainAction {

  private final H5Fragment$3 owner;
  private final boolean[] flags;

  private FragmentFlagsAction(H5Fragment$3 owner, boolean[] flags) {
    this.owner = owner;
    this.flags = flags;
  }

  public static UIThreadUtil.OnMainAction create(H5Fragment$3 owner, boolean[] flags) {
    return new FragmentFlagsAction(owner, flags);
  }

  @Override
  public void action() {
    H5Fragment$3.access$2700(owner, flags);
  }
}
