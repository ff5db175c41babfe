/*
 * Holds a user's profile and school placement as parsed by Gson, and carries it between components
 * as a Parcelable. Fields with @SerializedName bind to snake_case JSON keys, and the rest bind to
 * keys spelled like the field. writeToParcel and the Parcel constructor handle all twenty-two
 * fields in one fixed order, with ints and Strings interleaved.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 个人信息设置实体类
 */
public class UserInfoSettingEntity implements Parcelable {
    /**
     * Unannotated fields such as id, mobile and period use Gson's default naming, so the JSON key
     * must match the field name exactly.
     */
    public String id;
    public String mobile;
    public String username;
    public String truename;
    /**
     * Stored as an int, so Gson expects a JSON number here, and a missing key leaves it 0.
     */
    public int sex;
    public String avatar;
    public String role;
    @SerializedName("is_vip")
    public int isVip;//  是否VIP
    @SerializedName("vip_endtime")
    public String vipEndtime;
    @SerializedName("vip_days")
    public String vipDays;// vip 剩余天数
    @SerializedName("student_id")
    public String studentId;//学号
    @SerializedName("student_state")
    public String studentState;
    @SerializedName("school_id")
    public String schoolId;//学校Id
    @SerializedName("school_name")
    public String schoolName;
    @SerializedName("class_id")
    public String classId;
    @SerializedName("class_name")
    public String className;
    /**
     * An int, unlike schoolId and classId, which are Strings, so this key must hold a JSON number.
     */
    @SerializedName("grade_id")
    public int gradeId;//年级Id
    @SerializedName("grade_name")
    public String gradeName;
    /**
     * Another int field, which defaults to 0 when the key is absent.
     */
    @SerializedName("version_id")
    public int versionId;
    public int period;//学段
    @SerializedName("period_name")
    public String periodName;
    /**
     * A separate key "userId", distinct from "id", and each is filled only from its own JSON key.
     */
    public String userId;

    public UserInfoSettingEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order runs id, mobile, username, truename, sex (int), avatar, role, isVip (int), then
     * Strings, gradeId (int), gradeName, versionId and period (ints), periodName and userId. The
     * reader must follow this order exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.mobile);
        dest.writeString(this.username);
        dest.writeString(this.truename);
        dest.writeInt(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.role);
        dest.writeInt(this.isVip);
        dest.writeString(this.vipEndtime);
        dest.writeString(this.vipDays);
        dest.writeString(this.studentId);
        dest.writeString(this.studentState);
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeString(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.gradeId);
        dest.writeString(this.gradeName);
        dest.writeInt(this.versionId);
        dest.writeInt(this.period);
        dest.writeString(this.periodName);
        dest.writeString(this.userId);
    }

    /**
     * Reads in the same order writeToParcel writes, and any field change must be made in both
     * places.
     */
    protected UserInfoSettingEntity(Parcel in) {
        this.id = in.readString();
        this.mobile = in.readString();
        this.username = in.readString();
        this.truename = in.readString();
        this.sex = in.readInt();
        this.avatar = in.readString();
        this.role = in.readString();
        this.isVip = in.readInt();
        this.vipEndtime = in.readString();
        this.vipDays = in.readString();
        this.studentId = in.readString();
        this.studentState = in.readString();
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        this.classId = in.readString();
        this.className = in.readString();
        this.gradeId = in.readInt();
        this.gradeName = in.readString();
        this.versionId = in.readInt();
        this.period = in.readInt();
        this.periodName = in.readString();
        this.userId = in.readString();
    }

    /**
     * The framework calls this to rebuild the object and arrays of it from a Parcel.
     */
    public static final Parcelable.Creator<UserInfoSettingEntity> CREATOR = new Parcelable.Creator<UserInfoSettingEntity>() {
        @Override
        public UserInfoSettingEntity createFromParcel(Parcel source) {
            return new UserInfoSettingEntity(source);
        }

        @Override
        public UserInfoSettingEntity[] newArray(int size) {
            return new UserInfoSettingEntity[size];
        }
    };

    @Override
    public String toString() {
        return "UserInfoSettingEntity{" +
                "id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", username='" + username + '\'' +
                ", truename='" + truename + '\'' +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", role='" + role + '\'' +
                ", isVip=" + isVip +
                ", vipEndtime='" + vipEndtime + '\'' +
                ", vipDays='" + vipDays + '\'' +
                ", studentId='" + studentId + '\'' +
                ", studentState='" + studentState + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", gradeId=" + gradeId +
                ", gradeName='" + gradeName + '\'' +
                ", versionId=" + versionId +
                ", period=" + period +
                ", periodName='" + periodName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
