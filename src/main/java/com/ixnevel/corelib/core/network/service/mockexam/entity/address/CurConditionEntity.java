/*
 * Wraps a single list of strings so it can be written to and restored from an Android Parcel
 * through CREATOR.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CurConditionEntity implements Parcelable {

    public List<String> area;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.area);
    }

    public CurConditionEntity() {
    }

    protected CurConditionEntity(Parcel in) {
        // createStringArrayList pairs with writeStringList above; a null list written there is
        // read back as null, and an empty one as an empty ArrayList.
        this.area = in.createStringArrayList();
    }

    public static final Parcelable.Creator<CurConditionEntity> CREATOR = new Parcelable.Creator<CurConditionEntity>() {
        public CurConditionEntity createFromParcel(Parcel source) {
            return new CurConditionEntity(source);
        }

        public CurConditionEntity[] newArray(int size) {
            return new CurConditionEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CurConditionEntity{" +
                "area=" + area +
                '}';
    }
}
