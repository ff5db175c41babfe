/*
 * Stores one scored unit of text: its characters, an overall score, integer start, end and dur
 * values, a double fluency, and several paired ref/score integers. It is carried between
 * components as a Parcelable. Values are written and read positionally, so writeToParcel and the
 * Parcel constructor must list all seventeen fields in the same order and with the same types.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All fields are public and default to null or 0 when a producer leaves them unset. A default
 * instance therefore parcels cleanly.
 */
public class SentenceCode implements Parcelable {
	public String charStr;
	public int score;
	public int fakePron;
	public int start;
	public int end;
	public int dur;
	public double fluency;
	public int stressref;
	public int stressscore;
	public int toneref;
	public int tonescore;
	public int senseref;
	public int sensescore;
	public int liaisonref;
	public int liaisonscore;
	public int dpType;

	public int isPause;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is charStr, the five ints, then fluency as a double, then the remaining ints ending
     * with isPause. Swapping or retyping any entry shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.charStr);
        dest.writeInt(this.score);
        dest.writeInt(this.fakePron);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeInt(this.dur);
        // Fluency must be read back with readDouble at this same position, because a double takes
        // a different slot size than the surrounding ints.
        dest.writeDouble(this.fluency);
        dest.writeInt(this.stressref);
        dest.writeInt(this.stressscore);
        dest.writeInt(this.toneref);
        dest.writeInt(this.tonescore);
        dest.writeInt(this.senseref);
        dest.writeInt(this.sensescore);
        dest.writeInt(this.liaisonref);
        dest.writeInt(this.liaisonscore);
        dest.writeInt(this.dpType);
        dest.writeInt(this.isPause);
    }

    public SentenceCode() {
    }

    /**
     * Mirrors writeToParcel field for field, and a field added on one side must be added on the
     * other.
     */
    protected SentenceCode(Parcel in) {
        this.charStr = in.readString();
        this.score = in.readInt();
        this.fakePron = in.readInt();
        this.start = in.readInt();
        this.end = in.readInt();
        this.dur = in.readInt();
        this.fluency = in.readDouble();
        this.stressref = in.readInt();
        this.stressscore = in.readInt();
        this.toneref = in.readInt();
        this.tonescore = in.readInt();
        this.senseref = in.readInt();
        this.sensescore = in.readInt();
        this.liaisonref = in.readInt();
        this.liaisonscore = in.readInt();
        this.dpType = in.readInt();
        this.isPause = in.readInt();
    }

    /**
     * Used by the framework to recreate single instances and typed arrays from a Parcel.
     */
    public static final Creator<SentenceCode> CREATOR = new Creator<SentenceCode>() {
        @Override
        public SentenceCode createFromParcel(Parcel source) {
            return new SentenceCode(source);
        }

        @Override
        public SentenceCode[] newArray(int size) {
            return new SentenceCode[size];
        }
    };

    /**
     * Gives every field on one line, which is useful in logs when checking a parsed result.
     */
    @Override
    public String toString() {
        return "SentenceCode{" +
                "charStr='" + charStr + '\'' +
                ", score=" + score +
                ", fakePron=" + fakePron +
                ", start=" + start +
                ", end=" + end +
                ", dur=" + dur +
                ", fluency=" + fluency +
                ", stressref=" + stressref +
                ", stressscore=" + stressscore +
                ", toneref=" + toneref +
                ", tonescore=" + tonescore +
                ", senseref=" + senseref +
                ", sensescore=" + sensescore +
                ", liaisonref=" + liaisonref +
                ", liaisonscore=" + liaisonscore +
                ", dpType=" + dpType +
                ", isPause=" + isPause +
                '}';
    }
}
