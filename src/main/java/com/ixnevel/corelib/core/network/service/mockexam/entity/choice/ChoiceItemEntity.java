/*
 * Represents one option of a multiple-choice question with a name, answer text, a picture
 * reference and a selection flag. The flag is parcelled as a single byte. The Parcel constructor
 * reads the four fields in the same order writeToParcel writes them.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.choice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：选择题的选项数据
 */

public class ChoiceItemEntity implements Parcelable {
  public String name;
  public String answer;
  public String pic;
  public boolean isSelect; // 是否选中选项

  public ChoiceItemEntity() {
    // answer starts empty rather than null for options built in code, while name and pic stay null
    // until set.
    this.answer = "";
  }

  protected ChoiceItemEntity(Parcel in) {
    this.name = in.readString();
    this.answer = in.readString();
    this.pic = in.readString();
    // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0, so a selected
    // option stays selected after a round trip.
    this.isSelect = in.readByte() != 0;
  }

  public static final Parcelable.Creator<ChoiceItemEntity> CREATOR =
      new Parcelable.Creator<ChoiceItemEntity>() {
        @Override public ChoiceItemEntity createFromParcel(Parcel source) {
          return new ChoiceItemEntity(source);
        }

        @Override public ChoiceItemEntity[] newArray(int size) {
          return new ChoiceItemEntity[size];
        }
      };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.answer);
    dest.writeString(this.pic);
    dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
  }

  @Override public String toString() {
    return "ChoiceItemEntity{" +
        "name='" + name + '\'' +
        ", answer='" + answer + '\'' +
        ", pic='" + pic + '\'' +
        ", isSelect=" + isSelect +
        '}';
  }
}
