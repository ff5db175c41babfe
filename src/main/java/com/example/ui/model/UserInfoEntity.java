/*
 * Parcelable user profile holding, as strings, a token, ids, school and class names, contact data
 * and VIP details, plus a public int VIP flag and an avatar string. Values cross component or
 * process boundaries through writeToParcel and the Parcel constructor, which must keep exactly the
 * same field order. getClassId and setClassId also log each access to the class id at warning
 * level.
 */
package com.example.ui.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class UserInfoEntity implements Parcelable {
    /**
     * Any of these strings may be null; writeString and readString carry null through unchanged.
     */
    private String userToken;
    private String id;
    private String userId;
    private String schoolId;
    private String classId;
    private String gradeId;
    private String schoolIdText;
    private String classIdText;
    private String avatar;
    private String username;
    private String truename;
    private String mobile;
    private String vipEndtime;
    private String vipUseCode;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getGradeId() {
        return this.gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getClassId() {
        // Logs the class id on every read, so each call adds a warning-level log line.
        Log.w("devuser01", "getClass_id class_id: " + this.classId);
        return this.classId;
    }

    public void setClassId(String classId) {
        // Logged before the field is assigned, showing the incoming value.
        Log.w("devuser01", "setClass_id class_id: " + classId);
        this.classId = classId;
    }

    public String getSchoolIdText() {
        return this.schoolIdText;
    }

    public void setSchoolIdText(String schoolIdText) {
        this.schoolIdText = schoolIdText;
    }

    public String getClassIdText() {
        return this.classIdText;
    }

    public void setClassIdText(String classIdText) {
        this.classIdText = classIdText;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTruename() {
        return this.truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * vipUseCode has only a setter; its value leaves the object through writeToParcel and
     * toString.
     */
    public void setVipUseCode(String vipUseCode) {
        this.vipUseCode = vipUseCode;
    }

    public String getVipEndtime() {
        return this.vipEndtime;
    }

    public void setVipEndtime(String vipEndtime) {
        this.vipEndtime = vipEndtime;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes fourteen strings in declaration order, then isVip and appAvater. The Parcel
        // constructor must mirror this sequence, or later fields receive the wrong values and the
        // int read can misalign the rest.
        dest.writeString(this.userToken);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.schoolId);
        dest.writeString(this.classId);
        dest.writeString(this.gradeId);
        dest.writeString(this.schoolIdText);
        dest.writeString(this.classIdText);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.truename);
        dest.writeString(this.mobile);
        dest.writeString(this.vipEndtime);
        dest.writeString(this.vipUseCode);
        dest.writeInt(this.isVip);
        dest.writeString(this.appAvater);
    }

    public UserInfoEntity() {
    }

    /**
     * Mirrors writeToParcel field by field; a new field must be added at the same position in both
     * methods.
     */
    protected UserInfoEntity(Parcel in) {
        this.userToken = in.readString();
        this.id = in.readString();
        this.userId = in.readString();
        this.schoolId = in.readString();
        this.classId = in.readString();
        this.gradeId = in.readString();
        this.schoolIdText = in.readString();
        this.classIdText = in.readString();
        this.avatar = in.readString();
        this.username = in.readString();
        this.truename = in.readString();
        this.mobile = in.readString();
        this.vipEndtime = in.readString();
        this.vipUseCode = in.readString();
        // isVip is read as an int, not a boolean, matching the writeInt above.
        this.isVip = in.readInt();
        this.appAvater = in.readString();
    }

    public String toString() {
        // Puts every field, the token among them, into one string; the labels use snake_case names
        // that differ from the Java field names.
        return "UserInfoEntity{User_Token='" + this.userToken + '\'' + ", id='" + this.id + '\'' + ", user_id='" + this.userId + '\'' + ", school_id='" + this.schoolId + '\'' + ", class_id='" + this.classId + '\'' + ", grade_id='" + this.gradeId + '\'' + ", school_id_text='" + this.schoolIdText + '\'' + ", class_id_text='" + this.classIdText + '\'' + ", avatar='" + this.avatar + '\'' + ", username='" + this.username + '\'' + ", truename='" + this.truename + '\'' + ", mobile='" + this.mobile + '\'' + ", vip_endtime='" + this.vipEndtime + '\'' + ", vip_use_code='" + this.vipUseCode + '\'' + ", isVip=" + this.isVip + ", appAvater=" + this.appAvater + '}';
    }

    /**
     * The framework's entry point for rebuilding from a Parcel; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
    /**
     * These public fields are declared after CREATOR but are still written and read last, after
     * vipUseCode.
     */
    public int isVip;
    public String appAvater;
}
