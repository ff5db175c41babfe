/*
 * Declares the HTTP endpoints that Retrofit turns into calls for the mock-exam module. Most
 * methods are GET requests whose map argument is expanded into query parameters. The two POST
 * methods are form-encoded, with the access token in the query string and the remaining data in
 * the body. Responses are parsed into BaseEntity wrappers, except for the two paper-view methods.
 * Those return the raw body as a String and so need a Retrofit that can deliver strings.
 */
package com.ixnevel.mockexam.core.network.service;

import io.reactivex.Observable;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.v0.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MockExamService {

    /**
     * Paths begin with a slash, so Retrofit resolves them against the root of the base URL's host
     * and drops any path segment the base URL carries. Retrofit rejects a null key or value in a
     * QueryMap or FieldMap with an exception.
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> fieldMap);

    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取模考考期列表接口
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取真题列表
     */
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取未完成试卷
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取已完成试卷
     */
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取试卷状态
     */
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取总结
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取听写
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取试卷
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerViewInfo(@QueryMap Map<String, String> fieldMap);

    /**
     * The newer paper-view endpoint, chosen by ExamDataApiV1Impl; it has the same contract as
     * getPagerViewInfo.
     */
    @GET("/exam/newpaper/view")
    Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> fieldMap);

    /**
     * 发表试卷
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity<PublishEntity>> formPublishPager(@Query("access-token") String accessToken,
                                                  @FieldMap Map<String, String> fieldMap);


    /**
     * 开始测试
     */
    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> fieldMap);

    /**
     * 获取重做接口
     */
    @GET("/usertask/unfinished/redo-homework")
    Observable<BaseEntity<TpRedoEntity>> getReDoInfo(@Query("access-token") String access_token, @Query("result_id") String result_id);

    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity<String>> startTestTask(@Query("access-token") String token,
                                        @Field("task_id") String task_id, @Field("time") String time,
                                        @Field("completed") String completed, @Field("request_id") String request_id,
                                        @Field("record_id") String record_id, @Field("connection_id") String connection_id,
                                        @Field("result_id") String result_id, @FieldMap Map<String, String> fieldMap);
}
