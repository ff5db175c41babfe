package com.ixnevel.mockexam.entity.v0.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerHomeEntity implements Parcelable {

    /**
     * No SerializedName here, so the JSON keys are the field names "paper" and "category";
     * renaming them changes what Gson reads.
     */
    public AnswerPaperEntity paper;

    public List<AnswerQuestionsEntity> category;
    @SerializedName("is_vip")
    public int isVip;

    public AnswerHomeEntity() {
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.paper, flags);
        // Typed list elements carry no class name, so the reader must use
        // AnswerQuestionsEntity.CREATOR.
        dest.writeTypedList(this.category);
        dest.writeInt(this.isVip);
    }

    /**
     * Reads mirror writeToParcel: paper, category, isVip. Reordering either side shifts every
     * later field.
     */
    protected AnswerHomeEntity(Parcel in) {
        this.paper = in.readParcelable(AnswerPaperEntity.class.getClassLoader());
        this.category = in.createTypedArrayList(AnswerQuestionsEntity.CREATOR);
        this.isVip = in.readInt();
    }

    public static final Creator<AnswerHomeEntity> CREATOR = new Creator<AnswerHomeEntity>() {
        @Override
        public AnswerHomeEntity createFromParcel(Parcel source) {
            return new AnswerHomeEntity(source);
        }

        @Override
        public AnswerHomeEntity[] newArray(int size) {
            return new AnswerHomeEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerHomeEntity{" +
                "paper=" + paper +
                ", category=" + category +
                ", isVip=" + isVip +
                '}';
    }
}
