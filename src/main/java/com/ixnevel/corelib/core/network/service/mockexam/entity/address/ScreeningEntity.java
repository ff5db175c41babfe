/*
 * Bundles a CurConditionEntity, a DicConditionEntity and an integer from the has_unfinished key,
 * with Gson mapping the snake_case JSON keys through @SerializedName. writeToParcel and the
 * protected constructor carry all three in the fixed order curCondition, dicCondition,
 * hasUnfinished.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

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
        // writeParcelable records each child's class name before its contents, or a null marker
        // instead, so either condition may be null and comes back as null.
        dest.writeParcelable(this.curCondition, flags);
        dest.writeParcelable(this.dicCondition, flags);
        dest.writeInt(this.hasUnfinished);
    }

    public ScreeningEntity() {
    }

    protected ScreeningEntity(Parcel in) {
        // Each readParcelable uses the child class's loader to resolve the recorded class name;
        // both reads must stay before readInt to match the write order.
        this.curCondition = in.readParcelable(CurConditionEntity.class.getClassLoader());
        this.dicCondition = in.readParcelable(DicConditionEntity.class.getClassLoader());
        this.hasUnfinished = in.readInt();
    }

    public static final Parcelable.Creator<ScreeningEntity> CREATOR = new Parcelable.Creator<ScreeningEntity>() {
        public ScreeningEntity createFromParcel(Parcel source) {
            return new ScreeningEntity(source);
        }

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
