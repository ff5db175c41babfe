/*
 * Abstract base for request managers. Subclasses supply getRetrofit and getRetrofitWelcome,
 * usually built with the protected create methods. Each create call builds a new OkHttpClient and
 * Retrofit with logging, header and parameter interceptors, plus whatever setBuilder adds. It
 * overwrites mOkHttpClient and mRetrofit, so these fields hold only the most recent build. One
 * variant converts with Gson and scalars, and the other only with scalars for raw text.
 * transformation subscribes on the IO scheduler and delivers results on the Android main thread.
 */
package com.ixnevel.corelib.core.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.data.app.AppHolder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * retrofit关联管理,但是略显臃肿
 */
public abstract class WrapperRetrofitManager {
    public static final String TAG = "WrapperRetrofitManager";


    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofitForString;

    /** The Retrofit of the subclass's REST base URL. */
    protected abstract Retrofit getRetrofit();

    /** The Retrofit of the base URL the app configuration comes from. */
    protected abstract Retrofit getRetrofitWelcome();

    /**
     * Builds the same Gson-based Retrofit as createRetrofit but without logging the URL.
     */
    protected Retrofit createRetrofitWelcome(String baseUrl) {
        return getRetrofit(baseUrl);
    }

    protected Retrofit createRetrofit(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        return getRetrofit(baseUrl);
    }


    protected Retrofit createRetrofitForString(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        return getRetrofitForString(baseUrl);
    }

    /**
     * Each call builds a separate OkHttpClient with its own connection pool, instead of sharing
     * one between the Retrofit instances.
     */
    private Retrofit getRetrofit(String baseUrl){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        // Interceptors added by setBuilder run after the logging, header and parameter
        // interceptors.
        setBuilder(builder);
        mOkHttpClient = builder.build();
        // Converters are tried in order, and Gson accepts every type, so String results here are
        // parsed as JSON. Use createRetrofitForString for raw text bodies.
        mRetrofit = new Retrofit.Builder().client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    private Retrofit getRetrofitForString(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        setBuilder(builder);
        mOkHttpClient = builder.build();
        // This also replaces mRetrofit, so the field may hold the scalars-only instance after this
        // call.
        mRetrofit = new Retrofit.Builder().client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    //  网络请求日志拦截
    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> LogUtils.debug(message));
        interceptor.setLevel(AppHolder.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    /**
     * Passes each request on unchanged by rebuilding it with no edits.
     */
    private Interceptor buildGeneralHeader() {
        return chain -> {
            return chain.proceed(chain.request().newBuilder().build());
        };
    }

    /**
     * Subclasses may override this to add interceptors, and an override that does not call super
     * drops the pass-through interceptor.
     */
    public void setBuilder(OkHttpClient.Builder builder) {
        builder.addInterceptor(buildGeneralHeader());
    }

    /**
     * The upstream work, such as the HTTP call, runs on an IO thread, while onNext, onError and
     * onComplete arrive on the main thread, where views can be updated.
     */
    protected <T> Observable<T> transformation(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
