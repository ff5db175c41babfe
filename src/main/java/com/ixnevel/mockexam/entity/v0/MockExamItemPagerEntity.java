/*
 * Carries a page of mock exam papers together with the has_unfinished and is_vip values. Gson
 * decodes it, and it moves between components as a Parcelable.
 */
package com.ixnevel.mockexam.entity.v0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MockExamItemPagerEntity implements Parcelable {

    public static final Creator<MockExamItemPagerEntity> CREATOR = new Creator<MockExamItemPagerEntity>() {
        @Override
        public MockExamItemPagerEntity createFromParcel(Parcel source) {
            return new MockExamItemPagerEntity(source);
        }

        @Override
        public MockExamItemPagerEntity[] newArray(int size) {
            return new MockExamItemPagerEntity[size];
        }
    };
    public List<MockExamItemEntity> paper;
    public int has_unfinished;
    @SerializedName("is_vip")
    public int isVip = 0;

    public MockExamItemPagerEntity() {
    }

    /**
     * Reads the paper list first, using MockExamItemEntity.CREATOR, and then the two ints.
     * writeTypedList writes a null list as a marker that createTypedArrayList turns back into
     * null.
     */
    protected MockExamItemPagerEntity(Parcel in) {
        this.paper = in.createTypedArrayList(MockExamItemEntity.CREATOR);
        this.has_unfinished = in.readInt();
        this.isVip = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.paper);
        dest.writeInt(this.has_unfinished);
        dest.writeInt(this.isVip);
    }

    @Override
    public String toString() {
        return "MockExamItemPagerEntity{" +
                "paper=" + paper +
                ", has_unfinished=" + has_unfinished +
                ", isVip=" + isVip +
                '}';
    }
}
