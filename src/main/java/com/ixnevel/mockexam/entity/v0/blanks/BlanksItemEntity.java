/*
 * One entry of a blanks set, an id and its text, parcelled as two strings; the constructor reads
 * them back in the order writeToParcel writes them, and either may be null.
 */
package com.ixnevel.mockexam.entity.v0.blanks;

import android.os.Parcel;
import android.os.Parcelable;

public class BlanksItemEntity implements Parcelable {

    public String itemId;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.content);
    }

    public BlanksItemEntity() {
    }

    /**
     * A Parcel carries no field names, so swapping these two reads would silently exchange itemId
     * and content.
     */
    protected BlanksItemEntity(Parcel in) {
        this.itemId = in.readString();
        this.content = in.readString();
    }

    /**
     * BlanksEntity passes this CREATOR to createTypedArrayList to rebuild its whole item list.
     */
    public static final Parcelable.Creator<BlanksItemEntity> CREATOR = new Parcelable.Creator<BlanksItemEntity>() {
        @Override
        public BlanksItemEntity createFromParcel(Parcel source) {
            return new BlanksItemEntity(source);
        }

        @Override
        public BlanksItemEntity[] newArray(int size) {
            return new BlanksItemEntity[size];
        }
    };

    @Override
    public String toString() {
        return "BlanksItemEntity{" +
                "itemId='" + itemId + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
