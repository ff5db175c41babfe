/*
 * Describes one mock exam paper as mapped from JSON by Gson, with score, timing and status fields
 * plus helpers that read the status values. objectFromData builds an instance from a JSON string,
 * while writeToParcel and the protected constructor carry all fourteen fields in one fixed order.
 * hasScore and isCompleted turn their integer fields into booleans by testing for exactly 1.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

/**
 * 模考大赛试卷
 */
public class AnswerPaperEntity implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("aname")
    public String aname;
    /**
     * The earned score is kept as text while total_score is a double, so comparing the two needs
     * myScore parsed first.
     */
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

    @SerializedName("score_status")
    public int scoreStatus; // 1 表示已有分数

    /**
     * memo, result_id, completed and redo are parcelled after scoreStatus, so they keep their
     * values after unparcelling.
     */
    private String memo;
    private int result_id;
    private int completed; // 1 表示已完成
    private int redo;

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    /**
     * Only a scoreStatus of exactly 1 counts as having a score; 0, 2 or any other value returns
     * false.
     */
    public boolean hasScore() {
        return scoreStatus == 1;
    }

    public static AnswerPaperEntity objectFromData(String str) {

        // Creates a new Gson on each call and maps the JSON string onto the fields by their
        // @SerializedName keys or field names; malformed JSON makes Gson throw a
        // JsonSyntaxException.
        return new Gson().fromJson(str, AnswerPaperEntity.class);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the protected constructor exactly. scoreStatus, memo,
        // result_id, completed and redo are parcelled after vipNeed on both sides.
        dest.writeString(this.id);
        dest.writeString(this.aname);
        dest.writeString(this.myScore);
        // Each value uses the writer for its type; for example, writing totalTime with writeLong
        // but reading it with readInt would consume 4 of its 8 bytes and shift every later field.
        dest.writeLong(this.totalTime);
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.category);
        dest.writeString(this.nowTime);
        dest.writeInt(this.totalQuestion);
        dest.writeInt(this.vipNeed);
        dest.writeInt(this.scoreStatus);
        dest.writeString(this.memo);
        dest.writeInt(this.result_id);
        dest.writeInt(this.completed);
        dest.writeInt(this.redo);
    }

    public AnswerPaperEntity() {
    }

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
        this.scoreStatus = in.readInt();
        this.memo = in.readString();
        this.result_id = in.readInt();
        this.completed = in.readInt();
        this.redo = in.readInt();
    }

    public static final Parcelable.Creator<AnswerPaperEntity> CREATOR = new Parcelable.Creator<AnswerPaperEntity>() {
        public AnswerPaperEntity createFromParcel(Parcel source) {
            return new AnswerPaperEntity(source);
        }

        public AnswerPaperEntity[] newArray(int size) {
            return new AnswerPaperEntity[size];
        }
    };

    @Override
    public String toString() {
        // Only the fields up to vipNeed are printed; scoreStatus, memo, result_id, completed and
        // redo do not appear in this output.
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
                '}';
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getResult_id() {
        return result_id;
    }

    public void setResult_id(int result_id) {
        this.result_id = result_id;
    }

    public int getCompleted() {
        return completed;
    }

    /**
     * Same rule as hasScore: completed must be exactly 1 to count as finished, and any other value
     * returns false.
     */
    public boolean isCompleted() {
        return completed == 1;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getRedo() {
        return redo;
    }

    public void setRedo(int redo) {
        this.redo = redo;
    }
}
