/*
 * Read-only view of a user's truename, mobile, class and school; the ids are strings here, unlike
 * the int class_id of ClassInfoData, so compare them as text.
 */
package com.ixnevel.corelib.entity.data;

/** The user fields a profile or class change answers with. */
public class UserInfoData {
    private String truename;
    public String getTruename() {
        return truename;
    }

    private String mobile;
    public String getMobile() {
        return mobile;
    }

    private String class_id;
    public String getClass_id() {
        return class_id;
    }

    private String class_name;
    public String getClass_name() {
        return class_name;
    }

    private String school_id;
    public String getSchool_id() {
        return school_id;
    }

    private String school_name;
    public String getSchool_name() {
        return school_name;
    }
}
