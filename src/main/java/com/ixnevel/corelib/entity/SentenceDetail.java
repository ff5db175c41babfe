package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Score of one word of an evaluated sentence.
 */
public class SentenceDetail implements Parcelable {
    private String charX;
    private double score;

    public SentenceDetail() {
    }

    protected SentenceDetail(Parcel in) {
        charX = in.readString();
        score = in.readDouble();
    }

    public String getCharX() {
        return charX;
    }

    public void setCharX(String charX) {
        this.charX = charX;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(charX);
        dest.writeDouble(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SentenceDetail> CREATOR = new Creator<SentenceDetail>() {
        @Override
        public SentenceDetail createFromParcel(Parcel in) {
            return new SentenceDetail(in);
        }

        @Override
        public SentenceDetail[] newArray(int size) {
            return new SentenceDetail[size];
        }
    };
}
