/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so every instance comes back through CREATOR as an empty object.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The color settings of an app in the base info list; nothing reads its contents.
 */
public class SystemColorEntity implements Parcelable {

    public SystemColorEntity() {
    }

    /**
     * Reads nothing, matching writeToParcel; any field added here must be written and read in the
     * same order.
     */
    protected SystemColorEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemColorEntity> CREATOR = new Creator<SystemColorEntity>() {
        @Override
        public SystemColorEntity createFromParcel(Parcel in) {
            return new SystemColorEntity(in);
        }

        @Override
        public SystemColorEntity[] newArray(int size) {
            return new SystemColorEntity[size];
        }
    };
}
