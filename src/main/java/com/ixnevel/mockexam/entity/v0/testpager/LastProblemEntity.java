/*
 * Records the question reached in an earlier attempt by its id, supid and endid, and is nested
 * inside StartTestPagerEntity when a test is started. It is parcelled as three strings whose write
 * and read order must stay identical.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des:开始答题 上一次做的题
 */

public class LastProblemEntity implements Parcelable {

    public String id;
    public String supid;
    public String endid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.supid);
        dest.writeString(this.endid);
    }

    public LastProblemEntity() {
    }

    protected LastProblemEntity(Parcel in) {
        this.id = in.readString();
        this.supid = in.readString();
        this.endid = in.readString();
    }

    public static final Parcelable.Creator<LastProblemEntity> CREATOR = new Parcelable.Creator<LastProblemEntity>() {
        @Override
        public LastProblemEntity createFromParcel(Parcel source) {
            // StartTestPagerEntity restores this object through readParcelable, which finds this
            // CREATOR from the class name written ahead of the three strings.
            return new LastProblemEntity(source);
        }

        @Override
        public LastProblemEntity[] newArray(int size) {
            return new LastProblemEntity[size];
        }
    };

    @Override
    public String toString() {
        return "LastProblemEntity{" +
                "id='" + id + '\'' +
                ", supid='" + supid + '\'' +
                ", endid='" + endid + '\'' +
                '}';
    }
}
