package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.entity.SentenceDetail;

import java.util.List;

/**
 * One subtitle line of a dubbing video, with the student's recording and its evaluation.
 */
public class VideoLetterEntity implements Parcelable {
    public String vsubtitleId;
    public String engText;
    public String chText;
    public long beginTime;
    public long endTime;
    public String overall;
    public String jsonString;
    public String dubbingPath;
    public String dubbingName;
    public String dubbingType;
    public String dubbingPathAll;
    public boolean isEvaluation;
    public boolean isMyPlay;
    public boolean isPlayClick;
    public boolean isRecordPlayClick;
    public List<SentenceDetail> sentenceDetails;

    public VideoLetterEntity() {
    }

    protected VideoLetterEntity(Parcel in) {
        vsubtitleId = in.readString();
        engText = in.readString();
        chText = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        overall = in.readString();
        jsonString = in.readString();
        dubbingPath = in.readString();
        dubbingName = in.readString();
        dubbingType = in.readString();
        dubbingPathAll = in.readString();
        isEvaluation = in.readByte() != 0;
        isMyPlay = in.readByte() != 0;
        isPlayClick = in.readByte() != 0;
        isRecordPlayClick = in.readByte() != 0;
        sentenceDetails = in.createTypedArrayList(SentenceDetail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vsubtitleId);
        dest.writeString(engText);
        dest.writeString(chText);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(overall);
        dest.writeString(jsonString);
        dest.writeString(dubbingPath);
        dest.writeString(dubbingName);
        dest.writeString(dubbingType);
        dest.writeString(dubbingPathAll);
        dest.writeByte((byte) (isEvaluation ? 1 : 0));
        dest.writeByte((byte) (isMyPlay ? 1 : 0));
        dest.writeByte((byte) (isPlayClick ? 1 : 0));
        dest.writeByte((byte) (isRecordPlayClick ? 1 : 0));
        dest.writeTypedList(sentenceDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoLetterEntity> CREATOR = new Creator<VideoLetterEntity>() {
        @Override
        public VideoLetterEntity createFromParcel(Parcel in) {
            return new VideoLetterEntity(in);
        }

        @Override
        public VideoLetterEntity[] newArray(int size) {
            return new VideoLetterEntity[size];
        }
    };
}
