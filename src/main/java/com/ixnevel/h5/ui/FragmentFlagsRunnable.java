/*
 * Binds an H5Fragment$3 instance and a boolean array, kept by reference, into a plain Runnable
 * that passes both to H5Fragment$3.access$2800 when run.
 */
package com.ixnevel.h5.ui;

final class FragmentFlagsRunnable implements Runnable {

  private final H5Fragment$3 owner;
  private final boolean[] flags;

  private FragmentFlagsRunnable(H5Fragment$3 owner, boolean[] flags) {
    this.owner = owner;
    this.flags = flags;
  }

  public static Runnable create(H5Fragment$3 owner, boolean[] flags) {
    return new FragmentFlagsRunnable(owner, flags);
  }

  @Override
  public void run() {
    H5Fragment$3.access$2800(owner, flags);
  }
}
