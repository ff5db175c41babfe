/*
 * Holds one process-wide copy of the user's profile fields and mirrors them as a single JSON
 * string kept through PrefsStore. setContext has to run before the first getInstance, because that
 * first call reads the stored JSON through the saved context and fills the new object before it is
 * published. Every setter except setVipDays rebuilds the whole JSON from the getters and writes it
 * at once, so storage follows memory field by field. clear sets every field back to an empty
 * string or zero through those same setters, so it also rewrites storage.
 */
package com.galnerex.data.app;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息管理类，保存用户信息，读取用户信息
 */

public class UserInfoManager {
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance once another
     * thread has assigned it.
     */
    private static volatile UserInfoManager instance = null;
    /**
     * Shared by all storage reads and writes in this class, and read on every save, not only at
     * load time.
     */
    private static Context context;
    public static void setContext(Context context) {
        UserInfoManager.context = context;
    }

    /**
     * 私有的构造函数，防止在外部实例化
     */
    private UserInfoManager() {

    }

    /**
     * Double-checked locking. The first check skips the lock once the instance exists. The second
     * check, inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    // The instance is loaded into a local first and assigned afterwards, so no
                    // other thread can get it while its fields are still being filled.
                    UserInfoManager created = new UserInfoManager();
                    //从保存用户信息的预加载文件中加载用户信息
                    loadFromPreferences(created);
                    instance = created;
                }
            }
        }
        return instance;
    }

    /**
     * Missing keys come back as "" from optString and 0 from optInt. An empty stored value leaves
     * the fields at their defaults (null, 0, and "" for userId). Each setter saves, so a load
     * rewrites storage once per setter call.
     */
    private static void loadFromPreferences(UserInfoManager userInfo) {
        String userInfoJson = PrefsStore.getInstance(context).getUserInfo();
        // Only a non-empty string is parsed. With nothing stored, no setter is called, so creating
        // the instance writes nothing.
        if (!TextUtils.isEmpty(userInfoJson)) {
            try {
                // Malformed stored text fails here, before any setter runs, so the catch leaves
                // every field at its default. The opt getters below never throw.
                JSONObject jsonUserInfo = new JSONObject(userInfoJson);
                // The values come from the already parsed jsonUserInfo, so the partial JSON
                // written by the early saves does not affect later reads. This run makes 20
                // writes, because setVipDays does not save and avatar is assigned directly. On the
                // first save the studentId field is still null, so getStudentId reads the original
                // stored JSON, which has not been overwritten yet.
                userInfo.setId(jsonUserInfo.optString("id"));
                userInfo.setMobile(jsonUserInfo.optString("mobile"));
                userInfo.setUserName(jsonUserInfo.optString("userName"));
                userInfo.setTrueName(jsonUserInfo.optString("trueName"));
                userInfo.setSex(jsonUserInfo.optInt("sex"));
                // Assigned directly rather than through setAvatar. The stored value already
                // contains the avatar host, and the setter would prefix it a second time.
                userInfo.avatar = jsonUserInfo.optString("avatar");
                userInfo.setRole(jsonUserInfo.optString("role"));
                userInfo.setIsVip(jsonUserInfo.optInt("isVip"));
                userInfo.setVipEndtime(jsonUserInfo.optString("vipEndtime"));
                userInfo.setVipDays(jsonUserInfo.optString("vipDays"));
                userInfo.setStudentId(jsonUserInfo.optString("studentId"));
                userInfo.setStudentState(jsonUserInfo.optString("studentState"));
                userInfo.setSchoolId(jsonUserInfo.optString("schoolId"));
                userInfo.setSchoolName(jsonUserInfo.optString("schoolName"));
                userInfo.setClassId(jsonUserInfo.optString("classId"));
                userInfo.setClassName(jsonUserInfo.optString("className"));
                userInfo.setGradeId(jsonUserInfo.optInt("gradeId"));
                userInfo.setGradeName(jsonUserInfo.optString("gradeName"));
                userInfo.setVersionId(jsonUserInfo.optInt("versionId"));
                userInfo.setPeriod(jsonUserInfo.optInt("period"));
                userInfo.setPeriodName(jsonUserInfo.optString("periodName"));
                userInfo.setUserId(jsonUserInfo.optString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //用户ID
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        saveToPreferences();
    }

    //手机号
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        saveToPreferences();
    }

    //用户名
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        saveToPreferences();
    }

    //真实姓名
    private String trueName;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
        saveToPreferences();
    }

    //用户性别
    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        saveToPreferences();
    }

    //头像地址
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        // Prepends the avatar host to the given path, so clear() stores the host alone. A
        // null path is concatenated as the text "null".
        this.avatar = AppHolder.avatarHost + avatar;
        saveToPreferences();
    }

    //用户身份
    private String role;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
        saveToPreferences();
    }

    //是否是VIP，1为是，其他为否
    private int isVip;

    /**
     * Only the exact value 1 counts; 0, 2 or -1 all return false.
     */
    public boolean isVip(){
        return isVip == 1;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
        saveToPreferences();
    }

    //会员到期时间
    private String vipEndtime;

    public String getVipEndtime() {
        return vipEndtime;
    }

    public void setVipEndtime(String vipEndtime) {
        this.vipEndtime = vipEndtime;
        saveToPreferences();
    }

    //倒计时
    private String vipDays;

    public String getVipDays() {
        return vipDays;
    }

    /**
     * Unlike the other setters, this one does not save. The value reaches storage with the next
     * save made by any other setter, and until then storage keeps the previous value.
     */
    public void setVipDays(String vipDays) {
        this.vipDays = vipDays;
    }

    //用户学生ID
    private String studentId;

    /**
     * When the in-memory value is null, this re-reads it from storage. If storage is empty too,
     * it returns the current value unchanged. saveToPreferences goes through this getter, so it
     * can trigger the re-read.
     */
    public String getStudentId() {
        if (studentId == null){
            String userInfoJson = PrefsStore.getInstance(context).getUserInfo();
            try {
                if (!TextUtils.isEmpty(userInfoJson)) {
                    JSONObject jsonUserInfo = new JSONObject(userInfoJson);
                    // optString returns "" when the key is absent. After one read from a non-empty
                    // store the field is therefore no longer null, and later calls skip storage.
                    studentId = jsonUserInfo.optString("studentId");
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
        saveToPreferences();
    }

    //该用户的学校身份状态
    private String studentState;

    public String getStudentState() {
        return studentState;
    }

    public void setStudentState(String studentState) {
        this.studentState = studentState;
        saveToPreferences();
    }

    //学校ID
    private String schoolId;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        saveToPreferences();
    }

    //学校名称
    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        saveToPreferences();
    }

    //班级ID
    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
        saveToPreferences();
    }

    //班级名称
    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
        saveToPreferences();
    }

    //年级ID
    private int gradeId;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
        saveToPreferences();
    }

    //年级名称
    private String gradeName;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
        saveToPreferences();
    }

    //版本id
    private int versionId;

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
        saveToPreferences();
    }


    //学段
    private int period;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
        saveToPreferences();
    }

    //学段名称
    private String periodName;

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
        saveToPreferences();
    }

    /**
     * The only field with a non-null default. When storage is empty it stays "", while the other
     * String fields stay null.
     */
    private String userId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        saveToPreferences();
    }

    /**
     * 保存用户信息到本地preferences
     */
    private void saveToPreferences() {
        // Android's JSONObject.put drops the key when the value is null. A null String field is
        // therefore left out, and it comes back as "" through optString on the next load.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", getId());
            jsonObject.put("mobile", getMobile());
            jsonObject.put("userName", getUserName());
            jsonObject.put("trueName", getTrueName());
            jsonObject.put("sex", getSex());
            jsonObject.put("avatar", getAvatar());
            jsonObject.put("role", getRole());
            jsonObject.put("isVip", getIsVip());
            jsonObject.put("vipEndtime", getVipEndtime());
            jsonObject.put("vipDays", getVipDays());
            // getStudentId may read storage here. That happens before the write at the end of this
            // method, so it sees the previously stored JSON.
            jsonObject.put("studentId", getStudentId());
            jsonObject.put("studentState", getStudentState());
            jsonObject.put("schoolId", getSchoolId());
            jsonObject.put("schoolName", getSchoolName());
            jsonObject.put("classId", getClassId());
            jsonObject.put("className", getClassName());
            jsonObject.put("gradeId", getGradeId());
            jsonObject.put("gradeName", getGradeName());
            jsonObject.put("versionId", getVersionId());
            jsonObject.put("period", getPeriod());
            jsonObject.put("periodName", getPeriodName());
            jsonObject.put("userId", getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The write sits outside the try, so it runs even after a put fails, saving whatever was
        // added before the failure.
        PrefsStore.getInstance(context).saveUserInfo(jsonObject.toString());
    }

    /**
     * 重置所有用户数据
     */
    public void clear() {
        // Resets through getInstance() rather than this. Of the 22 calls, all except setVipDays
        // save, giving 21 writes. The empty vipDays is stored by the setStudentId save right after
        // it.
        getInstance().setId("");
        getInstance().setMobile("");
        getInstance().setUserName("");
        getInstance().setTrueName("");
        getInstance().setSex(0);
        getInstance().setAvatar("");
        getInstance().setRole("");
        getInstance().setIsVip(0);
        getInstance().setVipEndtime("");
        getInstance().setVipDays("");
        // Setting "" rather than null keeps getStudentId from reading the old value back from
        // storage on the following saves.
        getInstance().setStudentId("");
        getInstance().setStudentState("");
        getInstance().setSchoolId("");
        getInstance().setSchoolName("");
        getInstance().setClassId("");
        getInstance().setClassName("");
        getInstance().setGradeId(0);
        getInstance().setGradeName("");
        getInstance().setVersionId(0);
        getInstance().setPeriod(0);
        getInstance().setPeriodName("");
        getInstance().setUserId("");
    }

}
