/*
 * Pairs one answer string with the id of the problem it answers. Gson maps problemId to
 * "problem_id", and the Parcel methods write and read result before problemId.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TPAnswersEntity implements Parcelable {
    /**
     * Both fields start as empty strings, so a new object or a JSON object without these keys
     * gives "" rather than null.
     */
    public String result = "";//考试答案
    @SerializedName(value = "problem_id")
    public String problemId = "";//考试题目id

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.problemId);
    }

    public TPAnswersEntity() {
    }

    /**
     * Overwrites both defaults with whatever was written, so a null written into the parcel comes
     * back as null here, not "".
     */
    protected TPAnswersEntity(Parcel in) {
        this.result = in.readString();
        this.problemId = in.readString();
    }

    public static final Parcelable.Creator<TPAnswersEntity> CREATOR = new Parcelable.Creator<TPAnswersEntity>() {
        @Override
        public TPAnswersEntity createFromParcel(Parcel source) {
            return new TPAnswersEntity(source);
        }

        @Override
        public TPAnswersEntity[] newArray(int size) {
            return new TPAnswersEntity[size];
        }
    };

    @Override
    public String toString() {
        return "TPAnswersEntity{" +
                "result='" + result + '\'' +
                ", problemId='" + problemId + '\'' +
                '}';
    }
}
