/*
 * Declares Retrofit endpoints for choosing a textbook, loading lesson content, submitting practice
 * and reading practice records. Each returns an RxJava Observable that makes its HTTP call when
 * subscribed. Most replies are parsed into a BaseEntity wrapper around the payload.
 * getTextBookLessonDetailsWords and getDetail instead return the raw body as a String for the
 * caller to parse. GET methods send their arguments as query parameters, and Retrofit leaves out
 * any parameter whose value is null. The two POST methods are form-encoded: setUseTextBookVersion
 * sends four named fields, while submitPractice sends every map entry and Retrofit rejects a null
 * key or value.
 */
package com.ixnevel.corelib.core.network.service.practice;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL carries.
 */
public interface PracticeService {
    //获取课程
    @GET("/training/book/get-cbook-list")
    Observable<BaseEntity<List<TextBookDetail>>> getBookList(
            @Query("book_id") String book_id,
            @Query("category") String category);

    //获取课程的详细信息
    @GET("/training/book/getlessons")
    Observable<BaseEntity<List<TextBookDetail>>> getTextBookDetailInfo(
            @Query("book_id") String book_id);

    //获取课的章节
    @GET("/training/book/category")
    Observable<BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>> getTextBookDetails(
            @Query("lesson_id") String lesson_id,
            @Query("book_id") String book_id);

    //获取单词和句子
    @GET("/training/lessons/getcontent")
    Observable<String> getTextBookLessonDetailsWords(
            @Query("lesson_id") String lesson_id,
            @Query("type") String type);

    //得到版本
    @GET("/user/school/getVersion")
    Observable<BaseEntity<List<TextBookSelectInfo>>> getTextBookPeriodInfo(
            @Query("period") String period);

    //得到版本下的年级
    @GET("/user/school/getTextBook")
    Observable<BaseEntity<List<TextBookSelectInfoDetail>>> getTextBookVersionInfo(
            @Query("period") String period,
            @Query("version_id") String version_id);

    /**
     * Takes only the period, like getTextBookPeriodInfo, but parses the reply into a list of
     * NewChooseBookEntity.
     */
    @GET("/user/school/getVersionBook")
    Observable<BaseEntity<List<NewChooseBookEntity>>> getVersionBook(@Query("period") String period);

    //保存用户选择版本年级
    @FormUrlEncoded
    @POST("/training/base/setCurrentTextBook")
    Observable<BaseEntity<Boolean>> setUseTextBookVersion(@Field("is_expands") String is_expands,
                                                 @Field("period") String period,
                                                 @Field("version_id") String version_id,
                                                 @Field("book_id") String book_id);

    //获取当前课本
    @GET("/training/base/getCurrentTextBook")
    Observable<BaseEntity<TextBookInfo>> getTextBookInfo(@Query("is_expands") String is_expands);

    //提交练习内容
    @FormUrlEncoded
    @POST("/training/lessons/saveContent")
    Observable<BaseEntity<PracticeSubmitEntity>> submitPractice(@FieldMap Map<String, Object> field);

    //获取练习记录
    @GET("/training/record/list")
    Observable<BaseEntity<PracticeRecordEntity>> getPracticeRecordList(@Query("page") String page, @Query("type") String type);

    //获取练习记录详情
    @GET("/training/record/detail")
    Observable<String> getDetail(@Query("record_id") String record_id);
}
