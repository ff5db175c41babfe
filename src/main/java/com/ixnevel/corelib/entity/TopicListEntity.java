/*
 * Holds a pair of topic strings parsed from JSON by Gson and passed between components as a
 * Parcelable. The two strings are written and read in the same order.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 题目实体类
 */
public class TopicListEntity implements Parcelable {
    /**
     * The explicit key pins the JSON name, so renaming the Java field would not change which JSON
     * key it binds to.
     */
    @SerializedName("topic1")
    public String topic1;
    @SerializedName("topic2")
    public String topic2;

    public TopicListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * topic1 is written before topic2, and the Parcel constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topic1);
        dest.writeString(this.topic2);
    }

    protected TopicListEntity(Parcel in) {
        this.topic1 = in.readString();
        this.topic2 = in.readString();
    }

    public static final Parcelable.Creator<TopicListEntity> CREATOR = new Parcelable.Creator<TopicListEntity>() {
        @Override
        public TopicListEntity createFromParcel(Parcel source) {
            return new TopicListEntity(source);
        }

        @Override
        public TopicListEntity[] newArray(int size) {
            return new TopicListEntity[size];
        }
    };

    @Override
    public String toString() {
        return "TopicListEntity{" +
                "topic1='" + topic1 + '\'' +
                ", topic2='" + topic2 + '\'' +
                '}';
    }
}
