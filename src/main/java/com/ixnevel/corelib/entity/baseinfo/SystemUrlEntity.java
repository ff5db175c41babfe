/*
 * A Parcelable with no fields, whose Parcel layout is empty both ways, so CREATOR hands back an
 * object that holds nothing.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The url settings of an app in the base info list; nothing reads its contents.
 */
public class SystemUrlEntity implements Parcelable {

    public SystemUrlEntity() {
    }

    /**
     * Mirrors writeToParcel, which writes nothing; new fields must be written and read in the same
     * order.
     */
    protected SystemUrlEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemUrlEntity> CREATOR = new Creator<SystemUrlEntity>() {
        @Override
        public SystemUrlEntity createFromParcel(Parcel in) {
            return new SystemUrlEntity(in);
        }

        @Override
        public SystemUrlEntity[] newArray(int size) {
            return new SystemUrlEntity[size];
        }
    };
}
