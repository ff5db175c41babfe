package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.entity.SentenceDetail;

import java.util.List;

/**
 * One line of a saved dubbing: its texts, its score and the evaluation result JSON.
 */
public class DubbingSubtitleListEntity implements Parcelable {
    public String engText;
    public String chText;
    public String score;
    public String testResult;
    public List<SentenceDetail> sentenceDetailList;

    public DubbingSubtitleListEntity() {
    }

    protected DubbingSubtitleListEntity(Parcel in) {
        engText = in.readString();
        chText = in.readString();
        score = in.readString();
        testResult = in.readString();
        sentenceDetailList = in.createTypedArrayList(SentenceDetail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(engText);
        dest.writeString(chText);
        dest.writeString(score);
        dest.writeString(testResult);
        dest.writeTypedList(sentenceDetailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DubbingSubtitleListEntity> CREATOR = new Creator<DubbingSubtitleListEntity>() {
        @Override
        public DubbingSubtitleListEntity createFromParcel(Parcel in) {
            return new DubbingSubtitleListEntity(in);
        }

        @Override
        public DubbingSubtitleListEntity[] newArray(int size) {
            return new DubbingSubtitleListEntity[size];
        }
    };
}
