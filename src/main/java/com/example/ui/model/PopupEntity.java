/*
 * Parcelable tree node for popup choices: each entry carries an id, a title and a selected flag,
 * and may hold child entries of the same type.
 */
package com.example.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PopupEntity  implements Parcelable {

    public String id;
    public String title;
    public boolean selected;    //选中和非选中的
    public List<PopupEntity> items;

    public PopupEntity() {
    }

    protected PopupEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        selected = in.readByte() != 0;
        // Children are read with this class's own CREATOR, so nested levels are restored
        // recursively; the read order must match writeToParcel.
        items = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<PopupEntity> CREATOR = new Creator<PopupEntity>() {
        @Override
        public PopupEntity createFromParcel(Parcel in) {
            return new PopupEntity(in);
        }

        @Override
        public PopupEntity[] newArray(int size) {
            return new PopupEntity[size];
        }
    };

    @Override
    public String toString() {
        return "PopupEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isSelect=" + selected +
                ", twoDatas=" + items +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeByte((byte) (selected ? 1 : 0));
        // writeTypedList accepts a null list and createTypedArrayList then returns null, so a
        // missing child list survives the round trip.
        dest.writeTypedList(items);
    }
}
