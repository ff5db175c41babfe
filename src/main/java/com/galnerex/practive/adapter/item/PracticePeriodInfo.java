package com.galnerex.practive.adapter.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

/**
 * The current textbook of a practice tab and the tab's type code ("0" textbook, "1" extension),
 * handed to the book chooser under "practice_period". The Parcel constructor reads the fields in
 * the order writeToParcel writes them.
 */
public class PracticePeriodInfo implements Parcelable {
    public TextBookInfo textBookInfo;
    public String typeCode;
    public boolean showQuestionTypes;

    public PracticePeriodInfo() {
    }

    protected PracticePeriodInfo(Parcel in) {
        textBookInfo = in.readParcelable(TextBookInfo.class.getClassLoader());
        typeCode = in.readString();
        showQuestionTypes = in.readByte() != 0;
    }

    public static final Creator<PracticePeriodInfo> CREATOR = new Creator<PracticePeriodInfo>() {
        @Override
        public PracticePeriodInfo createFromParcel(Parcel in) {
            return new PracticePeriodInfo(in);
        }

        @Override
        public PracticePeriodInfo[] newArray(int size) {
            return new PracticePeriodInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(textBookInfo, i);
        parcel.writeString(typeCode);
        parcel.writeByte((byte) (showQuestionTypes ? 1 : 0));
    }
}
