/*
 * A Parcelable with no state: writeToParcel leaves the Parcel untouched and CREATOR builds a fresh
 * empty object from it.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The pay settings of an app in the base info list; nothing reads its contents.
 */
public class SystemPayEntity implements Parcelable {

    public SystemPayEntity() {
    }

    /**
     * Nothing to read, since nothing is written; a field added later needs a matching write and
     * read, in one order.
     */
    protected SystemPayEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemPayEntity> CREATOR = new Creator<SystemPayEntity>() {
        @Override
        public SystemPayEntity createFromParcel(Parcel in) {
            return new SystemPayEntity(in);
        }

        @Override
        public SystemPayEntity[] newArray(int size) {
            return new SystemPayEntity[size];
        }
    };
}
