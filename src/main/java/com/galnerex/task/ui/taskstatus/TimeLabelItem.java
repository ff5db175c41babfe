/*
 * A time label holding a single string that can be written to and rebuilt from a Parcel, so it can
 * travel in a Bundle or an Intent.
 */
package com.galnerex.task.ui.taskstatus;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeLabelItem implements Parcelable {
    public String label;

    public TimeLabelItem(String label) {
        this.label = label;
    }

    public TimeLabelItem(Parcel in) {
        // Reads back the one string that writeToParcel wrote. If fields are added, both methods
        // must read and write them in the same order.
        label = in.readString();
    }

    public static final Creator<TimeLabelItem> CREATOR = new Creator<TimeLabelItem>() {
        @Override
        public TimeLabelItem createFromParcel(Parcel in) {
            return new TimeLabelItem(in);
        }

        @Override
        public TimeLabelItem[] newArray(int size) {
            return new TimeLabelItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
    }
}
