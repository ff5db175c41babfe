/*
 * An empty Parcelable: both the write and the read of its Parcel layout are empty, so CREATOR
 * returns a blank object each time.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The text settings of an app in the base info list; nothing reads its contents.
 */
public class SystemTextEntity implements Parcelable {

    public SystemTextEntity() {
    }

    /**
     * Empty on purpose of matching writeToParcel; Parcel keeps no names, so reads and writes must
     * always line up one for one.
     */
    protected SystemTextEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemTextEntity> CREATOR = new Creator<SystemTextEntity>() {
        @Override
        public SystemTextEntity createFromParcel(Parcel in) {
            return new SystemTextEntity(in);
        }

        @Override
        public SystemTextEntity[] newArray(int size) {
            return new SystemTextEntity[size];
        }
    };
}
