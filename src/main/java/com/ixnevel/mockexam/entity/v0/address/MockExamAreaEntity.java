/*
 * Represents one selectable area with a name, an id and a selection flag, and moves it through a
 * Parcel. The fields are written and read in the same order: flag, then name, then id.
 */
package com.ixnevel.mockexam.entity.v0.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.core.data.model.base.BaseEntity;

public class MockExamAreaEntity extends BaseEntity implements Parcelable {

    public boolean isSelect;

    public MockExamAreaEntity() {
    }

    public String name;
    public String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.id);
    }

    protected MockExamAreaEntity(Parcel in) {
        // Any nonzero byte reads as true, so a written 1 restores true and a written 0 restores
        // false.
        this.isSelect = in.readByte() != 0;
        this.name = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<MockExamAreaEntity> CREATOR = new Parcelable.Creator<MockExamAreaEntity>() {
        @Override
        public MockExamAreaEntity createFromParcel(Parcel source) {
            return new MockExamAreaEntity(source);
        }

        @Override
        public MockExamAreaEntity[] newArray(int size) {
            return new MockExamAreaEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MockExamAreaEntity{" +
                "isSelect=" + isSelect +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
