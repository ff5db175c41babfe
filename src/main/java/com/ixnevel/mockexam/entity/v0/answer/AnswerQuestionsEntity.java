/*
 * Holds one question category entry as Gson maps it from JSON, with score and total score kept as
 * strings and quantity and completed kept as ints. writeToParcel writes the six fields and the
 * protected constructor reads them back in the same order, so the two must change together.
 */
package com.ixnevel.mockexam.entity.v0.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnswerQuestionsEntity implements Parcelable {

    @SerializedName("category")
    public String category;

    @SerializedName("name")
    public String name;

    @SerializedName("score")
    public String score;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("total_score")
    public String totalScore;

    @SerializedName("completed")
    public int completed;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is category, name, score, quantity, totalScore, completed. Strings and ints
        // are interleaved, so swapping any two writes without changing the reads would misread
        // every later field.
        dest.writeString(this.category);
        dest.writeString(this.name);
        dest.writeString(this.score);
        dest.writeInt(this.quantity);
        dest.writeString(this.totalScore);
        dest.writeInt(this.completed);
    }

    public AnswerQuestionsEntity() {
    }

    /**
     * This mirrors writeToParcel exactly; a string written as null reads back as null.
     */
    protected AnswerQuestionsEntity(Parcel in) {
        this.category = in.readString();
        this.name = in.readString();
        this.score = in.readString();
        this.quantity = in.readInt();
        this.totalScore = in.readString();
        this.completed = in.readInt();
    }

    /**
     * Lets createTypedArrayList rebuild entries from a list written with writeTypedList, which
     * stores no class names.
     */
    public static final Creator<AnswerQuestionsEntity> CREATOR = new Creator<AnswerQuestionsEntity>() {
        @Override
        public AnswerQuestionsEntity createFromParcel(Parcel source) {
            return new AnswerQuestionsEntity(source);
        }

        @Override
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
