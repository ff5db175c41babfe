/*
 * Exposes the mock-exam network calls as RxJava Observables through one shared instance. Each
 * public method gets a MockExamService proxy from a Retrofit built on the API base URL. It calls
 * the matching endpoint with the caller's parameters and passes the Observable through the
 * inherited transformation before returning it. Paper-view calls use a Retrofit built by
 * createRetrofitForString, so the body arrives as a raw String. Only the base-info call uses the
 * welcome base URL instead.
 */
package com.ixnevel.mockexam.core.network;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.core.network.service.MockExamService;
import com.ixnevel.mockexam.entity.v0.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;
import com.galnerex.data.app.AppHolder;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class MoldTestRSManager extends WrapperRetrofitManager {
    /**
     * The nested holder class is initialized only on the first call, so the JVM's
     * class-initialization rules create exactly one instance, lazily and without explicit locking.
     */
    public static MoldTestRSManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    private static class ApiWrapperHolder {
        private static final MoldTestRSManager sInstance = new MoldTestRSManager();
    }

    /**
     * Every service accessor calls this again, so each request goes through createRetrofit with
     * the base URL read from AppHolder at that moment; a changed base URL applies from the next
     * request on.
     */
    protected Retrofit getRetrofit() {
        return createRetrofit(AppHolder.getInstance().getApiBaseUrl());
    }

    /**
     * Uses the same base URL as getRetrofit but goes through createRetrofitForString; it serves
     * the endpoints whose Observable is typed String rather than BaseEntity.
     */
    protected Retrofit getRetrofitForString() {
        return createRetrofitForString(AppHolder.getInstance().getApiBaseUrl());
    }

    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(AppHolder.getInstance().getWelcomeBaseUrl());
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> fieldMap) {
        return transformation(getMockExamService().requestUserInfo(fieldMap));
    }

    /**
     * Unlike the other calls, this builds its service on the welcome base URL, so the path of
     * requestBaseInfo resolves against that host.
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> fieldMap) {
        return transformation(getRetrofitWelcome()
                .create(MockExamService.class)
                .requestBaseInfo(fieldMap));
    }


    /**
     * Retrofit.create makes a new proxy on each call; callers chain the endpoint method straight
     * onto the result.
     */
    private MockExamService getMockExamService() {
        return getRetrofit().create(MockExamService.class);
    }

    private MockExamService getMockExamServiceForString() {
        return getRetrofitForString().create(MockExamService.class);
    }

    private UserService getUserService() {
        return getRetrofit().create(UserService.class);
    }


    /**
     * 获取模考考期列表信息
     */
    public Observable<BaseEntity<ScreeningEntity>> getScreeningList(Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .getScreeningList(fieldMap));
    }

    public Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .getFilterList(fieldMap));
    }

    /**
     * 未完成试卷列表
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .getUnfinishedPaperList(fieldMap));
    }

    /**
     * 已完成试卷列表
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .getCompletedPaperList(fieldMap));
    }

    /**
     * 获取试卷状态
     */
    public Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .getPaperState(fieldMap));
    }

    /**
     * 总结
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .getSummaryInfo(fieldMap));
    }

    /**
     * 听写
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .getTranscriptInfo(fieldMap));
    }

    /**
     * 试卷
     */
    public Observable<String> getPagerViewInfo(Map<String, String> fieldMap) {
        // Returns the paper body as an unparsed String, which ExamDataApiV0Impl hands on to its
        // callers; the V1 method below reaches the newer endpoint the same way.
        return transformation(getMockExamServiceForString()
                .getPagerViewInfo(fieldMap));
    }

    public Observable<String> getPagerViewInfoV1(Map<String, String> fieldMap) {
        return transformation(getMockExamServiceForString()
                .getPagerViewInfoV1(fieldMap));
    }

    /**
     * The token is sent as the access-token query parameter, while the entries of fieldMap become
     * the form-encoded body.
     */
    public Observable<BaseEntity<PublishEntity>> formPublishPager(String token, Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .formPublishPager(token, fieldMap));
    }

    public Observable<BaseEntity<StartTestPagerEntity>> startTestPager(Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .startTestPager(fieldMap));
    }

    /**
     * Each named argument becomes a form field of the same name, alongside the extra entries in
     * fieldMap; the token again goes in the query string.
     */
    public Observable<BaseEntity<String>> startTestTask(String token,
                                               String task_id, String time,
                                               String completed, String request_id,
                                               String record_id, String connection_id,
                                               String result_id, Map<String, String> fieldMap) {
        return transformation(getMockExamService()
                .startTestTask(token, task_id, time, completed, request_id, record_id, connection_id, result_id, fieldMap));
    }


    //获取重做信息
    public Observable<BaseEntity<TpRedoEntity>> getReDoInfo(String access_token, String result_id) {
        // Both values travel as query parameters of a GET request.
        return transformation(getMockExamService()
                .getReDoInfo(access_token, result_id));
    }
}
