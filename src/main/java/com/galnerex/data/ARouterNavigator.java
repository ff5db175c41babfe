/*
 * Opens screens through ARouter: each public method builds a fixed route path, attaches its
 * arguments as extras under fixed string keys, and calls navigation. Callers use the one shared
 * instance from getInstance, which holds no state, so calls need no particular order. Job-task
 * screens go through two navigateJobTask overloads that both store their payload under
 * task_detail.data, and the two task-record methods share navigateTaskRecordDetail. Methods that
 * take a Context and NavigationCallback pass both to navigation, while the rest use the
 * no-argument navigation. The VIP method may show a toast instead of navigating.
 */
package com.galnerex.data;

import android.content.Context;
import android.os.Parcelable;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.data.entity.TextItem;

import java.util.ArrayList;

public class ARouterNavigator {

    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static ARouterNavigator instance;

    private ARouterNavigator() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ARouterNavigator getInstance() {
        if (null == instance) {
            instance = new ARouterNavigator();
        }
        return instance;
    }

    /**
     * 打开WebView
     */
    public void openH5Browser(Context context, String url, NavigationCallback callback) {
        // The page address travels under the key URL, and the context and callback go straight to
        // navigation.
        ARouter.getInstance().build("/h5/activity_browser")
                .withString("URL", url)
                .navigation(context, callback);
    }

    /**
     * Login and registration routes follow; only the by-mobile and register-one variants carry an
     * extra.
     */
    public void openLogin() {
        ARouter.getInstance().build("/login/activity_login").navigation();
    }

    public void openFindPassword() {
        ARouter.getInstance().build("/login/activity_find_password").navigation();
    }

    /**
     * Both this method and openRegisterOne put the phone number under the key MOBILE, each for its
     * own route.
     */
    public void openFindPasswordByMobile(String mobile) {
        ARouter.getInstance().build("/login/activity_find_password_by_mobile")
                .withString("MOBILE", mobile).navigation();
    }

    public void openRegisterOne(String mobile) {
        ARouter.getInstance().build("/login/activity_register_one")
                .withString("MOBILE", mobile).navigation();
    }

    public void openRegister() {
        ARouter.getInstance().build("/login/activity_register").navigation();
    }

    public void openMy() {
        ARouter.getInstance().build("/my/activity_my").navigation();
    }

    public void openUserNeedKnow() {
        ARouter.getInstance().build("/my/activity_user_need_know").navigation();
    }

    /**
     * 添加班级
     */
    public void openAddClass() {
        ARouter.getInstance().build("/my/activity_add_class").navigation();
    }

    /**
     * 我的班级
     */
    public void openMyClass() {
        ARouter.getInstance().build("/my/activity_my_class").navigation();
    }

    /**
     * 意见反馈
     */
    public void openFeedBack() {
        ARouter.getInstance().build("/my/activity_feed_back").navigation();
    }

    /**
     * VIP 购买
     */
    public void openVipCenter(Context context, NavigationCallback callback) {
        // The current user id comes from AppHolder and is compared with one fixed id string;
        // calling equals on the literal means a null user id simply takes the navigation branch.
        String userId = AppHolder.getInstance().getUserId();
        if ("nb160192a48045f27o".equals(userId)) {
            // On a match only a short toast appears, no route is opened and the callback is never
            // handed to navigation.
            Toast.makeText(context, "会员已过期，请重新购买", Toast.LENGTH_SHORT).show();
        } else {
            ARouter.getInstance().build("/pay/activity_vip_center")
                    .navigation(context, callback);
        }
    }

    /**
     * 打开答题
     *
     * @param pagerId     exam id
     * @param taskId      task id
     * @param examName    name
     * @param isH5Request is H5 request
     */
    public void openAnswerHomeByTask(Context context, String pagerId, String taskId,
                                     String examName, boolean isH5Request, NavigationCallback callback) {
        // Forwards everything to openAnswerHome with an empty created string, e.g. pagerId "p1"
        // and taskId "t1" reach the answer home screen with created "".
        openAnswerHome(context, "", pagerId, taskId, examName, isH5Request, callback);
    }

    /**
     * 打开答题
     *
     * @param created     create time
     * @param pagerId     exam id
     * @param taskId      task id
     * @param examName    name
     * @param isH5Request is H5 request
     */
    public void openAnswerHome(Context context, String created, String pagerId,
                               String taskId, String examName, boolean isH5Request, NavigationCallback callback) {
        // All five values are always attached under keys prefixed answer_home_a., so the screen
        // receives created, paper id, task id, name and the H5 flag even when some are empty.
        ARouter.getInstance().build("/mock_exam/activity_answer_home")
                .withString("answer_home_a.created", created)
                .withString("answer_home_a.pager_id", pagerId)
                .withString("answer_home_a.task_id", taskId)
                .withString("answer_home_a.exam_name", examName)
                .withBoolean("answer_home_a.is_h5", isH5Request)
                .navigation(context, callback);
    }

    /**
     * 模考-成绩
     */
    public void openSchoolReport(Context context, String examResultId, boolean isH5, NavigationCallback callback) {
        // The result id and the H5 flag use school_report_a. keys, and the context and callback
        // pass through to navigation.
        ARouter.getInstance().build("/mock_exam/activity_school_report")
                .withString("school_report_a.result_id", examResultId)
                .withBoolean("school_report_a.is_h5", isH5)
                .navigation(context, callback);
    }

    /**
     * 模考-等待上传
     */
    public void openPendingUpload() {
        ARouter.getInstance().build("/mock_exam/activity_pending_upload").navigation();
    }

    /**
     * 首页
     */
    public void openHome() {
        ARouter.getInstance().build("/main/activity_home")
                .navigation();
    }

    /**
     * 同步练习
     */
    public void openChooseBook(Parcelable period) {
        ARouter.getInstance().build("/practice/activity_choose_book")
                .withParcelable("practice_period", period).navigation();
    }

    /**
     * 跳到h5
     */
    public void openH5AddClass() {
        ARouter.getInstance().build("/h5/activity_add_class").navigation();
    }

    /**
     * 未开始的任务
     */
    public void openNotStartedTasks(ArrayList<Parcelable> list) {
        ARouter.getInstance().build("/task/activity_not_started")
                .withParcelableArrayList("task_not_started.list", list)
                .navigation();
    }

    /**
     * 打开互动课课程详情
     */
    public void openInteractiveTask(String resultId) {
        // Opens the same route as openInteractiveTaskDetail and openInteractiveTaskContinue, but
        // this variant sets only task_detail.result_id.
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", resultId)
                .navigation();
    }

    /**
     * 跳转至当前课程的作业详情页
     */
    public void openInteractiveTaskDetail(String unitId, String bookId, String lessonId, String fullName, String titleName) {
        // Here the screen gets unit, book and lesson ids plus full and title names under
        // task_detail. keys, and no result id.
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.unit_id", unitId)
                .withString("task_detail.book_id", bookId)
                .withString("task_detail.lesson_id", lessonId)
                .withString("task_detail.full_name", fullName)
                .withString("task_detail.title_name", titleName)
                .navigation();
    }

    /**
     * 跳转至作业详情页继续做作业
     */
    public void openInteractiveTaskContinue(String resultId, String category) {
        // Sends the result id as openInteractiveTask does, plus the category under the role-play
        // continue key.
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", resultId)
                .withString("xs_parcelable_role_play_cmd_continue", category)
                .navigation();
    }

    /**
     * 单词课
     */
    public void openJobTaskWords(ContentProgress wordStudyParse) {
        // The ContentProgress overload of navigateJobTask is chosen by the argument's static type;
        // the preview methods below pass TaskInfo and so reach the other overload.
        navigateJobTask("/interactive/activity_job_task_words", wordStudyParse);
    }

    /**
     * 单词课预览
     */
    public void openJobTaskWordsPreview(TaskInfo taskInfo) {
        navigateJobTask("/interactive/activity_job_task_words_preview", taskInfo);
    }

    /**
     * 句子课预览
     */
    public void openJobTaskSentencePreview(TaskInfo taskInfo) {
        navigateJobTask("/interactive/activity_job_task_sentence_preview", taskInfo);
    }

    /**
     * 课文朗读预览
     */
    public void openJobTaskTextPreview(TaskInfo taskInfo) {
        navigateJobTask("/interactive/activity_job_task_text_preview", taskInfo);
    }

    /**
     * 听写预览
     */
    public void openJobTaskDictationPreview(TaskInfo taskInfo) {
        navigateJobTask("/interactive/activity_job_task_dictation_preview", taskInfo);
    }

    /**
     * Shared by the preview routes: the TaskInfo is attached under task_detail.data, the same key
     * the ContentProgress overload uses.
     */
    private void navigateJobTask(String path, TaskInfo taskInfo) {
        ARouter.getInstance().build(path)
                .withParcelable("task_detail.data", taskInfo)
                .navigation();
    }

    /**
     * Used by the non-preview job-task routes; it uses the same key as the TaskInfo overload, so
     * each target screen gets task_detail.data whatever the payload type.
     */
    private void navigateJobTask(String path, ContentProgress wordStudyParse) {
        ARouter.getInstance().build(path)
                .withParcelable("task_detail.data", wordStudyParse)
                .navigation();
    }

    /**
     * 句子课
     */
    public void openJobTaskSentence(ContentProgress wordStudyParse) {
        navigateJobTask("/interactive/activity_job_task_sentence", wordStudyParse);
    }

    /**
     * 课文朗读
     */
    public void openJobTaskText(ContentProgress wordStudyParse) {
        navigateJobTask("/interactive/activity_job_task_text", wordStudyParse);
    }

    /**
     * 角色扮演
     */
    public void openJobTaskRolePlay(ContentProgress wordStudyParse) {
        navigateJobTask("/interactive/activity_job_task_role_play", wordStudyParse);
    }

    /**
     * 听写
     */
    public void openJobTaskDictation(ContentProgress wordStudyParse) {
        navigateJobTask("/interactive/activity_job_task_dictation", wordStudyParse);
    }

    /**
     * Like the other job-task openers, this sends the ContentProgress under task_detail.data, here
     * on the close route.
     */
    public void openJobTaskClose(ContentProgress wordStudyParse) {
        navigateJobTask("/interactive/activity_job_task_close", wordStudyParse);
    }

    public void openJobTaskCompletion(ContentProgress wordStudyParse) {
        navigateJobTask("/interactive/activity_job_task_completion", wordStudyParse);
    }

    /**
     * 写作
     */
    public void openJobTaskWriting(ContentProgress wordStudyParse) {
        navigateJobTask("/interactive/activity_job_task_writing", wordStudyParse);
    }

    /**
     * 开放问答
     */
    public void openJobTaskOpenQuestion(ContentProgress wordStudyParse) {
        navigateJobTask("/interactive/activity_job_task_open_question", wordStudyParse);
    }

    /**
     * 答题菜单
     */
    public void openInteractiveAnswerMenu(TextItem resultId) {
        // The TextItem goes under xs_parcelable_data, the key openInteractiveAnswerDetails also
        // uses for a ContentProgress.
        ARouter.getInstance().build("/interactive/activity_interactive_answer_menu")
                .withParcelable("xs_parcelable_data", resultId)
                .navigation();
    }

    /**
     * 答题详情
     */
    public void openInteractiveAnswerDetails(ContentProgress resultId) {
        ARouter.getInstance().build("/interactive/activity_interactive_answer_details")
                .withParcelable("xs_parcelable_data", resultId)
                .navigation();
    }

    /**
     * 预览
     */
    public void openPreview(ArrayList<String> imgs) {
        // The image URL list is attached under xs_preview_urls for the preview screen.
        ARouter.getInstance().build("/ui/activity_preview")
                .withStringArrayList("xs_preview_urls", imgs)
                .navigation();
    }

    /**
     * 学习记录
     */
    public void openTaskRecord() {
        ARouter.getInstance().build("/task/activity_task_record").navigation();
    }

    /**
     * 作业
     */
    public void openTaskRecordDetail(String resultId) {
        // Homework record: category and score are -1 and memo is empty, e.g. resultId "r7" yields
        // category -1, score -1, memo "" and is_practice false.
        navigateTaskRecordDetail(resultId, -1, -1, "", false);
    }

    /**
     * 练习
     */
    public void openTaskRecordDetailPractice(String resultId, int categoryId, int score, String memo) {
        // Practice record: the caller's category, score and memo go through with is_practice true.
        navigateTaskRecordDetail(resultId, categoryId, score, memo, true);
    }

    private void navigateTaskRecordDetail(String resultId, int categoryId, int score,
                                          String memo, boolean practice) {
        // All five extras are set on every call, so the detail screen always receives a score and
        // category, with -1 marking the homework case.
        ARouter.getInstance().build("/task/activity_task_record_detail")
                .withString("task_detail.result_id", resultId)
                .withInt("task_detail.score", score)
                .withInt("task_detail.category_id", categoryId)
                .withString("task_detail.memo", memo)
                .withBoolean("task_detail.is_practice", practice)
                .navigation();
    }

    /**
     * 角色扮演预览
     */
    public void openJobTaskRolePlayPreview(TaskInfo entity, ArrayList<? extends Parcelable> datas, boolean orderType, String resultId, String category, long time) {
        // Six extras are keyed xs_parcelable_role_play_data*: the orderType flag is stored under
        // the key ending _complete, the time as a long, and the preview entity as a Parcelable.
        ARouter.getInstance().build("/interactive/activity_job_task_role_play_preview")
                .withBoolean("xs_parcelable_role_play_data_complete", orderType)
                .withParcelableArrayList("xs_parcelable_role_play_data", datas)
                .withString("xs_parcelable_role_play_data_result_id", resultId)
                .withString("xs_parcelable_role_play_data_category", category)
                .withParcelable("xs_parcelable_role_play_data_preview_entity", entity)
                .withLong("xs_parcelable_role_play_data_time", time)
                .navigation();
    }

    /**
     * 运营
     */
    public void openOperation() {
        ARouter.getInstance().build("/main/activity_operation").navigation();
    }

    /**
     * 网络帮助页
     */
    public void openNetHelp() {
        // The two network pages take no extras and use the no-argument navigation.
        ARouter.getInstance().build("/net/activity_net_help")
                .navigation();
    }

    /**
     * 网络检测页
     */
    public void openNetCheck() {
        ARouter.getInstance().build("/net/activity_net_check")
                .navigation();
    }
}
