/*
 * Describes one answer paper as Gson reads it from JSON: its id, name, score, timing, question
 * count, and integer flags such as vip_need and redo. canRedo turns redo into a boolean. The
 * Parcel constructor reads the ten fields in exactly the order writeToParcel writes them, and each
 * read must use the same type as its write, or every later field is misread.
 */
package com.ixnevel.mockexam.entity.v0.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnswerPaperEntity implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("aname")
    public String aname;

    @SerializedName("my_score")
    public String myScore;

    @SerializedName("total_time")
    public long totalTime;

    @SerializedName("total_score")
    public double totalScore;

    @SerializedName("category")
    public int category;
    @SerializedName("now_time")
    public String nowTime;

    @SerializedName("total_question")
    public int totalQuestion;

    @SerializedName("vip_need")
    public int vipNeed;

    @SerializedName("redo")
    public int redo;

    /**
     * Only a redo value of exactly 1 counts as true; 0, 2 or any other value gives false.
     */
    public boolean canRedo() {
        return redo == 1;
    }


    public AnswerPaperEntity() {
    }

    /**
     * Reads follow writeToParcel field by field: three strings, a long, a double, an int, a string
     * and three ints.
     */
    protected AnswerPaperEntity(Parcel in) {
        this.id = in.readString();
        this.aname = in.readString();
        this.myScore = in.readString();
        this.totalTime = in.readLong();
        this.totalScore = in.readDouble();
        this.category = in.readInt();
        this.nowTime = in.readString();
        this.totalQuestion = in.readInt();
        this.vipNeed = in.readInt();
        this.redo = in.readInt();
    }

    public static final Parcelable.Creator<AnswerPaperEntity> CREATOR = new Parcelable.Creator<AnswerPaperEntity>() {
        @Override
        public AnswerPaperEntity createFromParcel(Parcel source) {
            return new AnswerPaperEntity(source);
        }

        @Override
        public AnswerPaperEntity[] newArray(int size) {
            return new AnswerPaperEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.aname);
        dest.writeString(this.myScore);
        // totalTime and totalScore keep their full widths as a long and a double, which the
        // constructor mirrors with readLong and readDouble.
        dest.writeLong(this.totalTime);
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.category);
        dest.writeString(this.nowTime);
        dest.writeInt(this.totalQuestion);
        dest.writeInt(this.vipNeed);
        dest.writeInt(this.redo);
    }

    @Override
    public String toString() {
        return "AnswerPaperEntity{" +
                "id='" + id + '\'' +
                ", aname='" + aname + '\'' +
                ", myScore=" + myScore +
                ", totalTime=" + totalTime +
                ", totalScore=" + totalScore +
                ", category=" + category +
                ", nowTime='" + nowTime + '\'' +
                ", totalQuestion=" + totalQuestion +
                ", vipNeed=" + vipNeed +
                ", reDo=" + redo +
                '}';
    }
}
