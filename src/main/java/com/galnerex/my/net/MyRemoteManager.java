/*
 * A singleton Retrofit client for the settings screens' requests: feedback, joining a class,
 * loading the profile and uploading an avatar. Each public method builds a MyService proxy through
 * getRetrofit and passes the raw Observable through the inherited transformation.
 */
package com.galnerex.my.net;

import com.galnerex.data.app.AppHolder;
import com.galnerex.entity.MobileCheckResult;
import com.galnerex.net.api.AccountApi;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Calls of the "Me" settings screens. The SMS code and mobile check are the account calls of
 * AccountApi. Results arrive on the main thread, ready for RetrofitRequestManager.
 */
public class MyRemoteManager extends WrapperRetrofitManager {

    /**
     * Paths start with '/', so Retrofit resolves them from the host root of the base URL.
     */
    public interface MyService {
        /**
         * Form-encoded: each map entry becomes a field of the POST body.
         */
        @FormUrlEncoded
        @POST("/student/feedback/add")
        Observable<BaseEntity<String>> postFeedback(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/user/class/join")
        Observable<BaseEntity<ChangeClassEntity>> changeClass(@FieldMap Map<String, String> params);

        /**
         * A GET request: the map entries go into the query string.
         */
        @GET("/student/info/getinfo")
        Observable<BaseEntity<UserInfoSettingEntity>> getUserSettingInfo(@QueryMap Map<String, String> params);

        /**
         * Each map entry becomes a multipart part named by its key; the token goes separately as
         * the "access-token" query parameter.
         */
        @Multipart
        @POST("/student/info/avatar")
        Observable<BaseEntity<UpdateUserAvatarEntity>> uploadAvatar(@Query("access-token") String token,
                @PartMap Map<String, RequestBody> parts);
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final MyRemoteManager INSTANCE = new MyRemoteManager();
    }

    public static MyRemoteManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected Retrofit getRetrofit() {
        // Reads AppHolder's base URL each time it is called, and getService calls it for every
        // request, so a URL that AppConfigHelper changes is picked up by the next call.
        return createRetrofit(AppHolder.getInstance().getBaseUrl());
    }

    @Override
    protected Retrofit getRetrofitWelcome() {
        // The second Retrofit that WrapperRetrofitManager asks for, built on AppHolder's welcome
        // base URL.
        return createRetrofitWelcome(AppHolder.getInstance().getWelcomeBaseUrl());
    }

    /**
     * Builds a new proxy for every call instead of keeping one.
     */
    private MyService getService() {
        return getRetrofit().create(MyService.class);
    }

    public Observable<BaseEntity<Integer>> sendSmsCode(Map<String, String> params) {
        // AccountApi already applies transformation to this Observable, so it is returned without
        // a second wrapping.
        return AccountApi.getInstance().sendVerifyCode(params);
    }

    public Observable<BaseEntity<MobileCheckResult>> checkMobile(Map<String, String> params) {
        return AccountApi.getInstance().checkMobile(params);
    }

    public Observable<BaseEntity<String>> postFeedback(Map<String, String> params) {
        // Every MyService call passes through transformation in the same way.
        return transformation(getService().postFeedback(params));
    }

    public Observable<BaseEntity<ChangeClassEntity>> changeClass(Map<String, String> params) {
        return transformation(getService().changeClass(params));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserSettingInfo(Map<String, String> params) {
        return transformation(getService().getUserSettingInfo(params));
    }

    public Observable<BaseEntity<UpdateUserAvatarEntity>> uploadAvatar(String token, Map<String, RequestBody> parts) {
        return transformation(getService().uploadAvatar(token, parts));
    }
}
