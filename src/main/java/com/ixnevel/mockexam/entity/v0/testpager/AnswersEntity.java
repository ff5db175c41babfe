/*
 * Pairs an answer value with its text; TestPaperEntity keeps lists of it in answero and skeyPoints
 * and rebuilds them through CREATOR. The two strings cross a Parcel in the order answer, then
 * text.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswersEntity implements Parcelable {

    public String answer;
    public String text;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer);
        dest.writeString(this.text);
    }

    public AnswersEntity() {
    }

    /**
     * Reads must mirror writeToParcel exactly; a null string written there reads back as null
     * here.
     */
    protected AnswersEntity(Parcel in) {
        this.answer = in.readString();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<AnswersEntity> CREATOR = new Parcelable.Creator<AnswersEntity>() {
        @Override
        public AnswersEntity createFromParcel(Parcel source) {
            return new AnswersEntity(source);
        }

        @Override
        public AnswersEntity[] newArray(int size) {
            return new AnswersEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswersEntity{" +
                "answer='" + answer + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
