package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.a.a.c_2;

public class XSSubmitResEntity {
  @c_2(a = "total_score") public int totalScore;

  @c_2(a = "is_redo") public int isRedo;
  @c_2(a = "is_all_completed") public boolean isCompleteAll;

  /**
   * True only for exactly 1; 0, 2 or a missing key give false.
   */
  public boolean isRedo() {
    return isRedo == 1;
  }
}
