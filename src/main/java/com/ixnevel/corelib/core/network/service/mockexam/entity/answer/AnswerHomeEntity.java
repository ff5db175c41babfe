/*
 * Models the answering home page of a mock exam contest: one paper, a list of per-question-type
 * entries and a VIP value, all parcelled in the order paper, category, isVip.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 模考大赛答题主页
 */

public class AnswerHomeEntity implements Parcelable {
    public AnswerPaperEntity paper;
    public List<AnswerQuestionsEntity> category;


    @SerializedName("is_vip")
    public int isVip;

    public AnswerHomeEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.paper, flags);
        // category goes out as a typed list without class names, which is why the constructor
        // supplies AnswerQuestionsEntity.CREATOR rather than a class loader.
        dest.writeTypedList(this.category);
        dest.writeInt(this.isVip);
    }

    protected AnswerHomeEntity(Parcel in) {
        this.paper = in.readParcelable(AnswerPaperEntity.class.getClassLoader());
        this.category = in.createTypedArrayList(AnswerQuestionsEntity.CREATOR);
        this.isVip = in.readInt();
    }

    public static final Parcelable.Creator<AnswerHomeEntity> CREATOR = new Parcelable.Creator<AnswerHomeEntity>() {
        public AnswerHomeEntity createFromParcel(Parcel source) {
            return new AnswerHomeEntity(source);
        }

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
