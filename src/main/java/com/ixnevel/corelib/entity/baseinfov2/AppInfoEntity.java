/*
 * Holds the app-level configuration fetched as JSON: identifiers, display names, feature flags
 * stored as ints, host names and a nested AppInfoUrlEntity with the base URLs. There are two ways
 * to fill it. Gson uses the @SerializedName keys, while instance parses the text by hand with
 * org.json. writeToParcel and the Parcel constructor must walk the fields in the same order.
 * urlEntity is nested through AppInfoUrlEntity's own parcel code, so one Intent or Bundle can
 * carry the whole tree.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoEntity implements Parcelable {

    @SerializedName(value = "app_id")
    public String appId;
    @SerializedName(value = "engine_id")
    public String engineId;
    @SerializedName(value = "app_name")
    public String appName;
    @SerializedName(value = "secretKey")
    public String secretKey;
    @SerializedName(value = "appicon")
    public String appIcon;
    @SerializedName(value = "company_info")
    public String companyInfo;
    /**
     * The int flags here and the show_* ones below are read with optInt by instance and get Gson's
     * int default when the key is missing, so either path leaves 0 for an absent flag.
     */
    @SerializedName(value = "pay_able")
    public int payAble;
    @SerializedName(value = "isregister")
    public int isRegister;
    @SerializedName(value = "ischangeclass")
    public int isChangeClass;
    @SerializedName(value = "show_school")
    public int isShowSchool;
    @SerializedName(value = "show_myclass")
    public int isShowMyClass;
    @SerializedName(value = "url")
    public AppInfoUrlEntity urlEntity;
    @SerializedName(value = "audio_domain")
    public String audioHost;
    @SerializedName(value = "data_domain")
    public String musicHost;
    /**
     * Gson fills feedBack, openUser and keyOpenUser from the keys named here, whereas instance
     * reads them from customer_service_contact, split_test_power and split_test_scope, so the same
     * JSON can give different values by the two paths.
     */
    @SerializedName(value = "feedBack")
    public String feedBack;
    @SerializedName(value = "openUser")
    public String openUser;
    @SerializedName(value = "key_openUser")
    public String keyOpenUser;

    @SerializedName(value = "show_update_password")
    public int updpasswd;
    @SerializedName(value = "show_bind_tel")
    public int bindtel;
    @SerializedName(value = "show_novip_to_pay")
    public int topay;
    /**
     * instance falls back to 1 when the key is missing, while Gson leaves the plain int default of
     * 0.
     */
    @SerializedName(value = "homeword_model_display")
    public int homeWorkDisplay;//作业页面显示文本标识
    /**
     * instance falls back to 作业 when the key is missing, while Gson leaves null.
     */
    @SerializedName(value = "homeword_model_text")
    public String homeWorkText;//作业页面显示文本

    /**
     * No-arg constructor used by instance and available to Gson; every field starts at null or 0.
     */
    public AppInfoEntity() {

    }

    /**
     * 由 JSON 字符串构造实例
     *
     * @param info 原始数据对象
     * @return 解析出的对象,解析失败时返回 null
     */
    public static AppInfoEntity instance(String info) {
        // Created before parsing and set back to null in the catch, so a JSONException partway
        // through never hands back a half-filled object.
        AppInfoEntity appInfoEntity = null;
        try {
            appInfoEntity = new AppInfoEntity();
            // Text that is not a JSON object makes this constructor throw JSONException, which
            // leads to the null return.
            JSONObject infoObject = new JSONObject(info);
            // optString gives an empty string for a missing key and optInt gives 0, so absent
            // plain fields never fail the parse.
            String appId = infoObject.optString("app_id");
            String engineId = infoObject.optString("engine_id");
            String appName = infoObject.optString("app_name");
            String secretKey = infoObject.optString("secretKey");
            String appIcon = infoObject.optString("appicon");
            String companyInfo = infoObject.optString("company_info");
            String feedBack = infoObject.optString("customer_service_contact");
            String openUser = infoObject.optString("split_test_power");
            String keyOpenUser = infoObject.optString("split_test_scope");
            int payAble = infoObject.optInt("pay_able");
            int isRegister = infoObject.optInt("isregister");
            int isChangeClass = infoObject.optInt("ischangeclass");
            int isShowSchool = infoObject.optInt("show_school");
            int isMyClass = infoObject.optInt("show_myclass");
            int updpasswd = infoObject.optInt("show_update_password");
            int bindtel = infoObject.optInt("show_bind_tel");
            int topay = infoObject.optInt("show_novip_to_pay");
            // Explicit fallbacks instead of the usual 0 and empty string: for the text {"url":{}}
            // the result has homeWorkDisplay 1 and homeWorkText 作业.
            int homeWorkDisplay = infoObject.optInt("homeword_model_display", 1);
            String homeWorkText = infoObject.optString("homeword_model_text", "作业");

            String musicHost = infoObject.optString("data_domain");
            String audioHost = infoObject.optString("audio_domain");

            // The "url" key is required: getJSONObject throws a JSONException when it is absent,
            // so such text gives the null return as well.
            JSONObject urlObject = infoObject.getJSONObject("url");
            // The keys m, api and api2 match AppInfoUrlEntity's Gson names; each is an empty
            // string when missing inside url.
            String h5Url = urlObject.optString("m");
            String apiV1 = urlObject.optString("api");
            String apiV2 = urlObject.optString("api2");

            appInfoEntity.appId = appId;
            appInfoEntity.engineId = engineId;
            appInfoEntity.appName = appName;
            appInfoEntity.secretKey = secretKey;
            appInfoEntity.appIcon = appIcon;
            appInfoEntity.companyInfo = companyInfo;
            appInfoEntity.payAble = payAble;
            appInfoEntity.isRegister = isRegister;
            appInfoEntity.isChangeClass = isChangeClass;
            appInfoEntity.isShowSchool = isShowSchool;
            appInfoEntity.isShowMyClass = isMyClass;
            appInfoEntity.updpasswd = updpasswd;
            appInfoEntity.bindtel = bindtel;
            appInfoEntity.topay = topay;
            appInfoEntity.homeWorkDisplay = homeWorkDisplay;
            appInfoEntity.homeWorkText = homeWorkText;

            // The url values are packed into a fresh AppInfoUrlEntity, so urlEntity is never null
            // on a non-null return.
            AppInfoUrlEntity urlEntity = new AppInfoUrlEntity();

            urlEntity.h5Url = h5Url;
            urlEntity.apiV1 = apiV1;
            urlEntity.apiV2 = apiV2;
            appInfoEntity.urlEntity = urlEntity;
            appInfoEntity.feedBack = feedBack;
            appInfoEntity.keyOpenUser = keyOpenUser;
            appInfoEntity.openUser = openUser;

            appInfoEntity.audioHost = audioHost;
            appInfoEntity.musicHost = musicHost;


        } catch (JSONException e) {
            // Only JSONException is caught here; the stack trace goes to standard error before
            // null is returned.
            e.printStackTrace();
            appInfoEntity = null;
        }
        return appInfoEntity;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the Parcel constructor reads in exactly this sequence,
        // so adding, removing or reordering a field must change both in step, or later values land
        // in the wrong fields.
        dest.writeString(this.appId);
        dest.writeString(this.engineId);
        dest.writeString(this.appName);
        dest.writeString(this.secretKey);
        dest.writeString(this.appIcon);
        dest.writeString(this.companyInfo);
        dest.writeInt(this.payAble);
        dest.writeInt(this.isRegister);
        dest.writeInt(this.isChangeClass);
        dest.writeInt(this.isShowSchool);
        dest.writeInt(this.isShowMyClass);
        // Writes the nested class name and then its own fields; a null urlEntity is written as a
        // null marker and reads back as null.
        dest.writeParcelable(this.urlEntity, flags);
        dest.writeString(this.audioHost);
        dest.writeString(this.musicHost);
        dest.writeString(this.feedBack);
        dest.writeString(this.openUser);
        dest.writeString(this.keyOpenUser);
        dest.writeInt(this.updpasswd);
        dest.writeInt(this.bindtel);
        dest.writeInt(this.topay);
        dest.writeInt(this.homeWorkDisplay);
        dest.writeString(this.homeWorkText);
    }

    protected AppInfoEntity(Parcel in) {
        this.appId = in.readString();
        this.engineId = in.readString();
        this.appName = in.readString();
        this.secretKey = in.readString();
        this.appIcon = in.readString();
        this.companyInfo = in.readString();
        this.payAble = in.readInt();
        this.isRegister = in.readInt();
        this.isChangeClass = in.readInt();
        this.isShowSchool = in.readInt();
        this.isShowMyClass = in.readInt();
        // The class loader lets the nested class be found by name when the parcel is read,
        // possibly in another process.
        this.urlEntity = in.readParcelable(AppInfoUrlEntity.class.getClassLoader());
        this.audioHost = in.readString();
        this.musicHost = in.readString();
        this.feedBack = in.readString();
        this.openUser = in.readString();
        this.keyOpenUser = in.readString();
        this.updpasswd = in.readInt();
        this.bindtel = in.readInt();
        this.topay = in.readInt();
        this.homeWorkDisplay = in.readInt();
        this.homeWorkText = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR; the framework calls it to rebuild single
     * instances and arrays.
     */
    public static final Creator<AppInfoEntity> CREATOR = new Creator<AppInfoEntity>() {
        @Override
        public AppInfoEntity createFromParcel(Parcel source) {
            return new AppInfoEntity(source);
        }

        @Override
        public AppInfoEntity[] newArray(int size) {
            return new AppInfoEntity[size];
        }
    };

}
