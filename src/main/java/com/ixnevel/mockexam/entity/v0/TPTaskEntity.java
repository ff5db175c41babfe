/*
 * Collects the answers for one task together with its task id and int time and completed values.
 * Gson maps it, and it is passed between components as a Parcelable. The answers list is flattened
 * element by element with TPAnswersEntity.CREATOR.
 */
package com.ixnevel.mockexam.entity.v0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TPTaskEntity implements Parcelable {

    public static final Creator<TPTaskEntity> CREATOR = new Creator<TPTaskEntity>() {
        @Override
        public TPTaskEntity createFromParcel(Parcel source) {
            return new TPTaskEntity(source);
        }

        @Override
        public TPTaskEntity[] newArray(int size) {
            return new TPTaskEntity[size];
        }
    };

    @SerializedName("task_id")
    public String taskId;
    public List<TPAnswersEntity> answers;
    public int time;
    /**
     * Unlike the string completed in MockExamItemEntity and MockExamRecordsEntity, this one is an
     * int, so Gson needs a numeric JSON value here.
     */
    public int completed;

    public TPTaskEntity() {
    }

    /**
     * Reads taskId, the answers list, time and then completed, matching writeToParcel; a null
     * answers list comes back as null.
     */
    protected TPTaskEntity(Parcel in) {
        this.taskId = in.readString();
        this.answers = in.createTypedArrayList(TPAnswersEntity.CREATOR);
        this.time = in.readInt();
        this.completed = in.readInt();
    }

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
