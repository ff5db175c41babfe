/*
 * A Parcelable with no fields, so a Parcel round trip through writeToParcel and CREATOR always
 * yields an empty object.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The image settings of an app in the base info list; nothing reads its contents.
 */
public class SystemImageEntity implements Parcelable {

    public SystemImageEntity() {
    }

    /**
     * Reads nothing because writeToParcel writes nothing; both methods must gain any new field
     * together, in the same order, or later reads shift.
     */
    protected SystemImageEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemImageEntity> CREATOR = new Creator<SystemImageEntity>() {
        @Override
        public SystemImageEntity createFromParcel(Parcel in) {
            return new SystemImageEntity(in);
        }

        @Override
        public SystemImageEntity[] newArray(int size) {
            return new SystemImageEntity[size];
        }
    };
}
