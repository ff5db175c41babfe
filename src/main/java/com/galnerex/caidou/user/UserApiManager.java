/*
 * A singleton Retrofit wrapper that builds the user-info request from the UserApi interface on
 * every call. getRetrofit reads AppHolder's base URL each time, so a base URL changed at run time
 * applies to the next request. The headers map passed in is sent as request headers, and the
 * result goes through the parent class's transformation.
 */
package com.galnerex.caidou.user;

import com.galnerex.data.app.AppHolder;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * The shell's user-info call (splash and home): the student's info with the access token sent as a header.
 */
public class UserApiManager extends WrapperRetrofitManager {

    interface UserApi {
        /**
         * The leading slash makes Retrofit resolve the path from the host root, which drops any
         * path part of the base URL.
         */
        @GET("/student/info/getinfo")
        Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo2(@HeaderMap Map<String, String> headers);
    }

    /**
     * Created eagerly when the class loads, and shared by every caller.
     */
    private static final UserApiManager INSTANCE = new UserApiManager();

    public static UserApiManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected Retrofit getRetrofit() {
        return createRetrofit(AppHolder.getInstance().getBaseUrl());
    }

    @Override
    protected Retrofit getRetrofitWelcome() {
        return createRetrofitWelcome(AppHolder.getInstance().getWelcomeBaseUrl());
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo2(Map<String, String> headers) {
        return transformation(getRetrofit().create(UserApi.class).getUserInfo2(headers));
    }
}
