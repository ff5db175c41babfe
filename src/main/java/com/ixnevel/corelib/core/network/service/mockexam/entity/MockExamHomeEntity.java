/*
 * Holds a list of paper items and a total count, made Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must keep the same order, the list
 * first and then total.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * describe :  模拟考试
 */
public class MockExamHomeEntity implements Parcelable {
    public List<MockExamItemEntity> paper;
    /**
     * Kept as a String, so a count from the server is not parsed or checked here.
     */
    public String total;//总套数

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.paper);
        dest.writeString(this.total);
    }

    public MockExamHomeEntity() {
    }

    protected MockExamHomeEntity(Parcel in) {
        // createTypedArrayList reads what writeTypedList wrote. A null list goes through as a null
        // list, not an empty one, so callers must still check paper for null after unparcelling.
        this.paper = in.createTypedArrayList(MockExamItemEntity.CREATOR);
        this.total = in.readString();
    }

    public static final Parcelable.Creator<MockExamHomeEntity> CREATOR = new Parcelable.Creator<MockExamHomeEntity>() {
        @Override
        public MockExamHomeEntity createFromParcel(Parcel source) {
            return new MockExamHomeEntity(source);
        }

        @Override
        public MockExamHomeEntity[] newArray(int size) {
            return new MockExamHomeEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MockExamHomeEntity{" +
                "paper=" + paper +
                ", total='" + total + '\'' +
                '}';
    }
}
