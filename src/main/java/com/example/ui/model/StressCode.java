package com.example.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of a sentence's text, its index and its score; the index can be set and is
 * carried through parceling and toString, but it has no getter.
 */
public class StressCode implements Parcelable {
    /** 语句 */
    private String charText;
    /** 语句的下标 */
    private int ref;
    /** 本句的分数 */
    private int score;

    public String getCharText() {
        return this.charText;
    }

    public void setCharText(String charText) {
        this.charText = charText;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is charText, ref, score; the Parcel constructor must read in the same
     * order, since Parcel values carry no names.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.charText);
        dest.writeInt(this.ref);
        dest.writeInt(this.score);
    }

    public StressCode() {
    }

    /**
     * Reads back in the order writeToParcel wrote; charText comes back null if null was written.
     */
    protected StressCode(Parcel in) {
        this.charText = in.readString();
        this.ref = in.readInt();
        this.score = in.readInt();
    }

    public String toString() {
        return "StressCode{charText='" + this.charText + '\'' + ", ref=" + this.ref + ", score=" + this.score + '}';
    }

    /**
     * The framework uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<StressCode> CREATOR = new Creator<StressCode>() {
        public StressCode createFromParcel(Parcel source) {
            return new StressCode(source);
        }

        public StressCode[] newArray(int size) {
            return new StressCode[size];
        }
    };
}
