/*
 * Pairs an answer value with its display text and parcels both as strings. writeToParcel and the
 * Parcel constructor handle answer first and text second. Changing the order on only one side
 * would swap the two values after a round trip.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswersEntity implements Parcelable {
  public String answer;
  public String text;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.answer);
    dest.writeString(this.text);
  }

  public AnswersEntity() {
  }

  protected AnswersEntity(Parcel in) {
    this.answer = in.readString();
    this.text = in.readString();
  }

  /**
   * Creator resolves to Parcelable.Creator through the implemented interface.
   */
  public static final Creator<AnswersEntity> CREATOR = new Creator<AnswersEntity>() {
    @Override public AnswersEntity createFromParcel(Parcel source) {
      return new AnswersEntity(source);
    }

    @Override public AnswersEntity[] newArray(int size) {
      return new AnswersEntity[size];
    }
  };

  @Override public String toString() {
    return "AnswersEntity{" +
        "answer='" + answer + '\'' +
        ", text='" + text + '\'' +
        '}';
  }
}
