/*
 * Collects shared constants: storage keys, event identifiers, request codes, job type codes, score
 * thresholds and a default rate scale. Every field in an interface is implicitly public, static
 * and final. The primitive and string fields here are compile-time constants, so the Java compiler
 * copies their values into each class that reads them. After a value changes, every dependent
 * class must be recompiled or it keeps the old value. No state is held and no code runs here.
 */
package com.ixnevel.corelib.core.constant;

public interface XSConstant {
    /**
     * Keys that pair a stored value with the code that reads it back. Each string in this group is
     * distinct, so values put under different keys in one map do not overwrite each other.
     */
    String XS_PARCELABLE_DATA                                = "xs_parcelable_data";
    String XS_PARCELABLE_SCORE_DATA                          = "xs_parcelable_score";
    String XS_PARCELABLE_ROLE_PLAY_DATA_COMPLETE             = "xs_parcelable_role_play_data_complete";
    String XS_PARCELABLE_ROLE_PLAY_DATA_PREVIEW_ENTITY       = "xs_parcelable_role_play_data_preview_entity";
    String XS_PARCELABLE_ROLE_PLAY_DATA_CATEGORY             = "xs_parcelable_role_play_data_category";
    String XS_PARCELABLE_ROLE_PLAY_DATA_RESULT_ID            = "xs_parcelable_role_play_data_result_id";
    String XS_PARCELABLE_ROLE_PLAY_DATA_IS_PRACTICE          = "xs_parcelable_role_play_data_is_practice";
    String XS_PARCELABLE_ROLE_PLAY_DATA                      = "xs_parcelable_role_play_data";
    String XS_PARCELABLE_INTERACTIVE_REDO_SUCCESS            = "xs_parcelable_interactive_redo_success";
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_KEY          = "xs_parcelable_role_play_cmd_continue";
    /**
     * The back-to-list string is this string plus a suffix, and the key above is a prefix of both.
     * A reader must compare whole strings with equals, since a startsWith test on this value would
     * also match the back-to-list one.
     */
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE        = "xs_parcelable_role_play_cmd_continue_value";
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE_BACK_TO_LIST = "xs_parcelable_role_play_cmd_continue_value_1";
    String XS_PARCELABLE_ROLE_PLAY_DATA_TIME                 = "xs_parcelable_role_play_data_time";

    String PRACTICE_TYPE_SENTENCE                            = "sentence";
    String PRACTICE_TYPE_ROLE_PLAY                           = "";
    String PRACTICE_TYPE_WORD                                = "word";
    //ROLE_PLAY 是否有下一题了
    String ROLE_PLAY_HAS_NEXT                                 = "isPreview";

    String ACCESS_TOKEN                                      = "access-token";
    String XS_PREVIEW_URLS                                   = "xs_preview_urls";
    /**
     * Request codes 10000 and 10001 differ from each other and from MANIFEST_PERMISSION_CODE (1 <<
     * 8 = 256), so a single result callback can tell the three requests apart.
     */
    int    MANIFEST_PERMISSION_RECORD                        = 10000;
    int    MANIFEST_WRITE_EXTERNAL_STORAGE                   = 10001;
    /**
     * Event identifiers are compared as plain ints. The values 1 to 3 and 19 to 25 are pairwise
     * distinct, but EVENT_REFRESH_TASK_DATA below reuses 23.
     */
    int    EVENT_MOCK_EXAM_FILTER_SELECTED                   = 1;
    int    EVENT_ME_LOAD_USER_INFO                           = 2;
    int    EVENT_H5_RELOAD_URL                               = 3;
    int    EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO     = 19;
    int    EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE             = 20;
    int    EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST         = 21;
    int    EVENT_INTERACTIVE_ROLE_PLAY_NEXT_QUESTION         = 22;
    int    EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT    = 23;
    int    EVENT_INTERACTIVE_REFRESH_DATA                    = 24;
    int    EVENT_INTERACTIVE_SET_NEXT_VISIBLE                = 25;
    //别轻易改动
    int    H5_RESPONSE_FAILED                                = 0;
    int    H5_RESPONSE_SUCCESS                               = 1;
    int    H5_RESPONSE_NORMAL                                = 2;
    //任务中心刷新数据
    int    EVENT_REFRESH_TASK_DATA                           = EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT;
    int    MANIFEST_PERMISSION_CODE                          = 1 << 8;

    /**
     * Job type codes are sparse (1 to 4, 20, 180 to 186, and 200). They suit a switch or map
     * lookup but not direct array indexing.
     */
    int    TASK_JOB_TYPE_WORDS                               = 1;
    int    TASK_JOB_TYPE_SENTENCE                            = 2;
    int    TASK_JOB_TYPE_TEXT                                = 3;
    int    TASK_JOB_TYPE_ROLE_PLAY                           = 4;
    int    TASK_JOB_TYPE_DICTATION                           = 20;
    int    TASK_JOB_TYPE_SINGLE_CHOICE                       = 180;
    int    TASK_JOB_TYPE_COMPLETE_SENTENCE                   = 181;
    int    TASK_JOB_TYPE_CLOSE                               = 182;
    int    TASK_JOB_TYPE_READING_COMPREHENSION               = 183;
    int    TASK_JOB_TYPE_COMPLETION                          = 184;
    int    TASK_JOB_TYPE_TRANSLATION                         = 185;
    int    TASK_JOB_TYPE_WRITING                             = 186;
    int    TASK_JOB_TYPE_OPEN_QUESTION                       = 200;

    /**
     * Grade thresholds rise in the order 0, 60, 85. If a score is matched to the highest threshold
     * it reaches, 70 lands on the 60 level and 90 on the 85 level.
     */
    int    XS_SCORE_GRADE_LEVEL_GRATE                        = 60;
    int    XS_SCORE_GRADE_LEVEL_PERFECT                      = 85;
    int    XS_SCORE_GRADE_LEVEL_FIGHTING                     = 0;

    String MOCK_EXAM_FILTER_KEY                              = "mock_filter_key";
    /**
     * EvalEntity's newInstance overloads and newPreInstance copy this value into rateScale.
     * newWordInstance and newSentInstance leave it unset.
     */
    float  RATE_SCALE                                        = 1.07f;
    String VER_KEY                                           = "ver";
    String VER                                               = "1.0.1";

    //任务中心模块常量
    String TASK_DETAIL                                       = "task_detail.result_id";
    String TASK_DETAIL_CATEGORY                              = "task_detail.category_id";
    String TASK_DETAIL_IS_PRACTICE                           = "task_detail.is_practice";
    /**
     * This string is a prefix of TASK_JON_DETAIL_INFO_PRACTICE's string, so the two keys must be
     * matched exactly and not by prefix.
     */
    String TASK_JON_DETAIL_INFO                              = "task_detail.data";
    String TASK_JON_DETAIL_INFO_PRACTICE                     = "task_detail.data.practice";
    String TASK_DETAIL_PRACTICE_UNIT_ID                      = "task_detail.unit_id";
    String TASK_DETAIL_PRACTICE_LESSON_ID                    = "task_detail.lesson_id";
    String TASK_DETAIL_PRACTICE_BOOK_ID                      = "task_detail.book_id";
    String TASK_DETAIL_PRACTICE_FULL_NAME                    = "task_detail.full_name";
    String TASK_DETAIL_PRACTICE_TITLE_NAME                   = "task_detail.title_name";
    String TASK_DETAIL_PRACTICE_CONTENT_JSON                 = "task_detail.content_json";
    String TASK_DETAIL_MEMO                                  = "task_detail.memo";
    String TASK_DETAIL_SCORE                                 = "task_detail.score";
    String TASK_NOT_STARTED                                  = "task_not_started.list";
}
