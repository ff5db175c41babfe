/*
 * Carries a saved dubbing between screens as a Parcelable: the video key, the original and dubbed
 * media paths, the free value, local save paths and the scored lines as DubbingSubtitleListEntity
 * objects. Reading and writing follow one order, three strings, an int, three strings, then the
 * typed list, and toString shows only the key and two paths.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A saved dubbing: the video URL, the dubbed audio URL, its scored lines and the local copies.
 */
public class VideoDubbingInfoEntity implements Parcelable {
    public String videoKey;
    public String orgPath;
    public String dubPath;
    public int free;
    public String saveOrgPath;
    public String saveToDrySoundPath;
    public String saveComposePath;
    public List<DubbingSubtitleListEntity> dubbingSubtitleList;

    public VideoDubbingInfoEntity() {
    }

    protected VideoDubbingInfoEntity(Parcel in) {
        videoKey = in.readString();
        orgPath = in.readString();
        dubPath = in.readString();
        // free is an int read between the strings, so it must keep this exact slot in both methods
        // or every later field shifts.
        free = in.readInt();
        saveOrgPath = in.readString();
        saveToDrySoundPath = in.readString();
        saveComposePath = in.readString();
        // Each line is rebuilt by DubbingSubtitleListEntity.CREATOR, including its own word
        // scores.
        dubbingSubtitleList = in.createTypedArrayList(DubbingSubtitleListEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoKey);
        dest.writeString(orgPath);
        dest.writeString(dubPath);
        dest.writeInt(free);
        dest.writeString(saveOrgPath);
        dest.writeString(saveToDrySoundPath);
        dest.writeString(saveComposePath);
        dest.writeTypedList(dubbingSubtitleList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoDubbingInfoEntity> CREATOR = new Creator<VideoDubbingInfoEntity>() {
        @Override
        public VideoDubbingInfoEntity createFromParcel(Parcel in) {
            return new VideoDubbingInfoEntity(in);
        }

        @Override
        public VideoDubbingInfoEntity[] newArray(int size) {
            return new VideoDubbingInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out free, the save paths and the lines.
        return "VideoDubbingInfoEntity{videoKey='" + videoKey + "', orgPath='" + orgPath + "', dubPath='" + dubPath + "'}";
    }
}
