/*
 * Holds what is known about one file download (tag, source URL, target path, name, type, state and
 * byte progress) and passes it between Android components through a Parcel. The three
 * setFileDownloadInfo overloads fill the descriptive fields. Two of them take the name and type
 * from the URL text, and the other takes them from the caller. Each sets filePath only for a
 * non-empty URL. writeToParcel and the Parcel constructor must handle the same eight fields in the
 * same order.
 */
package com.ixnevel.corelib.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;

import java.io.File;

/**
 * 文件下载对象
 */
public class FileDownloadEntity implements Parcelable {
    public int fileState;//文件状态
    public String fileTag;//文件标记
    public String fileUrl;//文件url地址
    public String filePath;//文件存储路径
    public String fileName;//文件名字
    public String fileType;//文件类型
    /**
     * Progress counters and fileState are never assigned by the setters here, so they stay 0 until
     * set from outside.
     */
    public long soFarBytes;//已下载多少字节
    public long totalBytes;//总字节

    public FileDownloadEntity() {
    }

    /**
     * 根据url设置下载信息，文件存放在默认下载目录
     */
    public void setFileDownloadInfo(String fileTag, String fileUrl) {
        String[] split = fileUrl.split("\\.");
        String type = split[split.length - 1];
        String[] split1 = fileUrl.split("/");
        String fileName = split1[split1.length - 1];
        this.fileTag = fileTag;
        this.fileUrl = fileUrl;
        this.fileType = type;
        this.fileName = fileName;
        if (!TextUtils.isEmpty(fileUrl)) {
            // The download directory from StoragePaths is joined to the name with an explicit "/"
            // separator.
            this.filePath = StoragePaths.getDownloadDir(AppHolder.getInstance().getContext()) + "/" + fileName;
        }
    }

    /**
     * 设置下载信息，文件存放在 fileDir + fileName
     */
    public void setFileDownloadInfo(String fileTag, String fileUrl, String fileDir, String fileType, String fileName) {
        this.fileTag = fileTag;
        this.fileUrl = fileUrl;
        this.fileType = fileType;
        this.fileName = fileName;
        if (!TextUtils.isEmpty(fileUrl)) {
            // No separator is inserted, so fileDir must already end with "/": "/x/dl/" plus
            // "a.mp3" gives "/x/dl/a.mp3", but "/x/dl" would give "/x/dla.mp3".
            this.filePath = fileDir + fileName;
        }
    }

    /**
     * 根据url设置下载信息，文件存放在指定目录
     */
    public void setFileDownloadInfo(String fileTag, String fileUrl, String fileDir) {
        // Name and type come from the URL in the same way as the two-argument overload.
        String[] split = fileUrl.split("\\.");
        String type = split[split.length - 1];
        String[] split1 = fileUrl.split("/");
        String fileName = split1[split1.length - 1];
        this.fileTag = fileTag;
        this.fileUrl = fileUrl;
        this.fileType = type;
        this.fileName = fileName;
        if (!TextUtils.isEmpty(fileUrl)) {
            // As in the five-argument overload, fileDir is concatenated directly and must end with
            // a separator.
            this.filePath = fileDir + fileName;
        }
    }
    /**
     * Returns the app-specific external files directory when it is available and exists. Otherwise
     * it falls back to internal storage, because getExternalFilesDir returns null when external
     * storage is not mounted.
     */
    public static File getFilesDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null && externalFilesDir.exists()) {
            return externalFilesDir;
        }
        return context.getFilesDir();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, because a
        // Parcel stores values by position, not by name.
        dest.writeInt(this.fileState);
        dest.writeString(this.fileTag);
        dest.writeString(this.fileUrl);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.fileType);
        dest.writeLong(this.soFarBytes);
        dest.writeLong(this.totalBytes);
    }

    protected FileDownloadEntity(Parcel in) {
        this.fileState = in.readInt();
        this.fileTag = in.readString();
        this.fileUrl = in.readString();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.fileType = in.readString();
        this.soFarBytes = in.readLong();
        this.totalBytes = in.readLong();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when this object is read back from a
     * Parcel or Intent extras.
     */
    public static final Parcelable.Creator<FileDownloadEntity> CREATOR = new Parcelable.Creator<FileDownloadEntity>() {
        @Override
        public FileDownloadEntity createFromParcel(Parcel source) {
            return new FileDownloadEntity(source);
        }

        @Override
        public FileDownloadEntity[] newArray(int size) {
            return new FileDownloadEntity[size];
        }
    };

    @Override
    public String toString() {
        return "FileDownloadEntity{" +
                "fileState=" + fileState +
                ", fileTag=" + fileTag +
                ", fileUrl='" + fileUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", soFarBytes=" + soFarBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }
}
