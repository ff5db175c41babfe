/*
 * Holds a named area with its list of MockExamAreaEntity cities and moves it between Android
 * components as a Parcelable. writeToParcel writes the name and then the list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.ixnevel.mockexam.entity.v0.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AreaEntity implements Parcelable {

    public String name;
    public List<MockExamAreaEntity> citys;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeList stores each element together with its class name, so the reader has to supply
        // a class loader that can find MockExamAreaEntity.
        dest.writeList(this.citys);
    }

    public AreaEntity() {
    }

    protected AreaEntity(Parcel in) {
        this.name = in.readString();
        // readList only appends into the list it is given, so a new list is created first.
        this.citys = new ArrayList<MockExamAreaEntity>();
        in.readList(this.citys, MockExamAreaEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<AreaEntity> CREATOR = new Parcelable.Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel source) {
            return new AreaEntity(source);
        }

        @Override
        public AreaEntity[] newArray(int size) {
            return new AreaEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AreaEntity{" +
                "name='" + name + '\'' +
                ", citys=" + citys +
                '}';
    }
}
