/*
 * Represents one line of a fill-in-the-blank question as an item id and its text content, both
 * parcelled as strings. The Parcel constructor reads itemId then content, mirroring writeToParcel.
 * BlanksEntity hands CREATOR to createTypedArrayList to rebuild each element of its list.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.blanks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：线行，如(I)__sleep,do my homework __ it.
 */

public class BlanksItemEntity implements Parcelable {
  public String itemId;
  public String content;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.itemId);
    dest.writeString(this.content);
  }

  public BlanksItemEntity() {
  }

  /**
   * Null strings written by writeString come back null here, so a default-constructed item keeps
   * both fields null after a round trip.
   */
  protected BlanksItemEntity(Parcel in) {
    this.itemId = in.readString();
    this.content = in.readString();
  }

  public static final Parcelable.Creator<BlanksItemEntity> CREATOR =
      new Parcelable.Creator<BlanksItemEntity>() {
        @Override public BlanksItemEntity createFromParcel(Parcel source) {
          return new BlanksItemEntity(source);
        }

        @Override public BlanksItemEntity[] newArray(int size) {
          return new BlanksItemEntity[size];
        }
      };

  @Override public String toString() {
    return "BlanksItemEntity{" +
        "itemId='" + itemId + '\'' +
        ", content='" + content + '\'' +
        '}';
  }
}
