/*
 * Runs a task-detail screen: it loads the categories of either a textbook lesson or an unfinished
 * assignment, shows them in the view, and routes a chosen category to a practice, preview or
 * answer-details screen. The constructor fixes the mode from Intent extras, refresh calls the
 * loader for that mode, and updateTaskData keeps the result in taskData, which later steps read
 * for resource URLs, the task id and the task code. Picking an item passes through network checks,
 * an optional resource download, then a content request whose result becomes a ContentProgress or
 * TaskInfo for the navigator. Every Rx subscription is collected in one CompositeDisposable that
 * onDestroy clears.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;

import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.PrefsStore;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.data.entity.TaskInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.interactive.ui.category.CategoryItem;
import com.galnerex.interactive.ui.category.UnfinishedWork;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.interactive.ui.roleplay.view.InteractiveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TaskDetailPresenter extends XSCommonPresenter<InteractiveView> {
    /**
     * Holds startMode or resumeMode, or stays 0 when the constructor matched neither set of
     * extras; at 0 both mode checks are false and refresh loads nothing.
     */
    private int              mode;
    private final int        startMode   = 0x01; // 由课本、课程、单元信息进入
    private final int        resumeMode  = 0x02; // 由 result_id 进入
    /**
     * Assignment result id, used in resume mode for loading and by submitTasks.
     */
    private String resultId;
    private String unitId;
    private String lessonId;
    private String bookId;
    private String titleName;
    private String fullName;
    /**
     * Latest loaded data, assigned only while a view is attached; dispatchItem, downloadResources
     * and loadJobDetail read its URLs, task id and task code, so they expect a load to have stored
     * it first.
     */
    private UnfinishedWork taskData;

    /**
     * One manager serves every download; downloadResources sets its callback anew before each
     * batch.
     */
    private final DownLoadManagerNew downloadManager = new DownLoadManagerNew(null);
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Directory that receives every downloaded resource file.
     */
    private final String cacheDir = StoragePaths.getDownloadDir();

    /**
     * Start mode needs lesson, book, title and unit ids all non-empty and takes precedence when
     * resultId is also given; resultId alone selects resume mode. Example: only resultId gives
     * resume, all five extras give start, none leaves mode at 0.
     */
    public TaskDetailPresenter(Intent intent) {
        resultId = intent.getStringExtra("task_detail.result_id");
        unitId = intent.getStringExtra("task_detail.unit_id");
        lessonId = intent.getStringExtra("task_detail.lesson_id");
        bookId = intent.getStringExtra("task_detail.book_id");
        titleName = intent.getStringExtra("task_detail.title_name");
        fullName = intent.getStringExtra("task_detail.full_name");
        if (!TextUtils.isEmpty(lessonId) && !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(titleName) && !TextUtils
                .isEmpty(unitId)) {
            setStartMode();
        } else if (!TextUtils.isEmpty(resultId)) {
            setResumeMode();
        }
    }

     /**
      * Reloads for the current mode; each loader stops the refresh indicator when its request
      * completes.
      */
     public void refresh() {
        if (isResumeMode()) {
            fetchUnFinishWorkDetail();
        } else if (isStartMode()) {
            loadTextBookDetails();
        }
    }

    /**
     * One-shot flag: the next assignment load opens the first category not in state 1 by itself,
     * then clears the flag.
     */
    private boolean autoOpenPending = false;

    public void setAutoOpenPending(boolean autoOpenPending) {
        this.autoOpenPending = autoOpenPending;
    }

    /**
     * Requests the assignment detail for resultId, maps it to UnfinishedWork with WorkDetailMapper
     * off the main thread, then stores, shows and evaluates it on the main thread. An empty
     * resultId sends nothing.
     */
    private void fetchUnFinishWorkDetail() {
        if (TextUtils.isEmpty(resultId)){
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("result_id", resultId);
        // The current session's access token goes with this request.
        params.put("access-token", AppHolder.getInstance().getAccessToken());
        Api.instance().getTaskService().getUnFinishWorkDetailList(params).map(WorkDetailMapper.getInstance()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    protected void onWorkDetailLoaded(UnfinishedWork unfinishedWork) {
                        updateTaskData(unfinishedWork);
                        // updateTaskData assigns only while a view is attached, so this check
                        // skips the follow-up when no data has been stored.
                        if (taskData != null) {
                            List<CategoryItem> items = taskData.items;
                            // With autoOpenPending set, the first category not in state 1 is
                            // opened; when none qualifies, only the submit button is updated.
                            if (autoOpenPending) {
                                CategoryItem categoryItem = findFirstUnfinished(items);
                                if (categoryItem != null) {
                                    startPractice(categoryItem);
                                } else {
                                    boolean tmp = allCategoriesCompleted(items);
                                    showTaskStatus(tmp);
                                }
                                autoOpenPending = false;
                            } else {
                                // Submit is enabled only when every category carries a
                                // workCategory in state 1.
                                boolean tmp = allCategoriesCompleted(items);
                                showTaskStatus(tmp);
                            }
                            XSUnFinishWorkDetailEntity workDetailEntity = taskData.workDetail;
                            if (workDetailEntity == null || workDetailEntity.task == null) {
                                return;
                            }
                            // When task.getCompleted() is 1, a toast appears and submit is
                            // disabled, overriding the state set above.
                            int hasTaskFinished = workDetailEntity.task.getCompleted();
                            if (hasTaskFinished == 1) {
                                ToastUtils
                                        .showCenterToast(AppResources.InteractiveString.txt_interactive_has_finished_task);
                                showTaskStatus(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError();
                    }

                    @Override
                    public void onComplete() {
                        // Completion, not onNext, stops the refresh indicator.
                        hideProgress();
                    }


                    @Override
                    public void onNext(Object entity) {
                        // Each emission is the UnfinishedWork built by WorkDetailMapper.
                        onWorkDetailLoaded((UnfinishedWork) entity);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Shows the empty state after a failed load; like every view helper here, it does nothing once
     * the view has detached.
     */
    private void showError() {
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }

    /**
     * Only the submit button's enabled state depends on this flag.
     */
    private void showTaskStatus(boolean allTaskFinished) {
        if (isAttached()) {
            mUIOption.setSubmitEnabled(allTaskFinished);
        }
    }

    /**
     * Scans in list order and returns the first item whose workCategory exists with a state other
     * than 1; items lacking a workCategory are skipped, and null means no item qualifies.
     */
    private CategoryItem findFirstUnfinished(List<CategoryItem> items) {
        for (CategoryItem item : items) {
            XSUnFinishWorkDetailEntity.CategoryBean category = item.workCategory;
            if (category != null && category.state != 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * True only for a non-empty list in which every item has a workCategory in state 1; the loop
     * stops at the first failure. Example: states [1, 1, 0] break on the third and give false; an
     * empty list also yields false.
     */
    private boolean allCategoriesCompleted(List<CategoryItem> items) {
        boolean allFinished = false;
        for (CategoryItem item : items) {
            XSUnFinishWorkDetailEntity.CategoryBean category = item.workCategory;
            allFinished = category != null && category.state == 1;
            if (!allFinished) {
                break;
            }
        }
        return allFinished;
    }

    /**
     * Shows the loading dialog, logs an analytics event and submits every task of resultId;
     * success tells the view the submitted id, and completion dismisses the dialog.
     */
    public void submitTasks() {
        showLoading();
        AnalyticsEventAgent.getInstance().EventTaskSync();
        Api.instance().getTaskService().submitAllTasks(AnswerHelper.buildResultIdParams(resultId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Object>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onSubmitFailed();
                    }

                    protected void onSubmitResult(BaseEntity<Object> entityBaseEntity) {
                        onSubmitSuccess();
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    @Override
                    public void onNext(BaseEntity<Object> entity) {
                        onSubmitResult(entity);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    private void onSubmitFailed() {
    }

    /**
     * Hands the submitted result id back to the view.
     */
    private void onSubmitSuccess() {
        if (isAttached()) {
            mUIOption.onTaskSubmitted(resultId);
        }
    }

    /**
     * Stops the view's refresh indicator.
     */
    private void hideProgress() {
        if (isAttached()) {
            mUIOption.stopRefreshing();
        }
    }

    /**
     * Stores and displays the same data together, and only while attached, so taskData matches
     * what the view last showed.
     */
    private void updateTaskData(UnfinishedWork unfinishedWork) {
        if (isAttached()) {
            taskData = unfinishedWork;
            mUIOption.showTaskData(unfinishedWork);
        }
    }

    /**
     * Opens an item only on Wi-Fi; on mobile data the view is asked to confirm for that item, and
     * without any network it shows a toast.
     */
    public void startPractice(CategoryItem item) {
        if (XSNetUtils.isNetAvailable()) {
            if (XSNetUtils.isWifiState()) {
                dispatchItem(item);
            } else {
                showMobileDataPrompt(item);
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * Categories 1, 2, 3, 4 and 20 always download taskData.urls first; 200 downloads only when a
     * URL is remote; any other category loads content by mode at once. Needs taskData to be set.
     */
    private void dispatchItem(CategoryItem item) {
        List<String> urls = taskData.urls;
        switch (item.category) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 20:
                downloadResources(item, urls);
                break;
            case 200:
                openWithResources(item, urls);
                break;
            default:
                if (isStartMode()) {
                    startLessonPractice(item);
                } else {
                    loadJobDetail(item);
                }
        }
    }

    /**
     * Downloads only when at least one URL starts with "http"; an empty list or a list of only
     * relative paths goes straight to loadJobDetail. Example: ["a.mp3"] goes to loadJobDetail,
     * while "a.mp3" plus one http URL downloads both.
     */
    private void openWithResources(CategoryItem item, List<String> urls) {
        boolean needFetch = false;
        for (String url : urls) {
            if (url.startsWith("http")) {
                needFetch = true;
                break;
            }
        }
        if (urls.size() > 0 && needFetch) {
            downloadResources(item, urls);
        } else {
            loadJobDetail(item);
        }
    }

    /**
     * Start-mode content path: fetches the lesson's word data for the item's source and type name,
     * wraps it with lessonId, unitId and fullName in a ContentProgress, and routes it through
     * saveRecord.
     */
    private void startLessonPractice(CategoryItem item) {
        showLoading();
        Api.instance().getPracticeService().getTextBookLessonDetailsWords(item.source,
                item.getTypeName()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    protected void onLessonWords(String words) {
                        AnalyticsEventAgent.getInstance().EventPracticeStart();
                        ContentProgress record;
                        // Category 4 turns the raw response into dialog JSON; other categories
                        // parse word entities and rebuild JSON for that category.
                        if (item.category == 4) {
                            String data = InteractiveJsonParser.buildDialogJson(item.source, item.category, words);
                            record = ContentProgress
                                    .withIds(lessonId, unitId, item.category, fullName, item.name, data);
                        } else {
                            List<LessonWordEntity> wordEntities = InteractiveJsonParser.parseLessonWords(words);
                            record = ContentProgress
                                    .withIds(lessonId, unitId, item.category, fullName, item.name,
                                            InteractiveJsonParser.buildLessonWordsJson(item.category, wordEntities));
                        }
                        saveRecord(record, item);
                    }

                    @Override
                    public void onNext(Object o) {
                        onLessonWords((String) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Checks storage first, then shows the download dialog and queues one FileDownloadEntity per
     * URL into cacheDir; when the manager reports the batch complete, the dialog closes and the
     * item opens by mode.
     */
    private void downloadResources(final CategoryItem item, final List<String> resultIds) {
        // Not enough space: the clear-cache dialog appears and nothing is queued.
        if (!FileUtil.hasEnoughStorageSpace()) {
            showNoStorage();
            return;
        }
        showDownloadProgress();
        if (taskData == null) {
            return;
        }
        ArrayList<FileDownloadEntity> fileList = new ArrayList<>();
        for (String url : resultIds) {
            // Relative paths get the resource base URL prepended, e.g. "audio/a.mp3" becomes base
            // + "audio/a.mp3"; anything starting with "http", https included, is kept as is.
            if (!url.startsWith("http")) {
                url = AppHolder.getInstance().getResourceBaseUrl() + url;
            }
            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo("-AC32DS43_00100", url, cacheDir);
            fileList.add(entity);
        }
        downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int progress, String msg, FileDownloadEntity entity) {

            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> array) {
                hideDownloadProgress();
                if (isStartMode()) {
                    startLessonPractice(item);
                } else {
                    loadJobDetail(item);
                }
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {

            }
        });
        downloadManager.startDownloadTask(fileList);
    }

    /**
     * Resume-mode content path: fetches the item's question data and answer cache with the same
     * category and task id, then picks a screen from the category, its state and the cached
     * answers.
     */
    private void loadJobDetail(final CategoryItem item) {
        showLoading();
        final HashMap<String, String> params = new HashMap<>();
        final int category = item.category;
        params.put("category", String.valueOf(category));
        // The loaded task's id, not resultId, is sent as the request's result_id.
        final String taskId = taskData.getTaskId();
        // Without a task id nothing is requested and the loading dialog closes at once.
        if (TextUtils.isEmpty(taskId)) {
            finishLoading();
            return;
        } else {
            params.put("result_id", taskId);
        }
        // Shared with AppendToBuilderFunction; onJobDetail reads it as the question JSON. When the
        // extracted question data is empty the filter drops it, the answer-cache observable is
        // never subscribed, and only onComplete runs.
        final StringBuilder builder = new StringBuilder();
        // 题目数据追加到 builder 后，再请求答案缓存
        Observable answerCache = Api.instance().getTaskService()
                .getJobDetailInfo(params)
                .map(AnswerCacheMapper.getInstance())
                .filter(NonEmptyFilter.getInstance())
                .flatMap(AppendToBuilderFunction.create(builder, Api.instance().getTaskService().getJobAnswerCache(params)));

        // Requests run on the io scheduler; onJobDetail runs on the main thread.
        answerCache.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    // Receives the raw answer-cache response; answerStr is its extracted data
                    // JSON, and whether json is empty picks the start or continue analytics event.
                    protected void onJobDetail(String json) {
                        String answerStr = InteractiveJsonParser.extractDataJson(json);
                        if (TextUtils.isEmpty(json)) {
                            AnalyticsEventAgent.getInstance().EventTaskStart();
                        } else {
                            AnalyticsEventAgent.getInstance().EventTaskContinue();
                        }
                        // The task id is saved to preferences for every result, before any screen
                        // opens.
                        PrefsStore.getInstance(AppHolder.getInstance().getContext()).saveTaskId(taskId);
                        // Category 3 has three outcomes: state 1 goes through saveRecord; stored
                        // answers open the text page when isParagraphUnfinished holds, otherwise
                        // the text preview; no answers, or an empty "[]" array, open the text page
                        // with an over-flags record.
                        if (category == 3) {
                            if (item.workCategory != null && item.workCategory.state == 1) {
                                ContentProgress record = ContentProgress
                                        .fromContent(taskData.getTaskId(), item.category, item.name, builder.toString(), answerStr);
                                if (item.category == 4) {
                                    record.index = countAnswers(record);
                                }
                                record.title = taskData.getTaskCode();
                                saveRecord(record, item);
                            } else if (!TextUtils.isEmpty(answerStr) && !TextUtils.equals("[]", answerStr)) {
                                boolean overFlag = InteractiveJsonParser
                                        .isParagraphUnfinished(builder.toString(), answerStr);
                                if (overFlag) {
                                    ContentProgress record = ContentProgress
                                            .buildWithOverFlags(taskData.getTaskId(), item.category, item.name, builder
                                                    .toString(), answerStr);
                                    // The record travels through IntentUtils while the route
                                    // itself receives null.
                                    IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(record);
                                    ARouterNavigator.getInstance().openJobTaskText((ContentProgress) null);
                                } else {
                                    TaskInfo cachedAnswer = TaskInfo
                                            .fromAnswerCache(taskData.getTaskId(), item.category, builder.toString(), answerStr);
                                    IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(cachedAnswer);
                                    ARouterNavigator.getInstance().openJobTaskTextPreview((TaskInfo) null);
                                }
                            } else {
                                ContentProgress record = ContentProgress
                                        .buildWithOverFlags(taskData.getTaskId(), item.category, item.name, builder
                                                .toString(), answerStr);
                                IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(record);
                                ARouterNavigator.getInstance().openJobTaskText((ContentProgress) null);
                            }
                        } else {
                            Log.e("TaskDetail", "数据: ----" + builder.toString());
                            // For the listed categories, answers that hasAnswerLast accepts open a
                            // preview through saveCachedAnswer; any other case builds a
                            // ContentProgress and goes through saveRecord.
                            if ((item.category == 1 || item.category == 2 || item.category == 3 ||
                                    item.category == 20) && InteractiveJsonParser
                                    .hasAnswerLast(builder.toString(), answerStr,
                                            item.category)) {
                                TaskInfo cachedAnswer = TaskInfo
                                        .fromAnswerCache(taskData.getTaskId(), item.category, builder.toString(), answerStr);
                                saveCachedAnswer(cachedAnswer);
                            } else {
                                ContentProgress record = ContentProgress
                                        .fromContent(taskData.getTaskId(), item.category, item.name,builder.toString(), answerStr);
                                // For category 4, index is set to the number of entries in the
                                // record's ids array.
                                if (item.category == 4) {
                                    record.index = countAnswers(record);
                                }
                                record.title = taskData.getTaskCode();
                                saveRecord(record, item);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onJobDetail((String) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Counts the entries of record.ids parsed as a JSON array; empty or unparsable ids give 0.
     * Example: "[3,5,8]" gives 3.
     */
    private int countAnswers(ContentProgress record) {
        String answers = record.ids;
        if (!TextUtils.isEmpty(answers)) {
            try {
                JSONArray array = new JSONArray(answers);
                return array.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Opens the preview for answer.type: types 1, 2 and 3 stash the TaskInfo in IntentUtils and
     * route with null, type 20 passes it directly, and any other type opens nothing.
     */
    private void saveCachedAnswer(TaskInfo answer) {
        switch (answer.type) {
            case 1:
                IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(answer);
                ARouterNavigator.getInstance().openJobTaskWordsPreview((TaskInfo) null);
                break;
            case 2:
                IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(answer);
                ARouterNavigator.getInstance().openJobTaskSentencePreview((TaskInfo) null);
                break;
            case 3:
                IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(answer);
                ARouterNavigator.getInstance().openJobTaskTextPreview((TaskInfo) null);
                break;
            case 20:
                ARouterNavigator.getInstance().openJobTaskDictationPreview(answer);
                break;
            default:
                break;
        }
    }

    /**
     * Picks a screen by record.type, opening answer details when the category is in state 1 and
     * the practice screen otherwise. Types 1, 2 and 4 pass the record through IntentUtils with a
     * null route argument; the others hand it to the route. Unlisted types open nothing.
     */
    private void saveRecord(ContentProgress record, CategoryItem item) {
        int type = record.type;
        // flag takes the category state only in resume mode with a workCategory present; in start
        // mode it stays 0, so the flag-based types always open the practice screen there.
        int flag = 0;
        XSUnFinishWorkDetailEntity.CategoryBean category = item.workCategory;
        if (category != null && isResumeMode()) {
            flag = category.state;
        } else if (isStartMode()) {

        }
        switch (type) {
            case 1:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(record);
                    ARouterNavigator.getInstance().openJobTaskWords((ContentProgress) null);
                }
                break;
            case 2:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(record);
                    ARouterNavigator.getInstance().openJobTaskSentence((ContentProgress) null);
                }
                break;
            case 3:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskText(record);
                }
                break;
            case 4:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    IntentUtils.getInstance(AppHolder.getInstance().getContext()).putString(record);
                    ARouterNavigator.getInstance().openJobTaskRolePlay((ContentProgress) null);
                }
                break;

            case 20:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskDictation(record);
                }
                break;

            case 180:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskClose(record);
                }
                break;

            case 181:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskCompletion(record);
                }
                break;

            case 182:
                // Types 182 to 184 read item.workCategory.state directly rather than flag, in
                // either mode.
                if (item.workCategory.state == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskClose(record);
                }
                break;

            case 183:
                if (item.workCategory.state == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskClose(record);
                }
                break;

            case 184:
                if (item.workCategory.state == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskCompletion(record);
                }
                break;

            case 185:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskCompletion(record);
                }
                break;

            case 186:
                if (flag == 1) {
                    ARouterNavigator.getInstance().openInteractiveAnswerDetails(record);
                } else {
                    ARouterNavigator.getInstance().openJobTaskWriting(record);
                }
                break;

            case 200:
                // Type 200 opens its question screen only when flag is not 1; otherwise nothing
                // opens.
                if (flag != 1) {
                    ARouterNavigator.getInstance().openJobTaskOpenQuestion(record);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closes the loading dialog opened by showLoading.
     */
    private void finishLoading() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void showNoStorage() {
        if (isAttached()) {
            mUIOption.showClearCacheDialog();
        }
    }

    private void showMobileDataPrompt(final CategoryItem item) {
        if (isAttached()) {
            mUIOption.showMobileDataDialog(item);
        }
    }

    private void showNoNetwork() {
        if (isAttached()) {
            mUIOption.showNoNetToast();
        }
    }

    private void showDownloadProgress() {
        if (isAttached()) {
            mUIOption.showDownloadDialog();
        }
    }

    private void hideDownloadProgress() {
        if (isAttached()) {
            mUIOption.dismissDownloadDialog();
        }
    }

    /**
     * Stops every download task; onDestroy does not call this, it only clears the Rx subscriptions
     * after the superclass runs.
     */
    public void release() {
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    /**
     * Clearing disposes every pending request, so no Rx callback runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    public boolean isStartMode() {
        return mode == startMode;
    }

    /**
     * Mode setters are public, so a caller can switch paths later; content loading, item selection
     * and saveRecord's flag all read the current mode.
     */
    public void setStartMode() {
        this.mode = startMode;
    }

    public void setResumeMode() {
        this.mode = resumeMode;
    }

    public boolean isResumeMode() {
        return mode == resumeMode;
    }

    /**
     * Start-mode loader: fetches the lesson's categories by lessonId and bookId, unwraps the list
     * with TextBookMapper, and wraps it as UnfinishedWork titled titleName.
     */
    private void loadTextBookDetails() {
        Api.instance().getPracticeService().getTextBookDetails(lessonId, bookId)
                .map(TextBookMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    protected void onTextBookDetails(List<TextBookDetail.LessonsBean.CategorysBean> category) {

                        UnfinishedWork unfinishedWork = UnfinishedWork.fromTextBook(titleName, lessonId, category);
                        updateTaskData(unfinishedWork);
                    }

                    @Override
                    public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> categorysBeen) {
                        onTextBookDetails(categorysBeen);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError();
                    }
                });
    }

    /**
     * Like startPractice but always downloads the item's own preloadList, not taskData.urls, then
     * opens the item by mode.
     */
    public void startDownload(CategoryItem categoryItem) {
        if (XSNetUtils.isNetAvailable()) {
            if (XSNetUtils.isWifiState()) {
                List<String> urls = categoryItem.preloadList;
                downloadResources(categoryItem, urls);
            } else {
                showMobileDataPrompt(categoryItem);
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * No network check here: start mode downloads the item's preloadList, resume mode dispatches
     * by category.
     */
    public void onItemSelected(CategoryItem categoryItem) {
        if (isStartMode()) {
            downloadResources(categoryItem, categoryItem.preloadList);
        } else {
            dispatchItem(categoryItem);
        }
    }
}
