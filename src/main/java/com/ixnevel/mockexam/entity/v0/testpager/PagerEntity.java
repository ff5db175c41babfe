/*
 * Describes one exam paper's metadata as received from JSON through Gson and passed between
 * Android components as a Parcelable. Each field's SerializedName gives the snake_case JSON key it
 * maps to, while writeToParcel and the Parcel constructor carry all twenty-five fields in one
 * fixed order. TestPaperEntity embeds one of these as its pager field and parcels it as a nested
 * object.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

public class PagerEntity implements Parcelable {

    /**
     * Gson fills each field from the key named in its SerializedName; a key absent from the
     * response leaves a String field null and an int field 0.
     */
    @com.google.gson.annotations.SerializedName("id")
    public String id;         //试卷id
    @com.google.gson.annotations.SerializedName("create_id")
    public String createId;
    @com.google.gson.annotations.SerializedName("created")
    public String created;
    @com.google.gson.annotations.SerializedName("update_id")
    public String updateId;
    @com.google.gson.annotations.SerializedName("updated")
    public String updated;
    @com.google.gson.annotations.SerializedName("state")
    public int state;
    @com.google.gson.annotations.SerializedName("category")
    public int category;   // 试卷对应的分类
    @com.google.gson.annotations.SerializedName("atype")
    public int atype;      //类型
    @com.google.gson.annotations.SerializedName("stype")
    public int stype;      //学科类别
    @com.google.gson.annotations.SerializedName("aname")
    public String aname;    //试卷名称
    @com.google.gson.annotations.SerializedName("area_code")
    public String areaCode;
    @com.google.gson.annotations.SerializedName("partyear")
    public int partyear;    //试卷年份
    @com.google.gson.annotations.SerializedName("subject")
    public int subject;     //试卷科目
    @com.google.gson.annotations.SerializedName("period")
    public int period;      //试卷时期   1:小学 2;中学
    @com.google.gson.annotations.SerializedName("semester")
    public int semester;     // 试卷学期 1.上学期 2.下学期
    @com.google.gson.annotations.SerializedName("memo")
    public String memo;      //试卷的描述
    @com.google.gson.annotations.SerializedName("download")
    public String download;   //试卷下载地址
    @com.google.gson.annotations.SerializedName("etype")
    public int etype;       // 区分试卷类型 0:点读试卷
    @com.google.gson.annotations.SerializedName("school_id")
    public int schoolId;    //试卷所属学校id
    @com.google.gson.annotations.SerializedName("auditing")
    public int auditing;
    @com.google.gson.annotations.SerializedName("is_del")
    public int isDel;       //是否删除 ：0：正常 ，1：删除
    @com.google.gson.annotations.SerializedName("total_score")
    public int totalScore;  //试卷总分
    @com.google.gson.annotations.SerializedName("total_time")
    public int totalTime;   // 试卷总时长
    @com.google.gson.annotations.SerializedName("app_id")
    public String appId;    //学科appid
    @com.google.gson.annotations.SerializedName("sort")
    public int sort;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints are interleaved in declaration order, and the constructor reads them with
     * the matching readString or readInt at the same positions. A new field must go in at the same
     * position in both methods, because a type mismatch at any slot shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createId);
        dest.writeString(this.created);
        dest.writeString(this.updateId);
        dest.writeString(this.updated);
        dest.writeInt(this.state);
        dest.writeInt(this.category);
        dest.writeInt(this.atype);
        dest.writeInt(this.stype);
        dest.writeString(this.aname);
        dest.writeString(this.areaCode);
        dest.writeInt(this.partyear);
        dest.writeInt(this.subject);
        dest.writeInt(this.period);
        dest.writeInt(this.semester);
        dest.writeString(this.memo);
        dest.writeString(this.download);
        dest.writeInt(this.etype);
        dest.writeInt(this.schoolId);
        dest.writeInt(this.auditing);
        dest.writeInt(this.isDel);
        dest.writeInt(this.totalScore);
        dest.writeInt(this.totalTime);
        dest.writeString(this.appId);
        dest.writeInt(this.sort);
    }

    public PagerEntity() {
    }

    /**
     * Only a Parcel produced by writeToParcel with this same layout can be read here; for example,
     * reading state with readString instead of readInt would consume the wrong bytes and misplace
     * category, atype and every field after them.
     */
    protected PagerEntity(Parcel in) {
        this.id = in.readString();
        this.createId = in.readString();
        this.created = in.readString();
        this.updateId = in.readString();
        this.updated = in.readString();
        this.state = in.readInt();
        this.category = in.readInt();
        this.atype = in.readInt();
        this.stype = in.readInt();
        this.aname = in.readString();
        this.areaCode = in.readString();
        this.partyear = in.readInt();
        this.subject = in.readInt();
        this.period = in.readInt();
        this.semester = in.readInt();
        this.memo = in.readString();
        this.download = in.readString();
        this.etype = in.readInt();
        this.schoolId = in.readInt();
        this.auditing = in.readInt();
        this.isDel = in.readInt();
        this.totalScore = in.readInt();
        this.totalTime = in.readInt();
        this.appId = in.readString();
        // sort is the last value both written and read; a field added to the end of writeToParcel
        // must also be read here, after sort.
        this.sort = in.readInt();
    }

    /**
     * TestPaperEntity's readParcelable call finds this CREATOR when it restores its pager field;
     * newArray only allocates an array of null slots.
     */
    public static final Parcelable.Creator<PagerEntity> CREATOR = new Parcelable.Creator<PagerEntity>() {
        @Override
        public PagerEntity createFromParcel(Parcel source) {
            return new PagerEntity(source);
        }

        @Override
        public PagerEntity[] newArray(int size) {
            return new PagerEntity[size];
        }
    };

    /**
     * String fields are wrapped in single quotes and ints are printed bare, so a null string shows
     * as 'null' and cannot be told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "PagerEntity{" +
                "id='" + id + '\'' +
                ", createId='" + createId + '\'' +
                ", created='" + created + '\'' +
                ", updateId='" + updateId + '\'' +
                ", updated='" + updated + '\'' +
                ", state=" + state +
                ", category=" + category +
                ", atype=" + atype +
                ", stype=" + stype +
                ", aname='" + aname + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", partyear=" + partyear +
                ", subject=" + subject +
                ", period=" + period +
                ", semester=" + semester +
                ", memo='" + memo + '\'' +
                ", download='" + download + '\'' +
                ", etype=" + etype +
                ", schoolId=" + schoolId +
                ", auditing=" + auditing +
                ", isDel=" + isDel +
                ", totalScore=" + totalScore +
                ", totalTime=" + totalTime +
                ", appId='" + appId + '\'' +
                ", sort=" + sort +
                '}';
    }
}
