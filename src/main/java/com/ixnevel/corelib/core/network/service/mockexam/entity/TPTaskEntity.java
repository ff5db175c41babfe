/*
 * Groups one exam task id with its list of answers, the elapsed time and a completion flag. Gson
 * maps taskId to "task_id", and the Parcel methods write and read the four values in the order id,
 * answers, time, completed.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TPTaskEntity implements Parcelable {
    @SerializedName(value = "task_id")
    public String taskId;
    public List<TPAnswersEntity> answers;
    public int time = 0;//考试时间 秒
    /**
     * An int here, unlike the String completed used by MockExamItemEntity and
     * MockExamRecordsEntity; 0 unless set.
     */
    public int completed = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeTypedList(this.answers);
        dest.writeInt(this.time);
        dest.writeInt(this.completed);
    }

    public TPTaskEntity() {
    }

    protected TPTaskEntity(Parcel in) {
        this.taskId = in.readString();
        // Rebuilds each answer through TPAnswersEntity.CREATOR; a null answers list written
        // earlier comes back null.
        this.answers = in.createTypedArrayList(TPAnswersEntity.CREATOR);
        this.time = in.readInt();
        this.completed = in.readInt();
    }

    public static final Parcelable.Creator<TPTaskEntity> CREATOR = new Parcelable.Creator<TPTaskEntity>() {
        @Override
        public TPTaskEntity createFromParcel(Parcel source) {
            return new TPTaskEntity(source);
        }

        @Override
        public TPTaskEntity[] newArray(int size) {
            return new TPTaskEntity[size];
        }
    };

    @Override
    public String toString() {
        return "TPTaskEntity{" +
                "taskId='" + taskId + '\'' +
                ", answers=" + answers +
                ", time=" + time +
                ", completed=" + completed +
                '}';
    }
}
