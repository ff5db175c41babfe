/*
 * A singleton Retrofit client for the account endpoints, built the same way as MyRemoteManager:
 * each public method creates an AccountService proxy on AppHolder's base URL and wraps the call
 * with the inherited transformation. requestSmsCode is a second name for sendVerifyCode and sends
 * the same request.
 */
package com.galnerex.net.api;

import com.galnerex.data.app.AppHolder;
import com.galnerex.entity.MobileCheckResult;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Account calls of sign-up and password reset: mobile check and SMS codes. Results arrive on the
 * main thread, ready for RetrofitRequestManager.
 */
public class AccountApi extends WrapperRetrofitManager {

    public interface AccountService {
        /**
         * The mobile check sends its params in the query string; the two SMS calls send theirs as
         * form fields.
         */
        @GET("/user/account/check-mobile")
        Observable<BaseEntity<MobileCheckResult>> checkMobile(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/user/sms/send")
        Observable<BaseEntity<Integer>> sendSmsCode(@FieldMap Map<String, String> params);

        /**
         * Its data is a string array.
         */
        @FormUrlEncoded
        @POST("/user/sms/check")
        Observable<BaseEntity<String[]>> checkVerifyCode(@FieldMap Map<String, String> params);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM makes that
     * creation thread-safe.
     */
    private static class Holder {
        private static final AccountApi INSTANCE = new AccountApi();
    }

    public static AccountApi getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected Retrofit getRetrofit() {
        return createRetrofit(AppHolder.getInstance().getBaseUrl());
    }

    @Override
    protected Retrofit getRetrofitWelcome() {
        return createRetrofitWelcome(AppHolder.getInstance().getWelcomeBaseUrl());
    }

    /**
     * A new proxy for each call, built on the base URL that AppHolder holds at that moment.
     */
    private AccountService getService() {
        return getRetrofit().create(AccountService.class);
    }

    /** data.status: 0 = the mobile is free, 1 = registered. */
    public Observable<BaseEntity<MobileCheckResult>> checkMobile(Map<String, String> params) {
        return transformation(getService().checkMobile(params));
    }

    /** Sends an SMS code to params "mobile"; data = seconds until the code expires. */
    public Observable<BaseEntity<Integer>> sendVerifyCode(Map<String, String> params) {
        return transformation(getService().sendSmsCode(params));
    }

    public Observable<BaseEntity<Integer>> requestSmsCode(Map<String, String> params) {
        // Delegates, so both names go through the same endpoint and the same transformation.
        return sendVerifyCode(params);
    }

    public Observable<BaseEntity<String[]>> checkVerifyCode(Map<String, String> params) {
        return transformation(getService().checkVerifyCode(params));
    }
}
