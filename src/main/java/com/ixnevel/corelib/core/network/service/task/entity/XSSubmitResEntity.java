/*
 * Result of submitting a task category, read by Gson. isRedo() returns true only when is_redo is
 * exactly 1.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

public class XSSubmitResEntity {
  @SerializedName("total_score") public int totalScore;

  @SerializedName("is_redo") public int isRedo;
  @SerializedName("is_all_completed") public boolean isCompleteAll;

  public boolean isRedo() {
    return isRedo == 1;
  }
}
