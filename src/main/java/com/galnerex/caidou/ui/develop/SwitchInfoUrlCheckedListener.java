/*
 * Adapts a SwitchInfoUrlActivity to a RadioGroup listener, so every checked change is passed
 * unchanged, both group and checked id, to handleCheckedChange.
 */
package com.galnerex.caidou.ui.develop;

import android.widget.RadioGroup;

final class SwitchInfoUrlCheckedListener implements RadioGroup.OnCheckedChangeListener {
  private final SwitchInfoUrlActivity activity;

  private SwitchInfoUrlCheckedListener(SwitchInfoUrlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    activity.handleCheckedChange(group, checkedId);
  }

  /**
   * The only way to build one, as the constructor is private.
   */
  public static RadioGroup.OnCheckedChangeListener create(SwitchInfoUrlActivity activity) {
    return new SwitchInfoUrlCheckedListener(activity);
  }
}
