/*
 * Carries a video to dub between screens as a Parcelable: its key, title, media paths, the local
 * save paths and its subtitle lines as VideoLetterEntity objects. The Parcel constructor reads
 * exactly the order writeToParcel writes, eight strings and then the typed list, and CREATOR calls
 * that constructor.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A video to dub: its media URLs, the local copies made of them and the subtitle lines.
 */
public class VideoDubbingEntity implements Parcelable {
    public String videoKey;
    public String title;
    public String orgPath;
    public String imgpath;
    public String audioPath;
    public String saveOrgPath;
    public String saveToDrySoundPath;
    public String saveComposePath;
    public List<VideoLetterEntity> videoSubtitleList;

    public VideoDubbingEntity() {
    }

    /**
     * Parcel stores no field names, so this order must match writeToParcel exactly; swapping two
     * reads would put, say, the title into orgPath.
     */
    protected VideoDubbingEntity(Parcel in) {
        videoKey = in.readString();
        title = in.readString();
        orgPath = in.readString();
        imgpath = in.readString();
        audioPath = in.readString();
        saveOrgPath = in.readString();
        saveToDrySoundPath = in.readString();
        saveComposePath = in.readString();
        // Each line is rebuilt through VideoLetterEntity.CREATOR, so that class's own Parcel
        // layout must stay in step as well.
        videoSubtitleList = in.createTypedArrayList(VideoLetterEntity.CREATOR);
    }

    /**
     * Every string here may be null; writeString and readString carry a null through unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoKey);
        dest.writeString(title);
        dest.writeString(orgPath);
        dest.writeString(imgpath);
        dest.writeString(audioPath);
        dest.writeString(saveOrgPath);
        dest.writeString(saveToDrySoundPath);
        dest.writeString(saveComposePath);
        dest.writeTypedList(videoSubtitleList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoDubbingEntity> CREATOR = new Creator<VideoDubbingEntity>() {
        @Override
        public VideoDubbingEntity createFromParcel(Parcel in) {
            return new VideoDubbingEntity(in);
        }

        @Override
        public VideoDubbingEntity[] newArray(int size) {
            return new VideoDubbingEntity[size];
        }
    };
}
