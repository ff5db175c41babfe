/*
 * Sends screen views and events to Google Analytics through a lazily created singleton. Public
 * methods for each feature area pass fixed labels either to ScreenLabel, which records a screen
 * view, or to a per-area helper that uses the area's screen label as the event category. Both
 * paths end in one of the two onEvent overloads. The first getInstance call builds the tracker:
 * getDefaultTracker takes the Application from AppHolder, records whether the APK is debuggable,
 * initializes GoogleAnalytics and creates the tracker from R.xml.global_tracker. Every hit carries
 * eight custom dimensions read from UserInfoManager and AppHolder at send time, and debuggable
 * builds send nothing.
 */
package com.ixnevel.corelib.core.analytics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;

import java.util.List;

public class AnalyticsEventAgent {

    private static final String TAG = "AnalyticsEventAgent";

    private static final String SCREEN_LABEL_HOMEWORK = "作业";
    private static final String SCREEN_LABEL_HOMEWORK_RECORD = "作业记录";
    private static final String SCREEN_LABEL_HOMEWORK_RECORD_DETAIL = "作业记录详情";

    private static final String EVENT_LABEL_START_HOMEWORK = "开始作业";
    private static final String EVENT_LABEL_EXIT_HOMEWORK = "退出作业";
    private static final String EVENT_LABEL_CONTINUE_HOMEWORK = "继续作业";
    private static final String EVENT_LABEL_SYNCHRONOUS_HOMEWORK = "同步作业";

    private static final String SCREEN_LABEL_MOCK_RECORD = "模考记录";
    private static final String SCREEN_LABEL_MOCK = "模考";
    private static final String SCREEN_LABEL_MOCK_RECORD_DETAIL = "模考记录详情";

    private static final String EVENT_LABEL_START_MOCK = "开始模考";
    private static final String EVENT_LABEL_EXIT_MOCK = "退出模考";
    private static final String EVENT_LABEL_CONTINUE_MOCK = "继续模考";
    private static final String EVENT_LABEL_SUBMIT_HOMEWORK = "提交作业";
    private static final String EVENT_LABEL_SUBMIT_MOCK = "提交模考";
    private static final String EVENT_LABEL_SEE_MORE = "查看更多";
    private static final String EVENT_LABEL_RELATE_VIDEO = "相关视频";
    private static final String EVENT_LABEL_RE_CONTINUE_MOCK = "重新模考";

    private static final String SCREEN_LABEL_DUBBING_RECORD = "配音记录";
    private static final String SCREEN_LABEL_DUBBING = "配音";
    private static final String SCREEN_LABEL_DUBBING_RECORD_DETAIL = "配音记录详情";

    private static final String SCREEN_LABEL_MINE = "我的";

    private static final String SCREEN_LABEL_PRACTICE_RECORD = "练习记录";
    private static final String SCREEN_LABEL_PRACTICE = "练习";
    private static final String SCREEN_LABEL_PRACTICE_RECORD_DETAIL = "练习记录详情";

    private static final String EVENT_LABEL_START_PRACTICE = "开始练习";
    private static final String EVENT_LABEL_EXIT_PRACTICE = "退出练习";
    private static final String EVENT_LABEL_CONTINUE_PRACTICE = "继续练习";
    private static final String EVENT_LABEL_HOMEWORK_RECORD_DETAIL = "提交练习";
    private static final String EVENT_LABEL_GO_TO_DUBBING = "去配音";

    private static final String EVENT_LABEL_USER = "用户";

    private static final String EVENT_LABEL_LOGIN = "登录";
    private static final String EVENT_LABEL_CLICK_LOGIN = "点击登录";
    private static final String EVENT_LABEL_LOGIN_SUCCESS = "登录成功";
    private static final String EVENT_LABEL_LOGIN_FAILED = "登录失败";
    private static final String EVENT_LABEL_EXIT = "退出";

    private static final String EVENT_LABEL_NET_FAILED = "网络错误";

    /**
     * Holds the single agent; getInstance creates it on first use.
     */
    private static AnalyticsEventAgent instance;

    /**
     * Set by init and kept in a static field, so it outlives the agent instance.
     */
    private static GoogleAnalytics sAnalytics;

    /**
     * Stored by init and used only by isAppOnForeground; it stays null until init has run.
     */
    private static Application sApplication;

    /**
     * Built at most once while setup succeeds; if setup throws, it stays null and the next
     * getDefaultTracker call retries.
     */
    private static Tracker sTracker;

    /**
     * Assigned only inside getDefaultTracker while the tracker is being built; when true, both
     * onEvent overloads return before sending anything.
     */
    private boolean debugAble;

    /**
     * Copied once in the constructor and never refreshed, so if setup failed it stays null; every
     * onEvent call then throws inside its try and only logs the error.
     */
    private Tracker mTracker;

    private AnalyticsEventAgent() {
        mTracker = getDefaultTracker();
    }

    public static AnalyticsEventAgent getInstance() {
        // The first call builds the agent and, through the constructor, the Analytics tracker, so
        // a later call never rebuilds it.
        if (instance == null) {
            instance = new AnalyticsEventAgent();
        }
        return instance;
    }

    //--------------作业------------------------

    public void ScreenLabelTask() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK);
    }

    public void ScreenLabelTaskRecord() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK_RECORD);
    }

    public void ScreenLabelTaskRecordDetail() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK_RECORD_DETAIL);
    }

    public void EventTaskStart() {
        // Records a homework screen view first, then a start event under the homework category.
        ScreenLabelTask();
        EventLabelTask(EVENT_LABEL_START_HOMEWORK, EVENT_LABEL_START_HOMEWORK);
    }

    public void EventTaskSync() {
        // The sync event uses the submit-homework constant as its action and the
        // synchronous-homework constant as its label; the sibling methods repeat one constant for
        // both.
        EventLabelTask(EVENT_LABEL_SUBMIT_HOMEWORK, EVENT_LABEL_SYNCHRONOUS_HOMEWORK);
    }

    public void EventTaskContinue() {
        EventLabelTask(EVENT_LABEL_CONTINUE_HOMEWORK, EVENT_LABEL_CONTINUE_HOMEWORK);
    }

    public void EventTaskExit() {
        EventLabelTask(EVENT_LABEL_EXIT_HOMEWORK, EVENT_LABEL_EXIT_HOMEWORK);
    }

    /**
     * 作业事件
     *
     * @param action 作业动作
     * @param label 动作标题
     */
    private void EventLabelTask(String action, String label) {
        // Using the homework screen label as the category groups homework events with the homework
        // screen views in reports.
        onEvent(SCREEN_LABEL_HOMEWORK, action, label);
    }

    //--------------模考------------------------

    public void ScreenLabelMockRecord() {
        ScreenLabel(SCREEN_LABEL_MOCK_RECORD);
    }

    public void ScreenLabelMock() {
        ScreenLabel(SCREEN_LABEL_MOCK);
    }

    public void ScreenLabelMockRecordDetail() {
        ScreenLabel(SCREEN_LABEL_MOCK_RECORD_DETAIL);
    }

    public void EventMockExamStart() {
        // As in EventTaskStart, a screen view is sent before the start event, so one call produces
        // two hits.
        ScreenLabelMock();
        EventLabelMock(EVENT_LABEL_START_MOCK, EVENT_LABEL_START_MOCK);
    }

    public void EventMockExamContinue() {
        EventLabelMock(EVENT_LABEL_CONTINUE_MOCK, EVENT_LABEL_CONTINUE_MOCK);
    }

    public void EventMockExamReContinue() {
        EventLabelMock(EVENT_LABEL_RE_CONTINUE_MOCK, EVENT_LABEL_RE_CONTINUE_MOCK);
    }

    public void EventMockExamExit() {
        EventLabelMock(EVENT_LABEL_EXIT_MOCK, EVENT_LABEL_EXIT_MOCK);
    }

    public void EventMockExamSubmit() {
        EventLabelMock(EVENT_LABEL_SUBMIT_MOCK, EVENT_LABEL_SUBMIT_MOCK);
    }

    public void EventMockExamH5Submit() {
        // Reuses the homework submit constant for both action and label, but files the event under
        // the mock category.
        EventLabelMock(EVENT_LABEL_SUBMIT_HOMEWORK, EVENT_LABEL_SUBMIT_HOMEWORK);
    }

    /**
     * 模考事件
     *
     * @param action 模考动作
     * @param label 动作标题
     */

    private void EventLabelMock(String action, String label) {
        onEvent(SCREEN_LABEL_MOCK, action, label);
    }

    //--------------配音------------------------

    public void ScreenLabelDubbingRecord() {
        ScreenLabel(SCREEN_LABEL_DUBBING_RECORD);
    }

    public void ScreenLabelDubbing() {
        ScreenLabel(SCREEN_LABEL_DUBBING);
    }

    public void ScreenLabelDubbingRecordDetail() {
        ScreenLabel(SCREEN_LABEL_DUBBING_RECORD_DETAIL);
    }

    public void EventDubbingMoreVideo() {
        EventLabelDubbing(EVENT_LABEL_SEE_MORE, EVENT_LABEL_RELATE_VIDEO);
    }

    public void EventDubbingGoTo(String label) {
        // The caller's label is passed through unchanged as the event label.
        EventLabelDubbing(EVENT_LABEL_GO_TO_DUBBING, label);
    }

    /**
     * 配音事件
     *
     * @param action 配音动作
     * @param label 动作标题
     */

    private void EventLabelDubbing(String action, String label) {
        onEvent(SCREEN_LABEL_DUBBING, action, label);
    }

    //--------------我的------------------------

    public void ScreenLabelMine() {
        ScreenLabel(SCREEN_LABEL_MINE);
    }

    //--------------练习------------------------

    public void ScreenLabelPractice() {
        ScreenLabel(SCREEN_LABEL_PRACTICE);
    }

    public void ScreenLabelPracticeRecord() {
        ScreenLabel(SCREEN_LABEL_PRACTICE_RECORD);
    }

    public void ScreenLabelPracticeRecordDetail() {
        ScreenLabel(SCREEN_LABEL_PRACTICE_RECORD_DETAIL);
    }

    public void EventPracticeStart() {
        // Unlike the homework and mock start methods, this sends no screen view before the event.
        EventLabelPractice(EVENT_LABEL_START_PRACTICE, EVENT_LABEL_START_PRACTICE);
    }

    public void EventPracticeSync() {
        // The constant holds the submit-practice text despite its name, and serves as both action
        // and label.
        EventLabelPractice(EVENT_LABEL_HOMEWORK_RECORD_DETAIL, EVENT_LABEL_HOMEWORK_RECORD_DETAIL);
    }

    public void EventPracticeContinue() {
        EventLabelPractice(EVENT_LABEL_CONTINUE_PRACTICE, EVENT_LABEL_CONTINUE_PRACTICE);
    }

    public void EventPracticeExit() {
        EventLabelPractice(EVENT_LABEL_EXIT_PRACTICE, EVENT_LABEL_EXIT_PRACTICE);
    }

    /**
     * 练习事件
     *
     * @param action 练习动作
     * @param label 动作标题
     */

    private void EventLabelPractice(String action, String label) {
        onEvent(SCREEN_LABEL_PRACTICE, action, label);
    }

    //--------------作业------------------------

    public void ScreenLabelHomeWork() {
        // Same label as ScreenLabelTask, so the two methods record identical screen views.
        ScreenLabel(SCREEN_LABEL_HOMEWORK);
    }

    public void ScreenLabelHomeWorkRecord() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK_RECORD);
    }

    public void ScreenLabelHomeWorkRecordDetail() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK_RECORD_DETAIL);
    }

    /**
     * 记录页面
     *
     * @param screenLabel 页面
     */

    private void ScreenLabel(String screenLabel) {
        // The one-argument overload sends a screen view, not an event.
        onEvent(screenLabel);
    }

    //--------------用户登录------------------------

    public void EventUserLogout() {
        // The label joins the user and exit constants with no separator.
        EventLabelUser(EVENT_LABEL_EXIT, EVENT_LABEL_USER + EVENT_LABEL_EXIT);
    }

    public void EventUserClickLogin() {
        EventLabelUser(EVENT_LABEL_LOGIN, EVENT_LABEL_CLICK_LOGIN);
    }

    public void EventUserLoginOK() {
        EventLabelUser(EVENT_LABEL_LOGIN_SUCCESS, EVENT_LABEL_LOGIN_SUCCESS);
    }

    public void EventUserLoginFail(String errorCode, String errorMessage) {
        // For example, errorCode "401" and errorMessage "bad" give the label "401 : bad"; a null
        // part becomes "null" through string concatenation.
        EventLabelUser(EVENT_LABEL_LOGIN_FAILED, errorCode + " : " + errorMessage);
    }

    /**
     * 用户登录事件
     *
     * @param action 用户动作
     * @param label 动作标题
     */
    private void EventLabelUser(String action, String label) {
        // The category is the user constant rather than a screen label, so login events form their
        // own group.
        onEvent(EVENT_LABEL_USER, action, label);
    }

    //==============================================================================================

    /**
     * 初始化日志收集
     */
    private void init(Application app) {
        sAnalytics = GoogleAnalytics.getInstance(app);
        // After this call the library reports activity starts by itself, in addition to the
        // explicit ScreenLabel calls.
        sAnalytics.enableAutoActivityReports(app);
        // isAppOnForeground depends on this assignment.
        sApplication = app;
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    private synchronized Tracker getDefaultTracker() {

        // The method is synchronized, and together with this null check that means concurrent
        // first calls create only one tracker.
        if (sTracker == null) {
            try {
                Application app = AppHolder.getInstance().getApplication();
                // This runs before init; if AppHolder or this check throws, debugAble stays false
                // and hits are not suppressed.
                debugAble = MobileUtil.isApkDebugable(app);
                init(app);
                // Any exception from these steps is swallowed, and the method then returns null.
                sTracker = sAnalytics.newTracker(R.xml.global_tracker);
            } catch (Exception ex) {
                // ignore error.
            }
        }

        return sTracker;
    }

    /**
     * 判断当前app是否在前台
     *
     * @return 是否在前台
     */
    public boolean isAppOnForeground() {
        // This requires init to have run; before that sApplication is null and this line throws,
        // since nothing here catches it.
        ActivityManager activityManager =
            (ActivityManager) sApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = sApplication.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
            activityManager != null ? activityManager.getRunningAppProcesses() : null;
        // A null process list, or a null ActivityManager, is treated as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name counts, and only at
            // IMPORTANCE_FOREGROUND; other processes of the app are ignored.
            if (appProcess.processName.equals(packageName)
                && appProcess.importance
                == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void onEvent(String category) {
        try {
            // Debuggable builds leave before any user data is read.
            if (debugAble) {
                return;
            }
            UserInfoManager userInfoManager = UserInfoManager.getInstance();

            // Tracker.setScreenName applies to all later hits from this shared tracker, including
            // events sent by the three-argument overload.
            mTracker.setScreenName(category);

            // Dimension indices 1 to 8 must match the custom dimensions set up in the Analytics
            // property; the grade id and VIP flag are turned into strings with String.valueOf.
            mTracker.send(
                new HitBuilders.ScreenViewBuilder().setCustomDimension(1, userInfoManager.getSchoolName())
                    .setCustomDimension(2, userInfoManager.getClassId())
                    .setCustomDimension(3, String.valueOf(userInfoManager.getGradeId()))
                    .setCustomDimension(4, userInfoManager.getVipEndtime())
                    .setCustomDimension(5, String.valueOf(userInfoManager.getIsVip()))
                    .setCustomDimension(6, userInfoManager.getUserId())
                    .setCustomDimension(7, AppHolder.getInstance().getCustomDimensionSeven())
                    .setCustomDimension(8, AppHolder.getInstance().getCustomDimensionEight())
                    .build()
            );
        } catch (Exception e) {
            // Every exception, including one from a null tracker, is logged and swallowed, so
            // tracking never breaks the caller.
            LogUtils.error(e.getMessage());
        }
    }





    /**
     * Sends an event hit whose category, action and label are given in that order; the parameter
     * name lable is kept as it stands.
     */
    public void onEvent (String category, String action, String lable) {
        try {
            if (debugAble) {
                return;
            }
            UserInfoManager userInfoManager = UserInfoManager.getInstance();

            // No screen name is set here, so the event takes whatever screen name the last screen
            // view left on the tracker.
            mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(lable)
                .setCustomDimension(1, userInfoManager.getSchoolName())
                .setCustomDimension(2, userInfoManager.getClassId())
                .setCustomDimension(3, String.valueOf(userInfoManager.getGradeId()))
                .setCustomDimension(4, userInfoManager.getVipEndtime())
                .setCustomDimension(5, String.valueOf(userInfoManager.getIsVip()))
                .setCustomDimension(6, userInfoManager.getUserId())
                .setCustomDimension(7, AppHolder.getInstance().getCustomDimensionSeven())
                .setCustomDimension(8, AppHolder.getInstance().getCustomDimensionEight())
                .build());
        } catch (Exception e) {
            // Failures are logged and swallowed in the same way as in the screen view overload.
            LogUtils.error(e.getMessage());
        }
    }

    /**
     * 未知事件
     */
    public void EventLabelUnKnow() {
        try {
            // For example, userId "u1" and studentId "s2" give the label "userId:u1 studentId:
            // s2". The outer try also covers errors raised while building the label, before
            // onEvent runs.
            onEvent(EVENT_LABEL_USER,
                    "未知事件",
                    "userId:" + UserInfoManager.getInstance().getUserId()
                            + " studentId: " + UserInfoManager.getInstance().getStudentId());
        } catch (Exception e) {
            // ignore error.
        }
    }
}
