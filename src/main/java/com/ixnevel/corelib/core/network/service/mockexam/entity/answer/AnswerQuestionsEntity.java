/*
 * Holds one question type's entry in a mock exam paper, with its category, name, score values,
 * question count and completed value, mapped from JSON by Gson and parcelled as six fields in the
 * order category, name, score, quantity, totalScore, completed.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 每种题型的答案
 */

public class AnswerQuestionsEntity implements Parcelable {

    /**
     * category is a string here, while AnswerPaperEntity.category is an int, so the two cannot be
     * compared directly.
     */
    @SerializedName("category")
    public String category;
    @SerializedName("name")
    public String name;
    /**
     * score and totalScore are strings, so any arithmetic on them needs parsing first; quantity
     * and completed are ints.
     */
    @SerializedName("score")
    public String score;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("total_score")
    public String totalScore;
    @SerializedName("completed")
    public int completed;

    public AnswerQuestionsEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.name);
        dest.writeString(this.score);
        dest.writeInt(this.quantity);
        dest.writeString(this.totalScore);
        dest.writeInt(this.completed);
    }

    protected AnswerQuestionsEntity(Parcel in) {
        this.category = in.readString();
        this.name = in.readString();
        this.score = in.readString();
        this.quantity = in.readInt();
        this.totalScore = in.readString();
        this.completed = in.readInt();
    }

    public static final Parcelable.Creator<AnswerQuestionsEntity> CREATOR = new Parcelable.Creator<AnswerQuestionsEntity>() {
        public AnswerQuestionsEntity createFromParcel(Parcel source) {
            return new AnswerQuestionsEntity(source);
        }

        public AnswerQuestionsEntity[] newArray(int size) {
            return new AnswerQuestionsEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerQuestionsEntity{" +
                "category='" + category + '\'' +
                ", name='" + name + '\'' +
                ", score=" + score +
                ", quantity=" + quantity +
                ", totalScore=" + totalScore +
                ", completed=" + completed +
                '}';
    }
}
