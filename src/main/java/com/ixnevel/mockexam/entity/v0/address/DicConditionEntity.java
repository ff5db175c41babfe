/*
 * Wraps the list of AreaEntity choices and passes it through a Parcel as a typed list, so each
 * AreaEntity is rebuilt by its own CREATOR.
 */
package com.ixnevel.mockexam.entity.v0.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.core.data.model.base.BaseEntity;

import java.util.List;

public class DicConditionEntity extends BaseEntity implements Parcelable {


    public List<AreaEntity> area;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores no class names, so the read side must use the matching
        // AreaEntity.CREATOR, as the constructor does.
        dest.writeTypedList(this.area);
    }

    public DicConditionEntity() {
    }

    protected DicConditionEntity(Parcel in) {
        // A list written as null reads back as null.
        this.area = in.createTypedArrayList(AreaEntity.CREATOR);
    }

    public static final Parcelable.Creator<DicConditionEntity> CREATOR = new Parcelable.Creator<DicConditionEntity>() {
        @Override
        public DicConditionEntity createFromParcel(Parcel source) {
            return new DicConditionEntity(source);
        }

        @Override
        public DicConditionEntity[] newArray(int size) {
            return new DicConditionEntity[size];
        }
    };

    @Override
    public String toString() {
        return "DicConditionEntity{" +
                "area=" + area +
                '}';
    }
}
