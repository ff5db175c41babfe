/*
 * Retrofit API for app base info. Both calls return the raw retrofit Response with an undecoded
 * body, so callers see the HTTP status and parse the body themselves.
 */
package com.ixnevel.corelib.core.network.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AppInfoService {

    @GET("/business/app/baseInfo")
    Observable<Response<ResponseBody>> requestBaseInfo(@QueryMap Map<String, String> maps);

    @GET("/business/app/baseInfov2")
    Observable<Response<ResponseBody>> requestBaseInfoV2(@QueryMap Map<String, String> maps);
}
