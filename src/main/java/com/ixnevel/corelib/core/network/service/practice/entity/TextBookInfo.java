/*
 * Holds the current textbook choice returned by getTextBookInfo and passes it between Android
 * components through Parcelable. Gson fills it from snake_case keys that equal the field names.
 * objectFromData parses a JSON string, and the parcel constructor and writeToParcel move the seven
 * fields in one fixed order.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class TextBookInfo implements Parcelable {

    private String id;
    private String period;
    private String version_id;
    private String book_id;
    private String version_name;
    private String content_name;
    private int student_id;


    /**
     * Reads six strings and then student_id as an int, the same order writeToParcel writes them.
     */
    protected TextBookInfo(Parcel in) {
        id = in.readString();
        period = in.readString();
        version_id = in.readString();
        book_id = in.readString();
        version_name = in.readString();
        content_name = in.readString();
        student_id = in.readInt();
    }

    public static final Creator<TextBookInfo> CREATOR = new Creator<TextBookInfo>() {
        @Override
        public TextBookInfo createFromParcel(Parcel in) {
            return new TextBookInfo(in);
        }

        @Override
        public TextBookInfo[] newArray(int size) {
            return new TextBookInfo[size];
        }
    };

    /**
     * Gson uses this no-arg constructor, so a JSON object missing a key leaves that field null or
     * 0.
     */
    public TextBookInfo() {

    }

    /**
     * Creates a Gson on each call; a null str returns null and malformed JSON throws
     * JsonSyntaxException.
     */
    public static TextBookInfo objectFromData(String str) {

        return new Gson().fromJson(str, TextBookInfo.class);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(period);
        dest.writeString(version_id);
        dest.writeString(book_id);
        dest.writeString(version_name);
        dest.writeString(content_name);
        dest.writeInt(student_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    /**
     * student_id is the only int field; every other field is a String.
     */
    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }
}
