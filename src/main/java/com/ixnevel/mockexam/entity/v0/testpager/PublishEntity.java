/*
 * Holds a task id, an is_old integer and a remaining time kept as a string, all mapped from JSON
 * by Gson. The three values cross a Parcel as string, int and string in that order, and the
 * constructor must read them back in the same order.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishEntity implements Parcelable {

    @com.google.gson.annotations.SerializedName("task_id")
    public String taskId;
    @com.google.gson.annotations.SerializedName("is_old")
    public int isOld;
    @com.google.gson.annotations.SerializedName("remaining_time")
    public String remainingTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.isOld);
        dest.writeString(this.remainingTime);
    }

    public PublishEntity() {
    }

    protected PublishEntity(Parcel in) {
        this.taskId = in.readString();
        // isOld is an int rather than a boolean, so it is read with readInt; a missing is_old key
        // in the JSON leaves it 0.
        this.isOld = in.readInt();
        this.remainingTime = in.readString();
    }

    public static final Parcelable.Creator<PublishEntity> CREATOR = new Parcelable.Creator<PublishEntity>() {
        @Override
        public PublishEntity createFromParcel(Parcel source) {
            return new PublishEntity(source);
        }

        @Override
        public PublishEntity[] newArray(int size) {
            return new PublishEntity[size];
        }
    };

    @Override
    public String toString() {
        return "PublishEntity{" +
                "taskId='" + taskId + '\'' +
                ", isOld=" + isOld +
                ", remainingTime='" + remainingTime + '\'' +
                '}';
    }
}
