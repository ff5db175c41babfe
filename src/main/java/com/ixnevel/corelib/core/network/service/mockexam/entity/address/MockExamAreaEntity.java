/*
 * Represents one selectable area with a display name, an id and a selection flag, and parcels the
 * three fields in the fixed order isSelect, name, id.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.core.data.model.base.BaseEntity;

public class MockExamAreaEntity extends BaseEntity implements Parcelable {

    public boolean isSelect;
    public String name;
    public String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is given to the Parcel as a single byte, 1 for true and 0 for false, because no
        // boolean writer is used.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.id);
    }

    public MockExamAreaEntity() {
    }

    protected MockExamAreaEntity(Parcel in) {
        // Any non-zero byte reads back as true, so the 1 written above restores true and the 0
        // restores false.
        this.isSelect = in.readByte() != 0;
        this.name = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<MockExamAreaEntity> CREATOR = new Parcelable.Creator<MockExamAreaEntity>() {
        public MockExamAreaEntity createFromParcel(Parcel source) {
            return new MockExamAreaEntity(source);
        }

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
