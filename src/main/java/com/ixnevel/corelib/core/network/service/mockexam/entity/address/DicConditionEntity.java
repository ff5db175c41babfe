/*
 * Wraps a list of AreaEntity regions, each with its own child areas, and parcels it as a typed
 * list through CREATOR.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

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
        // writeTypedList stores only each element's contents and no class names, so the reader
        // must name the element type itself.
        dest.writeTypedList(this.area);
    }

    public DicConditionEntity() {
    }

    protected DicConditionEntity(Parcel in) {
        // AreaEntity.CREATOR rebuilds each element, and a null list written above comes back as
        // null; area is the only field written, so it is the only one restored here.
        this.area = in.createTypedArrayList(AreaEntity.CREATOR);
    }

    public static final Parcelable.Creator<DicConditionEntity> CREATOR = new Parcelable.Creator<DicConditionEntity>() {
        public DicConditionEntity createFromParcel(Parcel source) {
            return new DicConditionEntity(source);
        }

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
