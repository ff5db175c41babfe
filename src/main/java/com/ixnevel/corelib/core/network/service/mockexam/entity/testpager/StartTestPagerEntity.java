/*
 * Holds the data for a started test paper: startTime and reTime as longs, a result id and end time
 * as strings, the last question worked on, and a start question id. lastProblem is nested as a
 * whole LastProblemEntity. Unparcelling therefore depends on that type's CREATOR and on the field
 * order being the same in writeToParcel and the Parcel constructor.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * description：开始试卷
 */

public class StartTestPagerEntity implements Parcelable {
  @SerializedName(value = "starttime") public long startTime;
  @SerializedName(value = "retime") public long reTime;
  @SerializedName(value = "resultid") public String resultId;
  @SerializedName(value = "result_end_time") public String resultEndTime;
  public LastProblemEntity lastProblem;
  @SerializedName(value = "start_question_id") public String startQuestionId; // 开始听力图片题题目ID
  @Override public String toString() {
    return "StartTestPagerEntity{" +
        "startTime=" + startTime +
        ", reTime=" + reTime +
        ", resultId='" + resultId + '\'' +
        ", resultEndTime='" + resultEndTime + '\'' +
        ", lastProblem=" + lastProblem +
        '}';
  }

  public StartTestPagerEntity() {
  }

  protected StartTestPagerEntity(Parcel in) {
    this.startTime = in.readLong();
    this.reTime = in.readLong();
    this.resultId = in.readString();
    this.resultEndTime = in.readString();
    // readParcelable first reads the class name written by writeParcelable and then uses that
    // class's CREATOR, found through the given loader. A lastProblem that was null when written
    // comes back null.
    this.lastProblem = in.readParcelable(LastProblemEntity.class.getClassLoader());
    this.startQuestionId = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * This writes two longs, two strings, the nested entity and then the start question id, in the
   * same order the Parcel
   * constructor reads them.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.startTime);
    dest.writeLong(this.reTime);
    dest.writeString(this.resultId);
    dest.writeString(this.resultEndTime);
    // The flags argument is passed through so the nested entity sees the same write flags as this
    // object.
    dest.writeParcelable(this.lastProblem, flags);
    // startQuestionId is written last to match the constructor, which reads it after the nested
    // entity.
    dest.writeString(this.startQuestionId);
  }

  public static final Parcelable.Creator<StartTestPagerEntity> CREATOR =
      new Parcelable.Creator<StartTestPagerEntity>() {
        @Override public StartTestPagerEntity createFromParcel(Parcel source) {
          return new StartTestPagerEntity(source);
        }

        @Override public StartTestPagerEntity[] newArray(int size) {
          return new StartTestPagerEntity[size];
        }
      };
}
