/*
 * Holds the details of one video for dubbing: key, title, description, speed, duration, source and
 * image paths, plus a list of TopicListEntity items. Gson fills it from the keys named below. It
 * is moved between components as a Parcelable whose field order is set by writeToParcel and
 * mirrored by the Parcel constructor.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixnevel.corelib.entity.TopicListEntity;

import java.util.List;

/**
 * 视频信息
 */
public class VideoInfoEntity implements Parcelable {

    @SerializedName(value = "video_key")
    public String videoKey;

    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "video_desc")
    public String videoDesc;

    @SerializedName(value = "topic_list")
    public List<TopicListEntity> topicList;

    /**
     * speed and duration are stored as the raw strings from the JSON; nothing here parses them
     * into numbers.
     */
    @SerializedName(value = "speed")
    public String speed;

    @SerializedName(value = "duration")
    public String duration;

    @SerializedName(value = "org_path")
    public String orgPath;

    @SerializedName(value = "imgpath")
    public String imgpath;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.videoDesc);
        // The topic list sits between videoDesc and speed in the stream; a null list is written
        // with a -1 length and read back as null.
        dest.writeTypedList(this.topicList);
        dest.writeString(this.speed);
        dest.writeString(this.duration);
        dest.writeString(this.orgPath);
        dest.writeString(this.imgpath);
    }

    public VideoInfoEntity() {
    }

    protected VideoInfoEntity(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.videoDesc = in.readString();
        // Relies on TopicListEntity exposing a CREATOR that reads its own fields in the order it
        // writes them.
        this.topicList = in.createTypedArrayList(TopicListEntity.CREATOR);
        this.speed = in.readString();
        this.duration = in.readString();
        this.orgPath = in.readString();
        this.imgpath = in.readString();
    }

    public static final Parcelable.Creator<VideoInfoEntity> CREATOR = new Parcelable.Creator<VideoInfoEntity>() {
        @Override
        public VideoInfoEntity createFromParcel(Parcel source) {
            return new VideoInfoEntity(source);
        }

        @Override
        public VideoInfoEntity[] newArray(int size) {
            return new VideoInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        // Nested topics print through each TopicListEntity's own toString, and a null list prints
        // as null.
        return "VideoInfoEntity{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", videoDesc='" + videoDesc + '\'' +
                ", topicList=" + topicList +
                ", speed='" + speed + '\'' +
                ", duration=" + duration +
                ", orgPath='" + orgPath + '\'' +
                ", imgpath='" + imgpath + '\'' +
                '}';
    }
}
