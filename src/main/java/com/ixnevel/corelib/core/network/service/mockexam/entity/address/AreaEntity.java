/*
 * Holds a region name with its list of child area entries and lets it cross Android Parcel
 * boundaries; writeToParcel and the protected constructor, reached through CREATOR, must handle
 * name then citys in the same order.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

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
        // writeList tags each element with its type and class name, which is why the reading side
        // needs MockExamAreaEntity's class loader.
        dest.writeList(this.citys);
    }

    public AreaEntity() {
    }

    protected AreaEntity(Parcel in) {
        this.name = in.readString();
        // The list is created first because readList only fills an existing list; a null citys
        // written above comes back as this empty list, not as null.
        this.citys = new ArrayList<MockExamAreaEntity>();
        in.readList(this.citys, MockExamAreaEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<AreaEntity> CREATOR = new Parcelable.Creator<AreaEntity>() {
        public AreaEntity createFromParcel(Parcel source) {
            return new AreaEntity(source);
        }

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
