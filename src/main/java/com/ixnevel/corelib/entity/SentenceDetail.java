/*
 * Holds one word's text and score, filled by Gson from JSON and also passed between screens in a
 * Parcel; the Parcel constructor and writeToParcel share one field order, and CREATOR rebuilds
 * objects from it.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The score of one word of an evaluated subtitle line.
 */
public class SentenceDetail implements Parcelable {
    /**
     * Gson reads and writes this field under the JSON key "char", which is a Java keyword and so
     * cannot be the field's own name.
     */
    @SerializedName("char")
    private String charX;
    private double score;

    public SentenceDetail() {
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

    /**
     * Reads in the order writeToParcel writes, charX then score; changing one order without the
     * other mixes the fields up.
     */
    protected SentenceDetail(Parcel in) {
        charX = in.readString();
        score = in.readDouble();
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
