/*
 * Holds one mock exam record as decoded by Gson and passes it between Android components as a
 * Parcelable. Every server key except time is named through @SerializedName. Nearly all values,
 * including dates, ids and scores, stay as raw strings; only scoreStatus, totalScore and time are
 * numeric, so any parsing or comparison happens in callers. The Parcel constructor and
 * writeToParcel form one fixed sequence that must be changed together.
 */
package com.ixnevel.mockexam.entity.v0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MockExamRecordsEntity implements Parcelable {

    /**
     * Both callbacks delegate either to the Parcel constructor or to plain array allocation.
     * createFromParcel is only correct while the constructor's read order matches writeToParcel.
     */
    public static final Creator<MockExamRecordsEntity> CREATOR = new Creator<MockExamRecordsEntity>() {
        @Override
        public MockExamRecordsEntity createFromParcel(Parcel source) {
            return new MockExamRecordsEntity(source);
        }

        @Override
        public MockExamRecordsEntity[] newArray(int size) {
            return new MockExamRecordsEntity[size];
        }
    };
    @SerializedName("id")
    public String id;

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("create_id")
    public String createId;

    @SerializedName("created")
    public String created;

    @SerializedName("update_id")
    public String updateId;

    @SerializedName("updated")
    public String updated;

    @SerializedName("state")
    public String state;

    @SerializedName("task_id")
    public String taskId;

    @SerializedName("category")
    public String category;

    @SerializedName("target_id")
    public String targetId;

    @SerializedName("pager_id")
    public String pagerId;

    @SerializedName("student_id")
    public String studentId;

    @SerializedName("score")
    public String score;

    /**
     * score is a string while scoreStatus is an int. Gson therefore needs a JSON number or numeric
     * string for scoreStatus and fails the whole decode otherwise, whereas score accepts any text.
     */
    @SerializedName("score_status")
    public int scoreStatus;

    /**
     * Timestamps such as scoreTime, startDate and the exa_ dates are kept unparsed; Gson copies
     * whatever text arrives.
     */
    @SerializedName("score_time")
    public String scoreTime;

    @SerializedName("completed")
    public String completed;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    @SerializedName("memo")
    public String memo;

    @SerializedName("astring")
    public String astring;

    @SerializedName("machine_score")
    public String machineScore;

    /**
     * The quoted key is matched exactly against the JSON. The Java field can be renamed freely,
     * but this key, like tearcher_date below, must stay exactly as the server sends it.
     */
    @SerializedName("tearcher_score")
    public String tearcherScore;

    @SerializedName("tearcher_date")
    public String tearcherDate;

    @SerializedName("etype")
    public String etype;

    @SerializedName("task_status")
    public String taskStatus;

    @SerializedName("exa_startdate")
    public String exaStartdate;

    @SerializedName("exa_enddate")
    public String exaEnddate;

    @SerializedName("client")
    public String client;

    /**
     * The only double. It is read and written just before time, with readDouble and writeDouble.
     */
    @SerializedName("total_score")
    public double totalScore;

    /**
     * time has no annotation; it is read and written last, as an int.
     */
    public int time;

    /**
     * Gson uses this no-argument constructor, so absent keys leave the strings null and the
     * numeric fields 0.
     */
    public MockExamRecordsEntity() {
    }

    /**
     * Reads 30 values in the order writeToParcel writes them: 13 strings, scoreStatus as an int,
     * 14 more strings, totalScore as a double, then time as an int. A new field must go in at the
     * same position on both sides, or every later read is shifted.
     */
    protected MockExamRecordsEntity(Parcel in) {
        this.id = in.readString();
        this.clientId = in.readString();
        this.createId = in.readString();
        this.created = in.readString();
        this.updateId = in.readString();
        this.updated = in.readString();
        this.state = in.readString();
        this.taskId = in.readString();
        this.category = in.readString();
        this.targetId = in.readString();
        this.pagerId = in.readString();
        this.studentId = in.readString();
        this.score = in.readString();
        this.scoreStatus = in.readInt();
        this.scoreTime = in.readString();
        this.completed = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.memo = in.readString();
        this.astring = in.readString();
        this.machineScore = in.readString();
        this.tearcherScore = in.readString();
        this.tearcherDate = in.readString();
        this.etype = in.readString();
        this.taskStatus = in.readString();
        this.exaStartdate = in.readString();
        this.exaEnddate = in.readString();
        this.client = in.readString();
        this.totalScore = in.readDouble();
        this.time = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the constructor's read order and never consults flags, since no nested Parcelable
     * is written. Thirteen strings come before scoreStatus, so a string inserted anywhere earlier
     * on one side only would make the reader take string bytes as scoreStatus.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.clientId);
        dest.writeString(this.createId);
        dest.writeString(this.created);
        dest.writeString(this.updateId);
        dest.writeString(this.updated);
        dest.writeString(this.state);
        dest.writeString(this.taskId);
        dest.writeString(this.category);
        dest.writeString(this.targetId);
        dest.writeString(this.pagerId);
        dest.writeString(this.studentId);
        dest.writeString(this.score);
        dest.writeInt(this.scoreStatus);
        dest.writeString(this.scoreTime);
        dest.writeString(this.completed);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.memo);
        dest.writeString(this.astring);
        dest.writeString(this.machineScore);
        dest.writeString(this.tearcherScore);
        dest.writeString(this.tearcherDate);
        dest.writeString(this.etype);
        dest.writeString(this.taskStatus);
        dest.writeString(this.exaStartdate);
        dest.writeString(this.exaEnddate);
        dest.writeString(this.client);
        // writeDouble takes 8 bytes while writeInt takes 4, so a type mismatch between these two
        // lines and their reads would also misalign time.
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.time);
    }

    /**
     * Builds a debugging string of every field except time. totalScore is printed inside quotes
     * although it is a double, so a value of 85.5 shows as '85.5'.
     */
    @Override
    public String toString() {
        return "MockExamRecordsEntity{" +
                "id='" + id + '\'' +
                ", clientId='" + clientId + '\'' +
                ", createId='" + createId + '\'' +
                ", created='" + created + '\'' +
                ", updateId='" + updateId + '\'' +
                ", updated='" + updated + '\'' +
                ", state='" + state + '\'' +
                ", taskId='" + taskId + '\'' +
                ", category='" + category + '\'' +
                ", targetId='" + targetId + '\'' +
                ", pagerId='" + pagerId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", score='" + score + '\'' +
                ", scoreStatus=" + scoreStatus +
                ", scoreTime='" + scoreTime + '\'' +
                ", completed='" + completed + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", memo='" + memo + '\'' +
                ", astring='" + astring + '\'' +
                ", machineScore='" + machineScore + '\'' +
                ", tearcherScore='" + tearcherScore + '\'' +
                ", tearcherDate='" + tearcherDate + '\'' +
                ", etype='" + etype + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", exaStartdate='" + exaStartdate + '\'' +
                ", exaEnddate='" + exaEnddate + '\'' +
                ", client='" + client + '\'' +
                ", totalScore='" + totalScore + '\'' +
                '}';
    }
}
