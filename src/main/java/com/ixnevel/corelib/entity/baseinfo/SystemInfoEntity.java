/*
 * Groups six nested Parcelable sections (image, text, color, url, pay and apps) plus the app_id
 * string into one object parsed from JSON. It is passed between components as a single Parcelable.
 * Each section is written with writeParcelable and read back with readParcelable in the same
 * order, so every nested type must itself be Parcelable with a working CREATOR.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SystemInfoEntity implements Parcelable{
    public SystemImageEntity image;
    public SystemTextEntity text;
    public SystemColorEntity color;
    public SystemUrlEntity url;
    public SystemPayEntity pay;
    public SystemAppsEntity apps;
    @SerializedName(value = "app_id")
    public String appId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name before its contents, and a null member
        // is written as a null marker. Missing sections therefore survive the round trip as null.
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.text, flags);
        dest.writeParcelable(this.color, flags);
        dest.writeParcelable(this.url, flags);
        dest.writeParcelable(this.pay, flags);
        dest.writeParcelable(this.apps, flags);
        // appId comes last, so it must also be read last.
        dest.writeString(this.appId);
    }

    public SystemInfoEntity() {
    }

    protected SystemInfoEntity(Parcel in) {
        // The class loader lets readParcelable resolve the recorded class name. The reads must
        // follow the write order exactly, or each section would be decoded as the wrong type.
        this.image = in.readParcelable(SystemImageEntity.class.getClassLoader());
        this.text = in.readParcelable(SystemTextEntity.class.getClassLoader());
        this.color = in.readParcelable(SystemColorEntity.class.getClassLoader());
        this.url = in.readParcelable(SystemUrlEntity.class.getClassLoader());
        this.pay = in.readParcelable(SystemPayEntity.class.getClassLoader());
        this.apps = in.readParcelable(SystemAppsEntity.class.getClassLoader());
        this.appId = in.readString();
    }

    public static final Parcelable.Creator<SystemInfoEntity> CREATOR = new Parcelable.Creator<SystemInfoEntity>() {
        @Override
        public SystemInfoEntity createFromParcel(Parcel source) {
            return new SystemInfoEntity(source);
        }

        @Override
        public SystemInfoEntity[] newArray(int size) {
            return new SystemInfoEntity[size];
        }
    };

    /**
     * Nested sections print through their own toString methods, and a null section appears as
     * "null".
     */
    @Override
    public String toString() {
        return "SystemInfoEntity{" +
                "image=" + image +
                ", text=" + text +
                ", color=" + color +
                ", url=" + url +
                ", pay=" + pay +
                ", apps=" + apps +
                ", appId='" + appId + '\'' +
                '}';
    }
}
