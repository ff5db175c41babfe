/*
 * Holds a fill-in-the-blank question as an icon URL plus a list of line items, and carries it
 * across Android Parcel boundaries. writeToParcel and the Parcel constructor handle the two fields
 * in the same order, URL first and list second. CREATOR is the hook the platform uses to rebuild
 * single instances and arrays.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.blanks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * description：补全填空题
 */

public class BlanksEntity implements Parcelable {
  public String iconUrl;
  public List<BlanksItemEntity> blanksItems;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.iconUrl);
    // A null list is written as a marker and comes back null from createTypedArrayList, so readers
    // must null-check blanksItems. Each element is flattened through
    // BlanksItemEntity.writeToParcel.
    dest.writeTypedList(this.blanksItems);
  }

  public BlanksEntity() {
  }

  protected BlanksEntity(Parcel in) {
    this.iconUrl = in.readString();
    this.blanksItems = in.createTypedArrayList(BlanksItemEntity.CREATOR);
  }

  public static final Parcelable.Creator<BlanksEntity> CREATOR =
      new Parcelable.Creator<BlanksEntity>() {
        @Override public BlanksEntity createFromParcel(Parcel source) {
          return new BlanksEntity(source);
        }

        @Override public BlanksEntity[] newArray(int size) {
          return new BlanksEntity[size];
        }
      };

  @Override public String toString() {
    return "BlanksEntity{" +
        "iconUrl='" + iconUrl + '\'' +
        ", blanksItems=" + blanksItems +
        '}';
  }
}
