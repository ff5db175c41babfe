/*
 * Plain holder of four text fields that can be passed between Android components as a Parcelable;
 * fromText fills only text and leaves the others null.
 */
package com.galnerex.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 可序列化的文本条目
 */

public class TextItem implements Parcelable{
    public String text;
    public String extra;
    public String hint;
    public String label;

    public static TextItem fromText(String text){
        TextItem item = new TextItem();
        item.text = text;
        return item;
    }

    protected TextItem(Parcel in) {
        text = in.readString();
        extra = in.readString();
        hint = in.readString();
        label = in.readString();
    }

    public TextItem() {
    }

    public static final Creator<TextItem> CREATOR = new Creator<TextItem>() {
        @Override
        public TextItem createFromParcel(Parcel in) {
            return new TextItem(in);
        }

        @Override
        public TextItem[] newArray(int size) {
            return new TextItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them back. Null strings are
        // allowed and are read back as null.
        dest.writeString(this.text);
        dest.writeString(this.extra);
        dest.writeString(this.hint);
        dest.writeString(this.label);
    }
}
