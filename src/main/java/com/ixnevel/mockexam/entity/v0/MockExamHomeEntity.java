/*
 * Holds the home-page list of mock exam papers plus a total and carries it between Android
 * components as a Parcelable. The nested MockExamItemEntity list is flattened with that class's
 * own CREATOR, so the two classes' parcel formats must stay in step.
 */
package com.ixnevel.mockexam.entity.v0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 校园模考
 */
public class MockExamHomeEntity implements Parcelable {



    /**
     * Rebuilds instances through the protected Parcel constructor, which reads paper and then
     * total in the same order that writeToParcel writes them.
     */
    public static final Creator<MockExamHomeEntity> CREATOR = new Creator<MockExamHomeEntity>() {
        @Override
        public MockExamHomeEntity createFromParcel(Parcel source) {
            return new MockExamHomeEntity(source);
        }

        @Override
        public MockExamHomeEntity[] newArray(int size) {
            return new MockExamHomeEntity[size];
        }
    };
    public List<MockExamItemEntity> paper;
    public String total;
    public MockExamHomeEntity() {
    }

    protected MockExamHomeEntity(Parcel in) {
        this.paper = in.createTypedArrayList(MockExamItemEntity.CREATOR);
        this.total = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.paper);
        dest.writeString(this.total);
    }

    @Override
    public String toString() {
        return "MockExamHomeEntity{" +
                "paper=" + paper +
                ", total='" + total + '\'' +
                '}';
    }
}
