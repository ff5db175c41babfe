/*
 * Pairs one problem id with the result given for it. Gson maps it, it is passed between components
 * as a Parcelable, and TPTaskEntity holds a list of these.
 */
package com.ixnevel.mockexam.entity.v0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TPAnswersEntity implements Parcelable {

    public static final Creator<TPAnswersEntity> CREATOR = new Creator<TPAnswersEntity>() {
        @Override
        public TPAnswersEntity createFromParcel(Parcel source) {
            return new TPAnswersEntity(source);
        }

        @Override
        public TPAnswersEntity[] newArray(int size) {
            return new TPAnswersEntity[size];
        }
    };
    /**
     * Both strings start empty rather than null, so an object built by the no-argument
     * constructor, or by Gson when a key is absent, yields "" instead of null. A parcel written
     * with null values still restores null.
     */
    public String result = "";
    @SerializedName("problem_id")
    public String problemId = "";
    public TPAnswersEntity() {
    }

    protected TPAnswersEntity(Parcel in) {
        this.result = in.readString();
        this.problemId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.problemId);
    }

    @Override
    public String toString() {
        return "TPAnswersEntity{" +
                "result='" + result + '\'' +
                ", problemId='" + problemId + '\'' +
                '}';
    }
}
