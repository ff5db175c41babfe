/*
 * Records the most recent question a user worked on as three string ids. StartTestPagerEntity
 * nests it with writeParcelable and readParcelable. The ids are written and read in the order id,
 * supid, endid, and any added field must take the same position in both methods.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：最近一次的做题
 */

public class LastProblemEntity implements Parcelable {
  public String id;
  public String supid;
  public String endid;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.supid);
    dest.writeString(this.endid);
  }

  public LastProblemEntity() {
  }

  protected LastProblemEntity(Parcel in) {
    this.id = in.readString();
    this.supid = in.readString();
    this.endid = in.readString();
  }

  /**
   * StartTestPagerEntity's readParcelable finds this field by reflection from the class name
   * written into the parcel. It must therefore stay public static final and keep the name CREATOR.
   */
  public static final Parcelable.Creator<LastProblemEntity> CREATOR =
      new Parcelable.Creator<LastProblemEntity>() {
        @Override public LastProblemEntity createFromParcel(Parcel source) {
          return new LastProblemEntity(source);
        }

        @Override public LastProblemEntity[] newArray(int size) {
          return new LastProblemEntity[size];
        }
      };

  @Override public String toString() {
    return "LastProblemEntity{" +
        "id='" + id + '\'' +
        ", supid='" + supid + '\'' +
        ", endid='" + endid + '\'' +
        '}';
  }
}
