/*
 * Describes one mock exam paper in a list: its id, name, tag, completion flag and free and VIP
 * flags. Gson fills it from JSON, and it is passed between components as a Parcelable.
 */
package com.ixnevel.mockexam.entity.v0;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MockExamItemEntity implements Parcelable {

    public static final Creator<MockExamItemEntity> CREATOR = new Creator<MockExamItemEntity>() {
        @Override
        public MockExamItemEntity createFromParcel(Parcel source) {
            return new MockExamItemEntity(source);
        }

        @Override
        public MockExamItemEntity[] newArray(int size) {
            return new MockExamItemEntity[size];
        }
    };
    public String id;
    public String aname;
    public String tag;
    public String completed; // 是否已完成1/0
    /**
     * Defaults to 1. Gson builds this class through the public no-argument constructor, so a JSON
     * object without a free key keeps this value, and isVip likewise stays 0.
     */
    public int free = 1;

    @SerializedName("is_vip")
    public int isVip = 0;

    public MockExamItemEntity() {
    }

    /**
     * Reads the four strings and then the two ints in exactly the order writeToParcel writes them;
     * swapping any pair would silently exchange values of the same type.
     */
    protected MockExamItemEntity(Parcel in) {
        this.id = in.readString();
        this.aname = in.readString();
        this.tag = in.readString();
        this.completed = in.readString(); // 是否已完成
        this.free = in.readInt(); // 是否免费 1：免费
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
     * TextUtils.equals is null-safe, so a null or "0" completed gives false and only the exact
     * string "1" gives true.
     */
    public boolean isCompleted() {
        return TextUtils.equals(completed,"1");
    }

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
