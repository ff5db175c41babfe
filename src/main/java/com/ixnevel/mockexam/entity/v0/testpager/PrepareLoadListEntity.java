/*
 * Carries the lists of sound and picture URLs that a test paper names for loading ahead of time,
 * mapped from the sound_eng_urls and pic_urls JSON keys. TestPaperEntity holds one as
 * prepareLoadList and parcels it as a nested object.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * des:试卷预加载的资源
 */

public class PrepareLoadListEntity implements Parcelable {

    @com.google.gson.annotations.SerializedName("sound_eng_urls")
    public List<String> soundEngUrls;
    @com.google.gson.annotations.SerializedName("pic_urls")
    public List<String> picUrls;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes a length prefix, -1 for a null list, so createStringArrayList
        // restores a null list as null and an empty list as an empty ArrayList.
        dest.writeStringList(this.soundEngUrls);
        dest.writeStringList(this.picUrls);
    }

    public PrepareLoadListEntity() {
    }

    protected PrepareLoadListEntity(Parcel in) {
        this.soundEngUrls = in.createStringArrayList();
        this.picUrls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PrepareLoadListEntity> CREATOR = new Parcelable.Creator<PrepareLoadListEntity>() {
        @Override
        public PrepareLoadListEntity createFromParcel(Parcel source) {
            return new PrepareLoadListEntity(source);
        }

        @Override
        public PrepareLoadListEntity[] newArray(int size) {
            return new PrepareLoadListEntity[size];
        }
    };

    @Override
    public String toString() {
        return "PrepareLoadListEntity{" +
                "soundEngUrls=" + soundEngUrls +
                ", picUrls=" + picUrls +
                '}';
    }
}
