/*
 * Describes one paper in a list, with id, name, tag, completion flag and the free and VIP markers.
 * Gson fills it from JSON, and Parcel methods carry it between components: four strings, then two
 * ints, in the same order on write and read.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MockExamItemEntity implements Parcelable {
    public String id;//试卷id
    public String aname;//试卷名
    public String tag;
    public String completed;//完成状态 1：已完成， 0:未完成
    /**
     * Gson builds the object through the no-arg constructor, so free keeps 1 and isVip keeps 0
     * whenever the JSON leaves those keys out.
     */
    public int free = 1;
    @SerializedName(value = "is_vip")
    public int isVip = 0; // 是否是vip，默认不是vip

    public MockExamItemEntity() {
    }


    /**
     * Reads the four strings and then the two ints in exactly the order writeToParcel writes them.
     * Moving one line makes every later field read the wrong data.
     */
    protected MockExamItemEntity(Parcel in) {
        this.id = in.readString();
        this.aname = in.readString();
        this.tag = in.readString();
        this.completed = in.readString();
        this.free = in.readInt();
        this.isVip = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.aname);
        dest.writeString(this.tag);
        dest.writeString(this.completed);
        dest.writeInt(this.free);
        dest.writeInt(this.isVip);
    }

    /**
     * Only the exact string "1" counts as completed. TextUtils.equals accepts null, so a missing
     * value gives false, and so do "0" and " 1".
     */
    public boolean isCompleted() {
        return TextUtils.equals(this.completed, "1");
    }


    public static final Parcelable.Creator<MockExamItemEntity> CREATOR = new Parcelable.Creator<MockExamItemEntity>() {
        @Override
        public MockExamItemEntity createFromParcel(Parcel source) {
            return new MockExamItemEntity(source);
        }

        @Override
        public MockExamItemEntity[] newArray(int size) {
            return new MockExamItemEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MockExamItemEntity{" +
                "id='" + id + '\'' +
                ", aname='" + aname + '\'' +
                ", tag='" + tag + '\'' +
                ", completed='" + completed + '\'' +
                ", free=" + free +
                ", isVip=" + isVip +
                '}';
    }
}
