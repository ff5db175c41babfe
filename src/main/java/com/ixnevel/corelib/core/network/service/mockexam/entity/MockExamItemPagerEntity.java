/*
 * Wraps a page of paper items from the list endpoints, with two int flags. Unparcelling reads the
 * list, has_unfinished and isVip in the same order that writeToParcel writes them.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * describe :   模拟考试列表接口
 *              筛选考试列表接口
 */
public class MockExamItemPagerEntity implements Parcelable {
    public List<MockExamItemEntity> paper;
    /**
     * Has no SerializedName, so Gson matches it to the JSON key "has_unfinished" exactly; it is 0
     * when the key is absent.
     */
    public int has_unfinished;
    @SerializedName(value = "is_vip")
    public int isVip = 0; // 是否是vip，默认不是vip

    public MockExamItemPagerEntity() {
    }

    protected MockExamItemPagerEntity(Parcel in) {
        // A null paper list goes through the parcel as null, so readers must still check for null
        // after unparcelling.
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

    public static final Parcelable.Creator<MockExamItemPagerEntity> CREATOR = new Parcelable.Creator<MockExamItemPagerEntity>() {
        @Override
        public MockExamItemPagerEntity createFromParcel(Parcel source) {
            return new MockExamItemPagerEntity(source);
        }

        @Override
        public MockExamItemPagerEntity[] newArray(int size) {
            return new MockExamItemPagerEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MockExamItemPagerEntity{" +
                "paper=" + paper +
                ", has_unfinished=" + has_unfinished +
                ", isVip=" + isVip +
                '}';
    }
}
