/*
 * Describes one test paper record and maps snake_case JSON keys onto camelCase fields. It lets the
 * record travel between Android components as a Parcelable. Its 25 fields are 10 strings and 15
 * ints, and writeToParcel and the Parcel constructor walk them in one fixed interleaved order.
 * CREATOR rebuilds instances from that stream, and toString prints every field.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PagerEntity implements Parcelable {
  @SerializedName(value = "id") public String id;
  @SerializedName(value = "create_id") public String createId;
  @SerializedName(value = "created") public String created;
  @SerializedName(value = "update_id") public String updateId;
  @SerializedName(value = "updated") public String updated;
  @SerializedName(value = "state") public int state;
  @SerializedName(value = "category") public int category;
  @SerializedName(value = "atype") public int atype;
  @SerializedName(value = "stype") public int stype;
  @SerializedName(value = "aname") public String aname;
  @SerializedName(value = "area_code") public String areaCode;
  @SerializedName(value = "partyear") public int partyear;
  @SerializedName(value = "subject") public int subject;
  @SerializedName(value = "period") public int period;
  @SerializedName(value = "semester") public int semester;
  @SerializedName(value = "memo") public String memo;
  @SerializedName(value = "download") public String download;
  @SerializedName(value = "etype") public int etype;
  @SerializedName(value = "school_id") public int schoolId;
  @SerializedName(value = "auditing") public int auditing;
  @SerializedName(value = "is_del") public int isDel;
  @SerializedName(value = "total_score") public int totalScore;
  @SerializedName(value = "total_time") public int totalTime;
  @SerializedName(value = "app_id") public String appId;
  @SerializedName(value = "sort") public int sort;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * A Parcel stores values by position, not by name, so this sequence must match the constructor
   * exactly. If state and category were swapped on one side, their values would silently trade
   * places. If a readString were placed where a writeInt was written, every later field would
   * shift and the rest of the object would be misread.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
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
   * Reads the fields back in the same string/int interleaving writeToParcel produced. A string
   * written as null comes back null, while each int field always comes back as a number.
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
    this.sort = in.readInt();
  }

  public static final Parcelable.Creator<PagerEntity> CREATOR =
      new Parcelable.Creator<PagerEntity>() {
        @Override public PagerEntity createFromParcel(Parcel source) {
          return new PagerEntity(source);
        }

        @Override public PagerEntity[] newArray(int size) {
          return new PagerEntity[size];
        }
      };

  /**
   * Values wrapped in quotes print a null field as 'null' inside the quotes, while int fields
   * print bare.
   */
  @Override public String toString() {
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
