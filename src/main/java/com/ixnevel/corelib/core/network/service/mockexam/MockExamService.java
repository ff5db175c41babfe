/*
 * Declares the exam endpoints as a Retrofit interface whose methods each return an RxJava
 * Observable; Retrofit builds each request from the annotations and sends it when the Observable
 * is subscribed. Every GET call takes its parameters only from the caller's map, sent as query
 * pairs, so the caller must put each key the server expects into that map. The two POST calls are
 * form-encoded, with access-token in the query string and the task or answer data in the form
 * body. Most responses arrive wrapped in BaseEntity, while the two paper-view calls return the
 * body as a plain String for the caller to parse.
 */
package com.ixnevel.corelib.core.network.service.mockexam;

import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.testpager.StartTestPagerEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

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

public interface MockExamService {
    /**
     * 1. 获取试卷筛选条件
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/pager/condition")
    Observable<BaseEntity<MockFilterEntity>> getMockExamCondition(@QueryMap Map<String, String> map);

    /**
     * 2. 试卷列表
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> map);

    /**
     * 获取筛选考试数据
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> map);

    /**
     * 获取完成试卷列表
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(@QueryMap Map<String, String> map);

    /**
     * 未完成试卷列表
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> map);

    /**
     * 4. 开始考试
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> map);

    /**
     * 5. 结束考试
     *
     * @param accessToken 权限
     * @return Observable
     */
    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity<String>> startTestTask(@Query("access-token") String accessToken,
                                           @Field("task_id") String taskId,
                                           @Field("time") String time,
                                           @Field("completed") String completed,
                                           @Field("request_id") String requestId,
                                           @Field("record_id") String recordId,
                                           @Field("connection_id") String connectionId,
                                           @FieldMap Map<String, String> map);

    /**
     * 6.提交试卷
     *
     * @param accessToken 权限
     * @return Observable
     */
    @POST("/examination/task/publish")
    @FormUrlEncoded
    Observable<BaseEntity<PublishEntity>> formPublishPager(@Query("access-token") String accessToken,
                                                     @FieldMap Map<String, String> formMap);

    /**
     * 7. 进入查看试卷
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerViewInfo(@QueryMap Map<String, String> map);

    /**
     * 7. 进入查看试卷
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/exam/newpaper/view")
    Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> map);

    /**
     * 8. 个人成绩单
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> map);

    /**
     * 9. 班级排名
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> map);

    /**
     * 10. 系统通用数据
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> map);

    /**
     * 11. 用户信息
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> map);


    /**
     * 12. 试卷批改状态及分数
     *
     * @param map 请求参数
     * @return Observable
     */
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> map);
}
