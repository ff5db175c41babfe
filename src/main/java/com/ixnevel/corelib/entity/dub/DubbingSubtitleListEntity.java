/*
 * Holds one scored line of a saved dubbing for both Gson parsing and Parcel transport. Gson fills
 * the fields, passing testResult through JsonText so it always ends up as a string; the Parcel
 * constructor and writeToParcel then move the same fields in one fixed order, with
 * sentenceDetailList carried as a typed list rebuilt through SentenceDetail.CREATOR.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ixnevel.corelib.entity.SentenceDetail;

import java.io.IOException;

import java.util.List;

/**
 * One line of a saved dubbing: its texts, its score and the evaluation result JSON.
 */
public class DubbingSubtitleListEntity implements Parcelable {
    public String engText;
    public String chText;
    public String score;
    /** The evaluation result as JSON text; the answer may carry it as a string or as an object. */
    @JsonAdapter(JsonText.class)
    public String testResult;
    public List<SentenceDetail> sentenceDetailList;

    public DubbingSubtitleListEntity() {
    }

    protected DubbingSubtitleListEntity(Parcel in) {
        engText = in.readString();
        chText = in.readString();
        score = in.readString();
        testResult = in.readString();
        // Reads the list writeTypedList wrote: a null list comes back as null and an empty one as
        // empty.
        sentenceDetailList = in.createTypedArrayList(SentenceDetail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(engText);
        dest.writeString(chText);
        dest.writeString(score);
        dest.writeString(testResult);
        dest.writeTypedList(sentenceDetailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class JsonText extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writes the stored text as a JSON string, so an object that was read in goes back out
            // quoted, not as an object.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // A JSON string is returned as it is, without its quotes.
            if (in.peek() == JsonToken.STRING) {
                return in.nextString();
            }
            // Any other value, such as an object or array, is parsed whole and turned back into
            // its JSON text, e.g. {"a":1} becomes the string {"a":1}.
            JsonElement e = new JsonParser().parse(in);
            // A JSON null gives a Java null rather than the text "null".
            return e.isJsonNull() ? null : e.toString();
        }
    }

    public static final Creator<DubbingSubtitleListEntity> CREATOR = new Creator<DubbingSubtitleListEntity>() {
        @Override
        public DubbingSubtitleListEntity createFromParcel(Parcel in) {
            return new DubbingSubtitleListEntity(in);
        }

        @Override
        public DubbingSubtitleListEntity[] newArray(int size) {
            return new DubbingSubtitleListEntity[size];
        }
    };
}
