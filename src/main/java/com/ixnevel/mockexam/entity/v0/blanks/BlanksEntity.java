/*
 * Holds one fill-in-the-blanks set, an icon URL plus its list of BlanksItemEntity entries, and
 * carries it between Android components through the Parcelable protocol. writeToParcel and the
 * Parcel constructor must handle the two fields in the same order, and the list is rebuilt element
 * by element through BlanksItemEntity.CREATOR.
 */
package com.ixnevel.mockexam.entity.v0.blanks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * des:选词填空
 */

public class BlanksEntity implements Parcelable {

    public String iconUrl;
    public List<BlanksItemEntity> blanksItems;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        // A null list is written with a -1 length marker, so createTypedArrayList reads it back as
        // null rather than as an empty list.
        dest.writeTypedList(this.blanksItems);
    }

    public BlanksEntity() {
    }

    protected BlanksEntity(Parcel in) {
        this.iconUrl = in.readString();
        this.blanksItems = in.createTypedArrayList(BlanksItemEntity.CREATOR);
    }

    public static final Parcelable.Creator<BlanksEntity> CREATOR = new Parcelable.Creator<BlanksEntity>() {
        @Override
        public BlanksEntity createFromParcel(Parcel source) {
            return new BlanksEntity(source);
        }

        @Override
        public BlanksEntity[] newArray(int size) {
            return new BlanksEntity[size];
        }
    };

    @Override
    public String toString() {
        return "BlanksEntity{" +
                "iconUrl='" + iconUrl + '\'' +
                ", blanksItems=" + blanksItems +
                '}';
    }
}
