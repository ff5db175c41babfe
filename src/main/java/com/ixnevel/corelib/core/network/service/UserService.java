/*
 * Retrofit API whose calls decode the body into a BaseEntity, with every query parameter supplied
 * by the map. requestBaseInfo hits the same base-info path as AppInfoService but yields a parsed
 * list of SystemInfoEntity.
 */
package com.ixnevel.corelib.core.network.service;

import io.reactivex.Observable;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface UserService {

    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> params);

    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> maps);
}
