package com.galnerex.task.ui.taskstatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

/**
 * One homework that has not started yet, as listed under its date label. Parcelled like
 * TimeLabelItem: the Parcel constructor reads the fields in the order writeToParcel writes them.
 */
public class NotStartedItem implements Parcelable {
    private String title;
    private String endTime;

    public NotStartedItem(XSUnFinishAppWorkListEntity.NoStartBean.DataBean dataBean) {
        title = dataBean.getAstring();
        endTime = dataBean.getEnd_date();
    }

    public NotStartedItem(Parcel in) {
        title = in.readString();
        endTime = in.readString();
    }

    public static final Creator<NotStartedItem> CREATOR = new Creator<NotStartedItem>() {
        @Override
        public NotStartedItem createFromParcel(Parcel in) {
            return new NotStartedItem(in);
        }

        @Override
        public NotStartedItem[] newArray(int size) {
            return new NotStartedItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(endTime);
    }
}
