/*
 * Describes one dubbing video entry in a list. Gson builds it from the keyed JSON, and it is
 * passed between components as a Parcelable. DubbingVideoListData parcels a list of these through
 * CREATOR.
 */
package com.ixnevel.corelib.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DubbingVideoData implements Parcelable {

    @SerializedName(value = "video_key")
    public String videoKey;
    @SerializedName(value = "title")
    public String title;
    /**
     * The duration is kept as the raw string from the JSON, with no conversion to a number.
     */
    @SerializedName(value = "duration")
    public String duration;
    @SerializedName(value = "imgpath")
    public String imgpath;
    /**
     * doneMark and free are kept as raw ints from the JSON; nothing here interprets their values.
     */
    @SerializedName(value = "done_mark")
    public int doneMark;
    @SerializedName(value = "free")
    public int free;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format and must match the Parcel constructor one for one,
        // with the four strings before the two ints.
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.imgpath);
        dest.writeInt(this.doneMark);
        dest.writeInt(this.free);
    }

    public DubbingVideoData() {
    }

    protected DubbingVideoData(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.imgpath = in.readString();
        this.doneMark = in.readInt();
        this.free = in.readInt();
    }

    /**
     * DubbingVideoListData also passes this to createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<DubbingVideoData> CREATOR = new Parcelable.Creator<DubbingVideoData>() {
        @Override
        public DubbingVideoData createFromParcel(Parcel source) {
            return new DubbingVideoData(source);
        }

        @Override
        public DubbingVideoData[] newArray(int size) {
            return new DubbingVideoData[size];
        }
    };

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null prints as 'null' and an empty value as
        // ''.
        return "DubbingVideoData{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", doneMark=" + doneMark +
                ", free=" + free +
                '}';
    }
}
