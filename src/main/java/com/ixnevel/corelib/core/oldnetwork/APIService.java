/*
 * Retrofit interface: Retrofit builds the implementation, and each method maps to one endpoint
 * whose reply is read into BaseEntity with the typed data inside. Each method returns an RxJava
 * Observable that sends nothing until subscribed, and RequestUtil subscribes to each one. Each
 * path begins with a slash, so Retrofit resolves it from the host root and drops any path held in
 * the base URL.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.example.ui.model.UserInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The account, class and dubbing calls of the old client RequestUtil. Every request also carries
 * access-token, added by RequestParamsInterceptor.
 */
public interface APIService {

    @FormUrlEncoded
    @POST("/user/account/login")
    Observable<BaseEntity<UserInfoEntity>> login(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * Takes no parameters; the user is known from the access-token alone.
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo();

    @FormUrlEncoded
    @POST("/user/account/register")
    Observable<BaseEntity<Object>> register(@Field("mobile") String mobile, @Field("password") String password,
                                            @Field("verifycode") String verifyCode);

    @FormUrlEncoded
    @POST("/user/redeem/use")
    Observable<BaseEntity<Object>> useRedeemCode(@Field("code") String code);

    /**
     * Each map entry becomes one form field. Retrofit fails the call when a value in a FieldMap is
     * null, so every entry RequestUtil puts in must be non-null.
     */
    @FormUrlEncoded
    @POST("/user/account/reset-password")
    Observable<BaseEntity<Object>> resetPassword(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/user/account/modify-password")
    Observable<BaseEntity<Object>> modifyPassword(@Field("user_id") String userId, @Field("old_password") String oldPassword,
                                                  @Field("new_password") String newPassword);

    /**
     * Answers with the updated user data, as bindMobile and joinClass do.
     */
    @FormUrlEncoded
    @POST("/user/account/modify-name")
    Observable<BaseEntity<UserInfoData>> modifyName(@Field("user_id") String userId, @Field("truename") String trueName);

    @FormUrlEncoded
    @POST("/user/account/bind-mobile")
    Observable<BaseEntity<UserInfoData>> bindMobile(@Field("mobile") String mobile, @Field("verifycode") String verifyCode);

    /**
     * QueryMap sends each entry as a query parameter. RequestUtil uses this one endpoint both to
     * check a single class_id and to pass a caller's whole map.
     */
    @GET("/user/class/info")
    Observable<BaseEntity<ClassInfoData>> getClassInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/class/join")
    Observable<BaseEntity<UserInfoData>> joinClass(@Field("class_id") String classId);

    @GET("/video/query")
    Observable<BaseEntity<StudySectionEntity>> getVideoQuery();

    /**
     * Period, type and page are all sent as text query values, so a page number must be turned
     * into a String first.
     */
    @GET("/video/index")
    Observable<BaseEntity<DubbingVideoListData>> getVideoIndex(@Query("period") String period, @Query("type") String type,
                                                               @Query("page") String page);

    @GET("/video/today")
    Observable<BaseEntity<List<DubbingVideoData>>> getTodayRecommend();

    /**
     * The video_key query here is the same key used by the related-video and dubbing lookups
     * below.
     */
    @GET("/video/content")
    Observable<BaseEntity<VideoInfoEntity>> getVideoContent(@Query("video_key") String videoKey);

    @GET("/video/related")
    Observable<BaseEntity<List<VideoEntity>>> getVideoRelated(@Query("video_key") String videoKey);

    @GET("/video/dubbing")
    Observable<BaseEntity<VideoDubbingEntity>> getVideoDubbing(@Query("video_key") String videoKey);

    /**
     * Paged by a text page value, like getVideoIndex.
     */
    @GET("/video/dubrecord/index")
    Observable<BaseEntity<List<VideoDubrecordEntity>>> getDubrecordIndex(@Query("page") String page);

    @GET("/video/dubrecord/content")
    Observable<BaseEntity<VideoDubbingInfoEntity>> getDubrecordContent(@Query("id") String id);

    @GET("/cloud/storage/list")
    Observable<BaseEntity<List<CloudStorageEntity>>> getCloudStorageList();

    /**
     * cloud_type chooses which storage service the token is for.
     */
    @GET("/cloud/storage/token")
    Observable<BaseEntity<CloudStorageTokenEntity>> getCloudStorageToken(@Query("cloud_type") String cloudType);

    /**
     * Unlike most calls, the data of this reply is a plain String.
     */
    @FormUrlEncoded
    @POST("/video/dubbing/save")
    Observable<BaseEntity<String>> saveDubbing(@FieldMap Map<String, String> fields);
}
