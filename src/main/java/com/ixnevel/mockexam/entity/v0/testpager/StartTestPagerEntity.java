/*
 * Holds the reply to starting a test: the start time, remaining seconds, the result id used later
 * when submitting, the end time, the starting question id and the LastProblemEntity from the
 * previous attempt. Gson fills it from JSON, and it crosses a Parcel with lastProblem nested as
 * its own Parcelable.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

public class StartTestPagerEntity implements Parcelable {

    @com.google.gson.annotations.SerializedName("starttime")
    public long startTime;  //答题开始时间
    /**
     * 这份试卷的剩余时长 单位：秒
     */
    @com.google.gson.annotations.SerializedName("retime")
    public long reTime;
    @com.google.gson.annotations.SerializedName("resultid")
    public String resultId;  //结果id  交卷时使用
    @com.google.gson.annotations.SerializedName("result_end_time")
    public String resultEndTime; //交卷时间
    /**
     * This field has no SerializedName, so under Gson's default naming it is matched by the JSON
     * key lastProblem.
     */
    public LastProblemEntity lastProblem;

    @com.google.gson.annotations.SerializedName("start_question_id")
    public String startQuestionId;

    public StartTestPagerEntity() {
    }

    @Override
    public String toString() {
        return "StartTestPagerEntity{" +
                "startTime=" + startTime +
                ", reTime=" + reTime +
                ", resultId='" + resultId + '\'' +
                ", resultEndTime='" + resultEndTime + '\'' +
                ", lastProblem=" + lastProblem +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as two longs, three strings, then lastProblem as a nested parcelable. A null
     * lastProblem is written so that it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.reTime);
        dest.writeString(this.resultId);
        dest.writeString(this.resultEndTime);
        // startQuestionId is written before lastProblem even though it is declared after it, and
        // the constructor relies on this position.
        dest.writeString(this.startQuestionId);
        dest.writeParcelable(this.lastProblem, flags);
    }


    protected StartTestPagerEntity(Parcel in) {
        this.startTime = in.readLong();
        this.reTime = in.readLong();
        this.resultId = in.readString();
        this.resultEndTime = in.readString();
        this.startQuestionId = in.readString();
        // The class loader lets readParcelable resolve LastProblemEntity's CREATOR from the class
        // name stored in the Parcel.
        this.lastProblem = in.readParcelable(LastProblemEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<StartTestPagerEntity> CREATOR = new Parcelable.Creator<StartTestPagerEntity>() {
        @Override
        public StartTestPagerEntity createFromParcel(Parcel source) {
            return new StartTestPagerEntity(source);
        }

        @Override
        public StartTestPagerEntity[] newArray(int size) {
            return new StartTestPagerEntity[size];
        }
    };
}
