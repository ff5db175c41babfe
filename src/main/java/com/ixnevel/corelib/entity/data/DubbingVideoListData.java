/*
 * Holds one page of dubbing videos: the list plus the nextPage and noData strings from the
 * response. When parcelled, the list is nested as typed DubbingVideoData items.
 */
package com.ixnevel.corelib.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 视频配音 视频列表 实体
 */
public class DubbingVideoListData implements Parcelable {

    @SerializedName(value = "name_page")
    public String nextPage;
    @SerializedName(value = "no_data")
    public String noData;
    @SerializedName(value = "video_list")
    public List<DubbingVideoData> videoList;


    /**
     * Static, so one value is shared by all instances; Gson skips static fields and it is not
     * parcelled, and nothing here changes it after setting it to 0.
     */
    public static long start = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextPage);
        dest.writeString(this.noData);
        // A null list is written as a -1 length and comes back from createTypedArrayList as null,
        // so callers still need to check videoList.
        dest.writeTypedList(this.videoList);
    }

    public DubbingVideoListData() {
    }

    protected DubbingVideoListData(Parcel in) {
        this.nextPage = in.readString();
        this.noData = in.readString();
        // Uses DubbingVideoData.CREATOR to rebuild each element in the order it was written.
        this.videoList = in.createTypedArrayList(DubbingVideoData.CREATOR);
    }

    public static final Parcelable.Creator<DubbingVideoListData> CREATOR = new Parcelable.Creator<DubbingVideoListData>() {
        @Override
        public DubbingVideoListData createFromParcel(Parcel source) {
            return new DubbingVideoListData(source);
        }

        @Override
        public DubbingVideoListData[] newArray(int size) {
            return new DubbingVideoListData[size];
        }
    };

    @Override
    public String toString() {
        return "PeiYinVideoListData{" +
                "nextPage='" + nextPage + '\'' +
                ", noData='" + noData + '\'' +
                ", videoList=" + videoList +
                '}';
    }
}
