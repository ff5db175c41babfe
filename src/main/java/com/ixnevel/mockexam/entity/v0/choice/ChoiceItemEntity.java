/*
 * Describes one option of a multiple-choice question: its label, answer text, picture, audio URL
 * and whether the user has selected it. All five fields cross a Parcel in one fixed order, so the
 * selection state survives being handed between components.
 */
package com.ixnevel.mockexam.entity.v0.choice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des:选择题 每一个答案的相关信息
 */

public class ChoiceItemEntity implements Parcelable {

    public String name; //A B C D
    /**
     * Starts as an empty string, so a newly built option has non-null answer text; a null written
     * to a Parcel still reads back as null.
     */
    public String answer="";
    public String pic;  //选项的图片
    public String audioUrl;
    public boolean isSelect; //是否被选中

    public ChoiceItemEntity() {
    }

    @Override
    public String toString() {
        return "ChoiceItemEntity{" +
                "name='" + name + '\'' +
                ", answer='" + answer + '\'' +
                ", pic='" + pic + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.answer);
        dest.writeString(this.pic);
        dest.writeString(this.audioUrl);
        // The flag travels as one byte, 1 for true and 0 for false, and the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected ChoiceItemEntity(Parcel in) {
        this.name = in.readString();
        this.answer = in.readString();
        this.pic = in.readString();
        this.audioUrl = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChoiceItemEntity> CREATOR = new Parcelable.Creator<ChoiceItemEntity>() {
        @Override
        public ChoiceItemEntity createFromParcel(Parcel source) {
            return new ChoiceItemEntity(source);
        }

        @Override
        public ChoiceItemEntity[] newArray(int size) {
            return new ChoiceItemEntity[size];
        }
    };
}
