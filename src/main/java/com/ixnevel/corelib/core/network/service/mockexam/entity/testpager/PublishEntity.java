/*
 * Holds a task id, an isOld int and a remainingTime string, which Gson fills from the task_id,
 * is_old and remaining_time keys. writeToParcel and the Parcel constructor move the fields in the
 * order string, int, string, and both sides must stay aligned. CREATOR rebuilds instances from a
 * Parcel.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublishEntity implements Parcelable {
  @SerializedName(value = "task_id") public String taskId;
  /**
   * isOld stays 0 when the key is absent from the JSON. This class gives no meaning to any of its
   * values.
   */
  @SerializedName(value = "is_old") public int isOld;
  /**
   * remainingTime is kept as text rather than a number, so any caller doing arithmetic on it has
   * to parse it first.
   */
  @SerializedName(value = "remaining_time") public String remainingTime;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.taskId);
    dest.writeInt(this.isOld);
    dest.writeString(this.remainingTime);
  }

  public PublishEntity() {
  }

  protected PublishEntity(Parcel in) {
    this.taskId = in.readString();
    this.isOld = in.readInt();
    this.remainingTime = in.readString();
  }

  public static final Parcelable.Creator<PublishEntity> CREATOR =
      new Parcelable.Creator<PublishEntity>() {
        @Override public PublishEntity createFromParcel(Parcel source) {
          return new PublishEntity(source);
        }

        @Override public PublishEntity[] newArray(int size) {
          return new PublishEntity[size];
        }
      };

  @Override public String toString() {
    return "PublishEntity{" +
        "taskId='" + taskId + '\'' +
        ", isOld=" + isOld +
        ", remainingTime='" + remainingTime + '\'' +
        '}';
  }
}
