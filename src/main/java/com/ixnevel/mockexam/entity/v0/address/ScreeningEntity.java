/*
 * Holds a screening result: the current condition, the dictionary of available conditions, and an
 * unfinished flag, each mapped by Gson from a snake_case JSON key. It moves through a Parcel by
 * writing both nested objects and then the int, and the constructor reads them in that same order.
 * Adding a field means changing both sides in step.
 */
package com.ixnevel.mockexam.entity.v0.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScreeningEntity implements Parcelable {

    @SerializedName("cur_condition")
    public CurConditionEntity curCondition;

    @SerializedName("dic_condition")
    public DicConditionEntity dicCondition;

    @SerializedName("has_unfinished")
    public int hasUnfinished;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before each object, which is why the reader
        // passes a class loader. A null object is written as a marker and reads back as null.
        dest.writeParcelable(this.curCondition, flags);
        dest.writeParcelable(this.dicCondition, flags);
        dest.writeInt(this.hasUnfinished);
    }

    public ScreeningEntity() {
    }

    protected ScreeningEntity(Parcel in) {
        this.curCondition = in.readParcelable(CurConditionEntity.class.getClassLoader());
        this.dicCondition = in.readParcelable(DicConditionEntity.class.getClassLoader());
        // hasUnfinished is read last because it was written last.
        this.hasUnfinished = in.readInt();
    }

    public static final Parcelable.Creator<ScreeningEntity> CREATOR = new Parcelable.Creator<ScreeningEntity>() {
        @Override
        public ScreeningEntity createFromParcel(Parcel source) {
            return new ScreeningEntity(source);
        }

        @Override
        public ScreeningEntity[] newArray(int size) {
            return new ScreeningEntity[size];
        }
    };

    @Override
    public String toString() {
        return "ScreeningEntity{" +
                "curCondition=" + curCondition +
                ", dicCondition=" + dicCondition +
                ", hasUnfinished=" + hasUnfinished +
                '}';
    }
}
