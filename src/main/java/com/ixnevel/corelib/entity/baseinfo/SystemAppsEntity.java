/*
 * Holds an app's name and icon string, bound from the JSON keys "app_name" and "app_icon", and
 * carried as a Parcelable. It is the apps member of SystemInfoEntity, which nests it with
 * writeParcelable.
 */
package com.ixnevel.corelib.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SystemAppsEntity implements Parcelable{
    /**
     * The explicit key maps the snake_case JSON field onto the camelCase Java field.
     */
    @SerializedName(value = "app_name")
    public String appName;
    @SerializedName(value = "app_icon")
    public String appIcon;

    @Override
    public String toString() {
        return "SystemAppsEntity{" +
                "appName='" + appName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * appName is written before appIcon, and the Parcel constructor reads them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.appIcon);
    }

    public SystemAppsEntity() {
    }

    protected SystemAppsEntity(Parcel in) {
        this.appName = in.readString();
        this.appIcon = in.readString();
    }

    /**
     * Needed for SystemInfoEntity's readParcelable to rebuild this nested object.
     */
    public static final Parcelable.Creator<SystemAppsEntity> CREATOR = new Parcelable.Creator<SystemAppsEntity>() {
        @Override
        public SystemAppsEntity createFromParcel(Parcel source) {
            return new SystemAppsEntity(source);
        }

        @Override
        public SystemAppsEntity[] newArray(int size) {
            return new SystemAppsEntity[size];
        }
    };
}
