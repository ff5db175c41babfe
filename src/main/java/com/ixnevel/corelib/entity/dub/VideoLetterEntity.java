/*
 * Holds one subtitle line of a video to dub and travels between screens as a Parcelable. Besides
 * the texts and the begin and end times, it carries the user's recording paths, the overall score
 * and result JSON, word scores as SentenceDetail objects, and four flags for the line's state and
 * buttons. writeToParcel and the Parcel constructor share one layout: eleven single values, the
 * four flags packed in one boolean array, then the typed word list.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.entity.SentenceDetail;

import java.util.ArrayList;

/**
 * One subtitle line of a video to dub (times in ms), with the user's recording and its score once
 * evaluated.
 */
public class VideoLetterEntity implements Parcelable {
    public String vsubtitleId;
    public String engText;
    public String chText;
    public long beginTime;
    public long endTime;
    public String overall;
    public String jsonString;
    public String dubbingName;
    public String dubbingPath;
    public String dubbingType;
    public String dubbingPathAll;
    public boolean isEvaluation;
    public boolean isMyPlay;
    /** The line's play and record buttons start enabled; my-play waits for a recording. */
    public boolean isPlayClick = true;
    public boolean isRecordPlayClick = true;
    public ArrayList<SentenceDetail> sentenceDetails;

    public VideoLetterEntity() {
    }

    /**
     * Values read here replace the field defaults, so isPlayClick and isRecordPlayClick take
     * whatever the sender held, not true.
     */
    protected VideoLetterEntity(Parcel in) {
        vsubtitleId = in.readString();
        engText = in.readString();
        chText = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        overall = in.readString();
        jsonString = in.readString();
        dubbingName = in.readString();
        dubbingPath = in.readString();
        dubbingType = in.readString();
        dubbingPathAll = in.readString();
        // The flags come back in the order written, isEvaluation, isMyPlay, isPlayClick,
        // isRecordPlayClick; readBooleanArray needs an array of the written length, here 4, or it
        // throws.
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        isEvaluation = flags[0];
        isMyPlay = flags[1];
        isPlayClick = flags[2];
        isRecordPlayClick = flags[3];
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
        dest.writeString(dubbingName);
        dest.writeString(dubbingPath);
        dest.writeString(dubbingType);
        dest.writeString(dubbingPathAll);
        // Adding a flag means growing this array and the one read back, keeping every existing
        // position.
        dest.writeBooleanArray(new boolean[]{isEvaluation, isMyPlay, isPlayClick, isRecordPlayClick});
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
