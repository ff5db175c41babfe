/*
 * Carries the three base URLs nested under the url key of the app info. It is filled by Gson or by
 * AppInfoEntity.instance and parcelled as part of AppInfoEntity.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppInfoUrlEntity implements Parcelable {

    /**
     * 获取接口相关url
     */
    @SerializedName(value = "m")
    public String h5Url;
    @SerializedName(value = "api")
    public String apiV1;
    @SerializedName(value = "api2")
    public String apiV2;


    public AppInfoUrlEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the values back in this same order; null strings are
        // carried as null.
        dest.writeString(this.h5Url);
        dest.writeString(this.apiV1);
        dest.writeString(this.apiV2);
    }

    protected AppInfoUrlEntity(Parcel in) {
        this.h5Url = in.readString();
        this.apiV1 = in.readString();
        this.apiV2 = in.readString();
    }

    /**
     * Also found by reflection when AppInfoEntity reads urlEntity with readParcelable.
     */
    public static final Creator<AppInfoUrlEntity> CREATOR = new Creator<AppInfoUrlEntity>() {
        @Override
        public AppInfoUrlEntity createFromParcel(Parcel source) {
            return new AppInfoUrlEntity(source);
        }

        @Override
        public AppInfoUrlEntity[] newArray(int size) {
            return new AppInfoUrlEntity[size];
        }
    };

}
