/*
 * Mirrors one exam record from the completed, unfinished and paper-state endpoints. Gson maps each
 * snake_case JSON key to a field through its SerializedName, and the Parcel methods move the same
 * record between Android components. Most values stay Strings as the server sends them; only
 * scoreStatus and time are ints and totalScore is a double. Those three read as 0 or 0.0 when
 * their key is missing, while absent String fields stay null.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * describe :  获取完成试卷和未完成试卷列表
 *             获取考试记录
 */
public class MockExamRecordsEntity implements Parcelable {
    /**
     * Every field but time names its JSON key explicitly, so renaming a Java field does not change
     * the key Gson reads.
     */
    @SerializedName(value = "id")
    public String id;//试卷id
    @SerializedName(value = "client_id")
    public String clientId;
    @SerializedName(value = "create_id")
    public String createId;
    @SerializedName(value = "created")
    public String created;
    @SerializedName(value = "update_id")
    public String updateId;
    @SerializedName(value = "updated")
    public String updated;
    @SerializedName(value = "state")
    public String state;
    @SerializedName(value = "task_id")
    public String taskId;
    @SerializedName(value = "category")
    public String category;
    @SerializedName(value = "target_id")
    public String targetId;
    @SerializedName(value = "pager_id")
    public String pagerId;
    @SerializedName(value = "student_id")
    public String studentId;
    @SerializedName(value = "score")
    public String score;
    /**
     * An int, so Gson reads a JSON number or a numeric string such as "1". A non-numeric string
     * makes parsing of the whole response fail.
     */
    @SerializedName(value = "score_status")
    public int scoreStatus;
    @SerializedName(value = "score_time")
    public String scoreTime;
    @SerializedName(value = "completed")
    public String completed;
    @SerializedName(value = "start_date")
    public String startDate;
    @SerializedName(value = "end_date")
    public String endDate;
    @SerializedName(value = "memo")
    public String memo;
    @SerializedName(value = "astring")
    public String astring;
    @SerializedName(value = "machine_score")
    public String machineScore;
    @SerializedName(value = "tearcher_score")
    public String tearcherScore;
    @SerializedName(value = "tearcher_date")
    public String tearcherDate;

    @SerializedName(value = "etype")
    public String etype;
    /**
     * Stored as a String, so compare it with "1" to "4" as text; a null value means the key was
     * absent.
     */
    @SerializedName(value = "task_status")
    public String taskStatus;//task_status状态字段,1-未开始考试,2-进行中考试,3-考试结束(老师发布考试),4-考试结束(没有发布成绩)
    @SerializedName(value = "exa_startdate")
    public String exaStartdate;
    @SerializedName(value = "exa_enddate")
    public String exaEnddate;
    @SerializedName(value = "client")
    public String client;
    /**
     * A double, unlike score and machineScore, which stay Strings; a missing key gives 0.0.
     */
    @SerializedName(value = "total_score")
    public double totalScore;
    /**
     * time has no SerializedName, so its key is "time". It is written to the Parcel but not
     * into toString.
     */
    public int time;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 30 values, and the Parcel constructor must read the same types in the same order. One
     * field out of step shifts every later read, for example a readInt landing on string data.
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
        // totalScore goes as a double, then time as an int. A field added after them must also be
        // read after readInt.
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.time);
    }

    /**
     * Gson builds records through this constructor, so fields without an initializer keep Java
     * defaults when their keys are absent.
     */
    public MockExamRecordsEntity() {
    }

    /**
     * Reads the 30 values back; each read has to match the type and position of the write in
     * writeToParcel.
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
        // The 14th value, and the only int among the first 28. It pairs with
        // writeInt(this.scoreStatus), and reading it with readString would shift every field that
        // follows.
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
        // These two reads pair with the final writeDouble and writeInt, and they must stay last in
        // the same order.
        this.totalScore = in.readDouble();
        this.time = in.readInt();
    }

    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds a record
     * from a Parcel. Renaming the field breaks unparcelling of records and of lists that hold
     * them.
     */
    public static final Parcelable.Creator<MockExamRecordsEntity> CREATOR = new Parcelable.Creator<MockExamRecordsEntity>() {
        @Override
        public MockExamRecordsEntity createFromParcel(Parcel source) {
            return new MockExamRecordsEntity(source);
        }

        @Override
        public MockExamRecordsEntity[] newArray(int size) {
            return new MockExamRecordsEntity[size];
        }
    };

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
