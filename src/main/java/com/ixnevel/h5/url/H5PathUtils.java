/*
 * Builds the URLs of the app's H5 pages, each from AppHolder's base URL plus a page path and the
 * same trailing query parameters: access token, app id, env and user id. Values are appended as
 * given, with no URL encoding. Every value is read when the method is called, so a URL built
 * before a login or token change carries the values of that moment.
 */
package com.ixnevel.h5.url;

import android.text.TextUtils;
import android.util.Log;

import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;

public class H5PathUtils {
    /**
     * 构建会员中心url
     *
     * @return 返回值
     */
    public static String buildVipCenterUrl() {
        // payFinish is always 0 in the URL built here.
        return AppHolder.getInstance().getH5BaseUrl()
                + "/vipcenter?access_token=" + getAccessToken()
                + "&appid=" + AppHolder.getInstance().getAppId()
                + "&payFinish=0"
                + "&env=" + AppHolder.getInstance().getEnv()
                + buildUserIdParam();
    }

    /**
     * 构建作业url
     *
     * @param skipType 跳转方式，1 表示back
     * @return 返回值
     */
    public static String buildHomeworkUrl(int skipType) {
        // showBack comes from AppHolder unless skipType is 1, which forces showBack=1; e.g.
        // skipType 0 with getShowBack() returning 0 gives showBack=0.
        int navBarHide = AppHolder.getInstance().getShowBack();
        if (skipType == 1) navBarHide = skipType;
        return AppHolder.getInstance().getH5BaseUrl()
                + "/homework?access_token=" + getAccessToken()
                + "&appid=" + AppHolder.getInstance().getAppId()
                + "&ssversion=5"
                + "&webversion=1"
                + "&showBack=" + navBarHide
                + "&env=" + AppHolder.getInstance().getEnv()
                + buildUserIdParam();
    }

    /**
     * 构建作业记录URl
     *
     * @return 返回值
     */
    public static String buildHomeRecordUrl(int isVip) {
        return AppHolder.getInstance().getH5BaseUrl()
                + "/homerecord?access_token=" + getAccessToken()
                + "&appid=" + AppHolder.getInstance().getAppId()
                + "&showBack=" + AppHolder.getInstance().getShowBack()
                + "&env=" + AppHolder.getInstance().getEnv()
                + buildUserIdParam();
    }

    /**
     * 构建 考试Url
     *
     * @param examID 试卷ID
     * @return 返回值
     */
    public static String buildExamDetailsUrl(String examID) {
        String url = AppHolder.getInstance().getH5BaseUrl()
                + "/examdetails?result_id=" + examID +
                "&access_token=" + getAccessToken()
                + "&appid=" + AppHolder.getInstance().getAppId()
                + "&env=" + AppHolder.getInstance().getEnv()
                + buildUserIdParam();

        Log.w("H5PathUtils", "examdetails result_id: " + examID);
        return url;
    }

    /**
     * 构建 考试Url
     *
     * @param examID 试卷ID
     * @return 返回值
     */
    public static String buildNewExamDetailsUrl(String examID) {
        String url = AppHolder.getInstance().getH5BaseUrl()
                + "/newexamdetails?result_id=" + examID +
                "&access_token=" + getAccessToken()
                + "&appid=" + AppHolder.getInstance().getAppId()
                + "&env=" + AppHolder.getInstance().getEnv()
                + buildUserIdParam();

        Log.w("H5PathUtils", "newexamdetails result_id: " + examID);
        return url;
    }

    /**
     * 通用构建
     *
     * @param path 要跳转的路径
     * @return 返回值
     */
    public static String buildPathUrl(String path) {
        // The path must already contain "?" because the parameters start with "&"; e.g.
        // "/report?id=7" gives <base>/report?id=7&access_token=..., while a null or empty path
        // becomes "" so the result is <base>&access_token=....
        path = TextUtils.isEmpty(path) ? "" : path;
        String url = AppHolder.getInstance().getH5BaseUrl()
                + path
                + "&access_token=" + getAccessToken()
                + "&appid=" + AppHolder.getInstance().getAppId()
                + "&env=" + AppHolder.getInstance().getEnv()
                + buildUserIdParam();
        Log.w("H5UrlLog", "path: " + path);
        return url;
    }


    /**
     * 拿accessToken
     *
     * @return 返回值
     */
    private static String getAccessToken() {
        return AppHolder.getInstance().getAccessToken();
    }

    /**
     * 构建userId
     *
     * @return 返回值
     */
    public static String buildUserIdParam() {
        // Starts with "&", so it is only valid after the query string has begun; the id is read
        // from UserInfoManager on each call.
        return "&user_id=" + UserInfoManager.getInstance().getUserId();
    }
}
