/*
 * Declares, for Retrofit, the student-side homework HTTP calls: listing unfinished and finished
 * tasks, fetching per-category question content, reading scored answers, caching and submitting
 * answers, and uploading logs and answer files. Retrofit builds the implementation from the
 * annotations, so each method maps to one path. GET calls send their map as the query string, form
 * calls send it as url-encoded fields, and the upload call sends multipart parts. Every call
 * returns an RxJava Observable whose body the configured converter turns into the declared generic
 * type, except getJobDetailInfo and getJobAnswerCache, which hand the raw body to the caller as a
 * String.
 */
package com.ixnevel.corelib.core.network.service.task;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteRoleplayEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteTextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitWorkByOneEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishTextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Several methods share one path and differ only in the declared response type:
 * /usertask/completed/app-homework backs eight of them and /usertask/completed/detail two. The
 * parameters a caller sends, such as category_id, must therefore match the entity it asks for,
 * because the body is parsed into whatever type the chosen method declares. Paths start with a
 * slash, so Retrofit resolves them against the host root and drops any path on the base URL.
 * Retrofit rejects a null map, or a null value inside a query, field or part map, before sending.
 * Object values go out as their toString text, and each subscription starts a fresh request.
 */
public interface TaskService {

  /**
   * 学生端，作业任务列表
   *
   * @param params request_user_id
   */
  @GET("/usertask/unfinished/app-list") Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnFinishWorkList(
          @QueryMap Map<String, String> params);

  /**
   * 学生端，作业任务详情（按题型分类）
   *
   * @param params result_id
   */
  @GET("/usertask/unfinished/app-detail") Observable<BaseEntity<XSUnFinishWorkDetailEntity>> getUnFinishWorkDetailList(
          @QueryMap Map<String, String> params);

  /**
   * 提交分类任务
   *
   * @param params taskId
   */
  @GET("/usertask/unfinished/app-task-submit")
  Observable<BaseEntity<XSSubmitResEntity>> submitCategoryTask(@QueryMap Map<String, Object> params);

  /**
   * 分类下提交全部
   */
  @GET("/usertask/unfinished/app-submit-all")
  Observable<BaseEntity<Object>> submitAllTasks(@QueryMap Map<String, Object> params);

  /**
   * 请求做过的试卷。
   */
  @GET("/examination/pager/app-have-score")
  Observable<BaseEntity<List<XSTaskPaperStateEntity>>> requestTaskPaperScoreState(
          @QueryMap Map<String, Object> params);

  /**
   * 查看是否有重做
   */
  @GET("/usertask/unfinished/redo-homework")
  Observable<BaseEntity<XSRedoEntity>> requestRedoCategoryTask(@QueryMap Map<String, Object> paramMap);

  /**
   * 答案详情
   *
   * @param params category_id  result_id   content_id
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSAnswerDetailAllEntity>> getCompleteAnswerDetail(
          @QueryMap Map<String, Object> params);

  /**
   * 答案详情下的每一个的详细信息
   *
   * @param params category_id  result_id
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSRolePlayAnswerDetailEntity>> getCompleteRolePlayAnswerDetail(
          @QueryMap Map<String, Object> params);

  /**
   * 答案详情下的每一个的详细信息
   *
   * @param params category_id  result_id
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSSenAnswerDetailEntity>> getCompleteSenAnswerDetail(
          @QueryMap Map<String, Object> params);

  /**
   * 答案详情下的每一个的详细信息
   *
   * @param params category_id  result_id
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSWordsAnswerDetailEntity>> getCompleteWordsAnswerDetail(
          @QueryMap Map<String, Object> params);

  /**
   * 答案详情下的每一个的详细信息
   *
   * @param params category_id  result_id
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSDictationEntity>> getCompleteDictationAnswerDetail(
          @QueryMap Map<String, Object> params);

  /**
   * 答案详情下的每一个的详细信息
   *
   * @param params category_id  result_id
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSTextAnswerDetailEntity>> getCompleteTextAnswerDetail(
          @QueryMap Map<String, Object> params);

  /**
   * 答案详情下的每一个的详细信息
   *
   * @param params category_id  result_id
   * @return 开放
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<DataEntity>> getCompleteOpenQuestionAnswerDetail(
          @QueryMap Map<String, Object> params);

  /**
   * 完成的任务详情
   *
   * @param params result_id   client_id
   */
  @GET("/usertask/completed/app-category")
  Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteRecordDetailWithResultId(
          @QueryMap Map<String, Object> params);

  /**
   * 未完成的作业 单词信息
   */
  @GET("/usertask/unfinished/word")
  Observable<BaseEntity<List<XSUnFinishWordEntity>>> getUnWordDetail(@QueryMap Map<String, String> params);

  /**
   * 未完成的作业 听写信息
   */
  @GET("/usertask/unfinished/dictation")
  Observable<BaseEntity<List<XSUnFinishDictationEntity>>> getUnDictationDetail(
          @QueryMap Map<String, String> params);

  /**
   * 未完成的作业 短文信息
   */
  @GET("/usertask/unfinished/text")
  Observable<BaseEntity<List<List<List<XSUnFinishTextEntity>>>>> getUnTextDetail(
          @QueryMap Map<String, String> params);

  /**
   * 未完成的作业  短句信息
   */
  @GET("/usertask/unfinished/sentence")
  Observable<BaseEntity<List<XSUnFinishSentenceEntity>>> getUnSentenceDetail(
          @QueryMap Map<String, String> params);

  /**
   * 完成的作业  列表信息
   */
  @GET("/usertask/completed/app-list") Observable<BaseEntity<XSFinishWorkList>> getFinishWorkList(
          @QueryMap Map<String, String> params);

  /**
   * 完成的作业单词  作业信息
   */
  @GET("/usertask/completed/word")
  Observable<BaseEntity<List<XSCompleteWordEntity>>> getCompleteWordDetail(
      @QueryMap Map<String, String> params);

  /**
   * 完成的作业听写  作业信息
   */
  @GET("/usertask/completed/dictation")
  Observable<BaseEntity<List<XSCompleteDictationEntity>>> getCompleteDictationDetail(
          @QueryMap Map<String, String> params);

  /**
   * 学生端，作业任务-完成的任务 对应的驳回次数是否达到上限，以及分数信息
   *
   * @param paramMap task_id 任务id result_id result_id 完成答案ID
   * @return JSON数据
   */
  @GET("/usertask/completed/app-homework")
  Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteWorkScoreDetailWithResultId(
          @QueryMap Map<String, Object> paramMap);

  /**
   * 学生端，作业任务-完成的任务 对应的驳回次数分页数据
   *
   * @param paramMap task_id
   * @return JSON数据
   */
  @GET("/usertask/completed/detail")
  Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteWorkScoreDetail(
          @QueryMap Map<String, Object> paramMap);

  /**
   * 学生端，获取已完成作业的内容
   *
   * @param paramMap content_id result_id check_state
   * @return JSON数据
   */
  @GET("/usertask/completed/detail")
  Observable<BaseEntity<XSCompleteWorkDetailEntity>> getCompleteWorkDetail(
      @QueryMap Map<String, String> paramMap);

  /**
   * 当前已经完成句子的文章的详细信息
   */
  @GET("/usertask/completed/text")
  Observable<BaseEntity<List<XSCompleteTextEntity>>> getCompleteTextDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生端，获取作业内容。
   *
   * @return JSON数据
   */
  @GET("/usertask/unfinished/app-task-content")
  Observable<String> getJobDetailInfo(@QueryMap Map<String, String> params);

  /**
   * Returns a finished task's role-play items as a list of XSCompleteRoleplayEntity. It takes the
   * same String query map as the word, dictation, sentence and text calls under
   * /usertask/completed. Unlike getCompleteRolePlayAnswerDetail, which reads the shared
   * app-homework path into a single object, this path's payload is read as a JSON array, so a
   * payload that is not an array cannot be read into this type.
   */
  @GET("/usertask/completed/roleplay")
  Observable<BaseEntity<List<XSCompleteRoleplayEntity>>> getCompleteRoleplayDetail(
      @QueryMap Map<String, String> params);

  /**
   * Returns a finished task's sentence items as a list of XSCompleteSentenceEntity. Each element
   * carries the question fields at its top level and the scored attempt under answer, so one call
   * gives both. getCompleteSenAnswerDetail instead reads the shared app-homework path into a
   * single XSSenAnswerDetailEntity.
   */
  @GET("/usertask/completed/sentence")
  Observable<BaseEntity<List<XSCompleteSentenceEntity>>> getCompleteSentenceDetail(
      @QueryMap Map<String, String> params);

  /**
   * 学生端，获取答案缓存。
   *
   * @return JSON数据
   */
  @GET("/usertask/unfinished/get-answer-cache")
  Observable<String> getJobAnswerCache(@QueryMap Map<String, String> params);

  /**
   * 学生端，提交全部作业。
   *
   * @param params task_id
   */
  @GET("/usertask/unfinished/submittask")
  Observable<BaseEntity<String>> submitWorkByAll(@QueryMap Map<String, String> params);

  /**
   * 上传日志
   */
  @POST("/student/log/index") @FormUrlEncoded Observable<BaseEntity<List>> uploadLogToES(
          @FieldMap Map<String, Object> params);

  /**
   * 多张图片上传接口
   *
   * @param resultID     提交的答案id值
   * @param questionID   问题id
   * @param resourceType 上传资源类型(1为声音，2为图片)
   * @param partMap      每一个part都是一个file
   */
  // result_id, question_id, resource_type
  @POST("/usertask/unfinished/upload-answer-resource") @Multipart Observable<BaseEntity<XSOpenQuestionCallBackInfoEntity>> openQuestionUploadFile(
      @Part("result_id") String resultID, @Part("question_id") String questionID,
      @Part("resource_type") String resourceType, @PartMap Map<String, RequestBody> partMap);

  /**
   * 上传答案数据
   *
   * @param params question result_id user_key user_context content_id
   */
  @POST("/usertask/unfinished/submit") @FormUrlEncoded Observable<BaseEntity<XSSubmitWorkByOneEntity>> submitWorkByOne(
          @FieldMap Map<String, String> params);

  /**
   * 学生端，保存答案缓存。
   *
   * @param params field（必）	题目分类	astring astring（必）	答案	 category_id（必） result_id atype（必）
   *            答案类型 sort sound_file（若atype为3，则必） result_id content_id content_info
   */
  @POST("/usertask/unfinished/set-answer-cache") @FormUrlEncoded Observable<BaseEntity<List<String>>> submitWorkByXTBC(
          @FieldMap Map<String, Object> params);
}
