/*
 * Represents one lesson content item as Gson maps it from JSON and as it moves between Android
 * components through Parcelable. No field has @SerializedName, so Gson matches the snake_case
 * field names directly against the JSON keys. objectFromData turns a JSON string into an instance.
 * The parcel constructor and writeToParcel move all 32 fields in one fixed sequence. The getters
 * and setters give plain access to each field.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The class has no no-arg constructor, so Gson allocates instances without running any
 * constructor, and fields missing from the JSON stay at 0 or null.
 */
public class LessonWordEntity implements Parcelable {

    private int id;
    private int create_id;
    private String created;
    private int update_id;
    private String updated;
    private int state;
    private int content_id;
    /**
     * lessons_id here and lesson_id at the end of the list are separate fields, with separate JSON
     * keys and separate parcel slots.
     */
    private int lessons_id;
    private int flag;
    private String astring;
    private String sense;
    private String evaluation;
    /**
     * category1 to category4 are declared and parcelled alternating with sense1 to sense4, and the
     * parcel order must keep that alternation.
     */
    private String category1;
    private String sense1;
    private String category2;
    private String sense2;
    private String category3;
    private String sense3;
    private String category4;
    private String sense4;
    private String sound_eng_male;
    private String sound_eng_female;
    private String sound_usa_male;
    private String sound_usa_female;
    private String pic;
    private int is_key;
    private int sort;
    private String sound_eng_female_url;
    private String sound_eng_male_url;
    private String sound_eng_url;
    private String flag_text;
    private int lesson_id;


    /**
     * Only the Creator calls this. It reads the 32 values in the order writeToParcel writes them,
     * ints with readInt and strings with readString, so a new field must go at the same position
     * in both methods.
     */
    protected LessonWordEntity(Parcel in) {
        id = in.readInt();
        create_id = in.readInt();
        created = in.readString();
        update_id = in.readInt();
        updated = in.readString();
        state = in.readInt();
        content_id = in.readInt();
        lessons_id = in.readInt();
        // flag is parcelled as an int; flag_text, read near the end, is a separate String.
        flag = in.readInt();
        astring = in.readString();
        sense = in.readString();
        evaluation = in.readString();
        category1 = in.readString();
        sense1 = in.readString();
        category2 = in.readString();
        sense2 = in.readString();
        category3 = in.readString();
        sense3 = in.readString();
        category4 = in.readString();
        sense4 = in.readString();
        sound_eng_male = in.readString();
        sound_eng_female = in.readString();
        sound_usa_male = in.readString();
        sound_usa_female = in.readString();
        pic = in.readString();
        is_key = in.readInt();
        sort = in.readInt();
        sound_eng_female_url = in.readString();
        sound_eng_male_url = in.readString();
        sound_eng_url = in.readString();
        flag_text = in.readString();
        // lesson_id is the last value and matches the final writeInt in writeToParcel.
        lesson_id = in.readInt();
    }

    /**
     * Parcel uses this to rebuild instances, and newArray lets typed array reads size their
     * result.
     */
    public static final Creator<LessonWordEntity> CREATOR = new Creator<LessonWordEntity>() {
        @Override
        public LessonWordEntity createFromParcel(Parcel in) {
            return new LessonWordEntity(in);
        }

        @Override
        public LessonWordEntity[] newArray(int size) {
            return new LessonWordEntity[size];
        }
    };

    /**
     * Builds a new Gson on each call and parses str into an instance. A null str yields null, and
     * malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static LessonWordEntity objectFromData(String str) {

        return new Gson().fromJson(str, LessonWordEntity.class);
    }



    /**
     * Writes each field in declaration order, which is the order the parcel constructor reads. A
     * null String is written so that readString later returns null for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(create_id);
        dest.writeString(created);
        dest.writeInt(update_id);
        dest.writeString(updated);
        dest.writeInt(state);
        dest.writeInt(content_id);
        dest.writeInt(lessons_id);
        dest.writeInt(flag);
        dest.writeString(astring);
        dest.writeString(sense);
        dest.writeString(evaluation);
        dest.writeString(category1);
        dest.writeString(sense1);
        dest.writeString(category2);
        dest.writeString(sense2);
        dest.writeString(category3);
        dest.writeString(sense3);
        dest.writeString(category4);
        dest.writeString(sense4);
        dest.writeString(sound_eng_male);
        dest.writeString(sound_eng_female);
        dest.writeString(sound_usa_male);
        dest.writeString(sound_usa_female);
        dest.writeString(pic);
        dest.writeInt(is_key);
        dest.writeInt(sort);
        dest.writeString(sound_eng_female_url);
        dest.writeString(sound_eng_male_url);
        dest.writeString(sound_eng_url);
        dest.writeString(flag_text);
        dest.writeInt(lesson_id);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so the flags bitmask is 0.
        return 0;
    }

    /**
     * The accessors below each read or assign one field directly, with no validation or
     * conversion.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreate_id() {
        return create_id;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getUpdate_id() {
        return update_id;
    }

    public void setUpdate_id(int update_id) {
        this.update_id = update_id;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getLessons_id() {
        return lessons_id;
    }

    public void setLessons_id(int lessons_id) {
        this.lessons_id = lessons_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAstring() {
        return astring;
    }

    public void setAstring(String astring) {
        this.astring = astring;
    }

    public String getSense() {
        return sense;
    }

    public void setSense(String sense) {
        this.sense = sense;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public String getSense1() {
        return sense1;
    }

    public void setSense1(String sense1) {
        this.sense1 = sense1;
    }

    public String getCategory2() {
        return category2;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public String getSense2() {
        return sense2;
    }

    public void setSense2(String sense2) {
        this.sense2 = sense2;
    }

    public String getCategory3() {
        return category3;
    }

    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    public String getSense3() {
        return sense3;
    }

    public void setSense3(String sense3) {
        this.sense3 = sense3;
    }

    public String getCategory4() {
        return category4;
    }

    public void setCategory4(String category4) {
        this.category4 = category4;
    }

    public String getSense4() {
        return sense4;
    }

    public void setSense4(String sense4) {
        this.sense4 = sense4;
    }

    public String getSound_eng_male() {
        return sound_eng_male;
    }

    public void setSound_eng_male(String sound_eng_male) {
        this.sound_eng_male = sound_eng_male;
    }

    public String getSound_eng_female() {
        return sound_eng_female;
    }

    public void setSound_eng_female(String sound_eng_female) {
        this.sound_eng_female = sound_eng_female;
    }

    public String getSound_usa_male() {
        return sound_usa_male;
    }

    public void setSound_usa_male(String sound_usa_male) {
        this.sound_usa_male = sound_usa_male;
    }

    public String getSound_usa_female() {
        return sound_usa_female;
    }

    public void setSound_usa_female(String sound_usa_female) {
        this.sound_usa_female = sound_usa_female;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * is_key stays an int as received and is not turned into a boolean here.
     */
    public int getIs_key() {
        return is_key;
    }

    public void setIs_key(int is_key) {
        this.is_key = is_key;
    }

    /**
     * sort is stored as received; nothing in this class orders items by it.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSound_eng_female_url() {
        return sound_eng_female_url;
    }

    public void setSound_eng_female_url(String sound_eng_female_url) {
        this.sound_eng_female_url = sound_eng_female_url;
    }

    public String getSound_eng_male_url() {
        return sound_eng_male_url;
    }

    public void setSound_eng_male_url(String sound_eng_male_url) {
        this.sound_eng_male_url = sound_eng_male_url;
    }

    /**
     * sound_eng_url is independent of the male and female URL fields; setting one leaves the
     * others unchanged.
     */
    public String getSound_eng_url() {
        return sound_eng_url;
    }

    public void setSound_eng_url(String sound_eng_url) {
        this.sound_eng_url = sound_eng_url;
    }

    public String getFlag_text() {
        return flag_text;
    }

    public void setFlag_text(String flag_text) {
        this.flag_text = flag_text;
    }

    /**
     * Returns lesson_id, not lessons_id; each accessor maps to the field whose name it repeats.
     */
    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }


}
