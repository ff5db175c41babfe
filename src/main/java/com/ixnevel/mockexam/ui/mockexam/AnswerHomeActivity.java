/*
 * Shows a summary screen for one mock exam paper and runs the chain of requests that leads into
 * answering it. onCreate reads the intent extras and calls getSummaryInfo; its response fills
 * mAnswerHomeEntity, and initView then builds one row per category and arms the start button.
 * Pressing start checks the network, then Wi-Fi or the user's consent to mobile data, then the
 * record-audio permission, before startTPResquest runs. Non-H5 papers are first published through
 * formPublishPager; getPagerViewInfo then fetches the paper body and branches by paper version
 * into startTestPagerV1 or startTestPager. Both branches start an attempt, download audio and open
 * the matching answering activity with a resume position and a remaining time, keeping parsed
 * paper data in public static fields.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.image.CollectionUtil;
import com.example.ui.image.ImageLoader;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.v0.answer.AnswerPaperEntity;
import com.ixnevel.mockexam.entity.v0.answer.AnswerQuestionsEntity;
import com.ixnevel.mockexam.entity.v0.testpager.LastProblemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPDatasAnalysisController;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;
import com.ixnevel.mockexam.utils.DateUtils;
import com.example.ui.image.DensityUtil2;
import com.ixnevel.mockexam.utils.JsonUtils;
import com.ixnevel.mockexam.utils.TPUrlsUtils;
import com.galnerex.data.app.AppHolder;
import com.xs.utils.NetWorkUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers this screen under a route path, so it can be opened by that path as well as through
 * the static startActivity helper below.
 */
@Route(path = "/mock_exam/activity_answer_home")
public class AnswerHomeActivity extends BaseActivity {

    public static final String TAG = "AnswerHomeActivity";
    /**
     * Intent extra keys read in onCreate. The static helper sets only EXTRA_PAGER_ID, so the other
     * string fields stay null and the H5 flag stays false unless the caller adds those extras
     * itself.
     */
    public static final String EXTRA_PAGER_ID = "answer_home_a.pager_id";
    public static final String EXTRA_IS_H5 = "answer_home_a.is_h5";
    public static final String EXTRA_TASK_ID = "answer_home_a.task_id";
    public static final String EXTRA_EXAM_NAME = "answer_home_a.exam_name";
    public static final String EXTRA_CREATE = "answer_home_a.created";
    String mExamName;
    /**
     * When true, publishing is skipped, mTaskId is sent in place of "0", the exam name becomes the
     * title, and a PublishEntity holding only mTaskId is built just before the answering screen
     * opens.
     */
    boolean mIsH5Flag;
    String mTaskId;
    /**
     * Passed on only to TestPaperV1Activity; if it is empty at launch time, it is replaced with
     * the current date from TimeUtil.getCurrentDateForAnalytics.
     */
    String created;
    private String mPagerId;
    /**
     * Null until getSummaryInfo succeeds. The start button listener is set only in initView, so
     * formPublishPager and both start paths run after this field holds a response.
     */
    AnswerHomeEntity mAnswerHomeEntity;
    /**
     * Set by formPublishPager on success, or built from mTaskId on the H5 path. Its taskId is sent
     * when starting the attempt on the non-H5 path.
     */
    PublishEntity mPublishEntity;
    StartTestPagerEntity mStartTestPagerEntity;
    /**
     * Flattened question list for non-V1 papers. It is public static, so it outlives this
     * activity; dataAnalysis clears it and rebuilds it on each start.
     */
    public static ArrayList<TestPaperEntity> mFinalTestPaperLists = new ArrayList<>();
    private TestPaperEntity mTestPaperEntity;
    /**
     * Index into mFinalTestPaperLists to resume from. It stays 0 when the start response carries
     * no lastProblem.
     */
    private int mCurrentPostions = 0;

    /**
     * Sets only the paper id, so a screen opened this way always takes the non-H5 path, which
     * publishes the paper first.
     */
    public static void startActivity(Activity activity, String pagerId) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAGER_ID, pagerId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_home);
        Intent intent = getIntent();
        created = intent.getStringExtra(EXTRA_CREATE);
        mPagerId = intent.getStringExtra(EXTRA_PAGER_ID);
        mIsH5Flag = intent.getBooleanExtra(EXTRA_IS_H5, false);
        mTaskId = intent.getStringExtra(EXTRA_TASK_ID);
        mExamName = intent.getStringExtra(EXTRA_EXAM_NAME);
        mSToolBar = (SToolBar) fIb(R.id.id_answer_home_bar);
        mAbnormalStateView = findViewById(R.id.abnormal_state_view);
        mTitleView = findViewById(R.id.title);
        mTotalTimeView = findViewById(R.id.total_time);
        mTotalQuestionsView = findViewById(R.id.total_questions);
        mEnterStart = findViewById(R.id.enter_start);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        mTextFreshView = findViewById(R.id.text_fresh_homework);
        // The refresh text sits in the no-network view and simply retries the summary request.
        mTextFreshView.setOnClickListener((v) -> {
            getSummaryInfo();
        });
        // Only the summary is requested here; the category rows and the start button wait for its
        // response.
        getSummaryInfo();
    }

    private AbnormalStateView mAbnormalStateView;
    private RelativeLayout mNoNetworkView;
    private SToolBar mSToolBar;
    private TextView mTitleView;
    private TextView mTotalTimeView;
    private TextView mTotalQuestionsView;
    private TextView mEnterStart;
    private LinearLayout mAnswerLayout;
    private TextView mStudentSettingView;
    private TextView mTextFreshView;

    /**
     * Runs on every connected getSummaryInfo attempt, so both listeners are assigned again on each
     * reload.
     */
    private void setListener() {
        mAbnormalStateView.setErrorOnClickListener(v -> {
            // Sets state 2 before retrying, the same state getSummaryInfo sets before each
            // request.
            mAbnormalStateView.setState(2);
            getSummaryInfo();
        });
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 检查录音权限
     */
    final void checkSelfPermission() {
        // If the permission is not yet granted, it is requested with request code 1, and
        // onRequestPermissionsResult continues the flow. Otherwise the flow continues at once.
        int hasRecodPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (hasRecodPermission != PackageManager.PERMISSION_GRANTED) {
            String[] array = new String[]{Manifest.permission.RECORD_AUDIO};
            ActivityCompat.requestPermissions(this, array, 1);
        } else {
            startTPResquest();
        }
    }


    /**
     * 开始答题的请求
     */
    private void startTPResquest() {
        // The loading dialog stays up across the request chain that follows. The failure callbacks
        // further on close it.
        DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "正在布置考试...");
        // An H5 paper already comes with a task id, so publishing is skipped and the paper body is
        // fetched directly.
        if (mIsH5Flag){
            getPagerViewInfo();
            return;
        }
        //布置答题
        formPublishPager(false, 0);
    }

    private void initView() {

        // Reads the stored summary, so it is called only after a successful response.
        AnswerPaperEntity paper = mAnswerHomeEntity.paper;
        mTitleView.setText(mIsH5Flag ? mExamName : paper.aname);
        mTotalTimeView.setText("" + DateUtils.parseTime(paper.totalTime));
        mTotalQuestionsView.setText(paper.totalQuestion + "");
        mAnswerLayout = findViewById(R.id.answer_layout);
        // Old rows are cleared first, because this runs again after each refresh or event-driven
        // reload and would otherwise stack duplicate rows.
        mAnswerLayout.removeAllViews();
        // A single 8dp oval is built once and shared as the left icon of every row.
        // setCompoundDrawables uses the drawable's bounds as given, which is why setBounds is
        // required.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setBounds(0, 0, DensityUtil2.dp2px(this, 8), DensityUtil2.dp2px(this, 8));
        gd.setColor(Color.parseColor("#F6CF4D"));
        for (int i = 0; i < mAnswerHomeEntity.category.size(); i++) {
            AnswerQuestionsEntity answerQuestionsEntity = mAnswerHomeEntity.category.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.view_answer_item, null);
            TextView categoryName = itemView.findViewById(R.id.category_name);
            categoryName.setTextSize(15);
            categoryName.setCompoundDrawables(gd, null, null, null);
            categoryName.setCompoundDrawablePadding(DensityUtil2.dp2px(this, 10));
            categoryName.setPadding(0, 0, DensityUtil2.dp2px(this, 10), 0);
            TextView questionNum = itemView.findViewById(R.id.question_num);
            questionNum.setTextSize(15);
            ImageView imageView = itemView.findViewById(R.id.question_completed);
            categoryName.setText(answerQuestionsEntity.name);
            // completed 1 shows the check image and hides the score. 0 shows the category score
            // with one decimal, so "12.5" stays "12.5" and "7" becomes "7.0". Any other value
            // shows an empty score text.
            if (1 == answerQuestionsEntity.completed) {
                imageView.setVisibility(View.VISIBLE);
                questionNum.setVisibility(View.GONE);
            } else if (0 == answerQuestionsEntity.completed) {
                imageView.setVisibility(View.GONE);
                PagerVersionHelper.getCurrentPagerVersion(mAnswerHomeEntity.paper.id);
                questionNum.setVisibility(View.VISIBLE);
                questionNum.setText(formatOneDecimal(answerQuestionsEntity.totalScore) + "");
            } else {
                imageView.setVisibility(View.GONE);
                questionNum.setVisibility(View.VISIBLE);
                questionNum.setText("");
            }
            mAnswerLayout.addView(itemView);
        }
        // Without a network connection the button only shows a toast. On Wi-Fi it goes straight to
        // the permission check. Otherwise a dialog that cannot be cancelled asks before mobile
        // data is used, and only its positive button continues.
        mEnterStart.setOnClickListener(v -> {
            if (!XSNetUtils.isNetAvailableFast()) {
                ToastUtils.showShort("网络连接不可用，请检查网络");
                return;
            }
            if (WiFiUtils.isWifiConnected(AnswerHomeActivity.this)) {
                checkSelfPermission();
            } else {
                DialogHelper.downloadDialog(AnswerHomeActivity.this).setCancelable(false)
                        .setNegativeTextRes(com.ixnevel.mockexam.R.string.txt_add_to_class_cancel)
                        .setNegativeListener((dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveTextRes(com.ixnevel.mockexam.R.string.txt_download_continue)
                        .setPositiveListener((dialog, which) -> {
                            checkSelfPermission();
                        }).setMessage("是否使用流量继续下载？").create().show();
            }
        });
    }


    /**
     * Empty or null input counts as "0". For example, "3.456" gives "3.46" and "" gives "0.00".
     * Non-numeric text makes Double.valueOf throw NumberFormatException, and the decimal separator
     * follows the default locale.
     */
    private String formatTwoDecimal(String numerStr) {
        numerStr = TextUtils.isEmpty(numerStr) ? "0" : numerStr;
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.valueOf(numerStr));
    }

    /**
     * Same as formatTwoDecimal but with one decimal place. For example, "2.25" gives "2.2",
     * because DecimalFormat rounds half-even by default.
     */
    private String formatOneDecimal(String numerStr) {
        numerStr = TextUtils.isEmpty(numerStr) ? "0" : numerStr;
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        String format = df.format(Double.valueOf(numerStr));//返回的是String类型
        return format;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    /**
     * 根据paper_id，重新获取数据
     */
    private void getSummaryInfo() {
        // Without a connection, only the no-network view is shown and no request is sent; its
        // refresh text calls back here.
        if (NetWorkUtil.getInstance().isConnected(this)) {
            mNoNetworkView.setVisibility(View.GONE);
            setListener();
            // The state is set to 2 while loading; the callbacks below set 1 on success and 3 on
            // failure.
            mAbnormalStateView.setState(2);
            Map<String, String> params = new HashMap<>();
            params.put("access-token", AppHolder.getInstance().getAccessToken());
            params.put("paper_id", mPagerId);
            // Non-H5 summaries always send task_id "0".
            params.put("task_id", mIsH5Flag ? mTaskId : "0");
            // The params map is handed to PagerVersionHelper with the paper id before the request
            // is built, so any entries it adds are sent as well.
            PagerVersionHelper.summaryInfoParam(params, mPagerId);
            RetrofitRequestManager<AnswerHomeEntity> manager = new RetrofitRequestManager<>(this);
            manager.setSourceObservable(MoldTestRSManager.getInstance().getSummaryInfo(params));
            manager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
                @Override
                public void onSuccess(AnswerHomeEntity response) {
                    // The response must be stored before initView runs, because initView and every
                    // later step read mAnswerHomeEntity.
                    mAbnormalStateView.setState(1);
                    mAnswerHomeEntity = response;
                    initView();
                }


                @Override
                public void onFailure(String code, String message, boolean b) {
                    mAbnormalStateView.setState(3);
                }
            });
            manager.subscribe();
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Publishes the paper using name, start date and category taken from the summary. When isOld
     * in the response is 0, the flow continues to getPagerViewInfo. Otherwise a dialog that cannot
     * be cancelled asks whether to resume from the last exit point: yes continues with
     * getPagerViewInfo, no calls this method again with defaultValue 1.
     */
    public void formPublishPager(boolean isOldPager, int defaultValue) {
        Map<String, String> params = new HashMap<>();
        params.put("aname", mAnswerHomeEntity.paper.aname);
        params.put("startdate", mAnswerHomeEntity.paper.nowTime);
        params.put("category", String.valueOf(mAnswerHomeEntity.paper.category));
        params.put("etype", "1");
        params.put("exam_etype", "1");
        params.put("pager_id", mPagerId);
        // ignore_old is sent only when isOldPager is false. Every call shown passes false, first
        // with 0 and, after the user answers no, with 1.
        if (!isOldPager) {
            params.put("ignore_old", String.valueOf(defaultValue));
        }
        RetrofitRequestManager<PublishEntity> manager = new RetrofitRequestManager(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().formPublishPager(AppHolder.getInstance().getAccessToken(), params));
        manager.setObserverCallback(new ObserverCallback<PublishEntity>() {
            @Override
            public void onSuccess(PublishEntity response) {
                mPublishEntity = response;
                if (mPublishEntity.isOld == 0) {
                    getPagerViewInfo();
                } else {
                    DialogHelper.tipsFailedDialog(AnswerHomeActivity.this).setCancelable(false)
                            .setNegativeTextRes(R.string.txt_no)
                            .setNegativeListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // If the second response still has a non-zero isOld, the same
                                    // dialog appears again.
                                    formPublishPager(false, 1);
                                }
                            }).setPositiveTextRes(R.string.txt_yes)
                            .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getPagerViewInfo();
                        }
                    }).setMessage("是否从上次退出位置开始答题？").create().show();
                }
            }

            @Override
            public void onFailure(String code, String message, boolean b) {
                // Only the loading dialog is closed, so the user stays on this screen with no
                // message.
                DialogUtils.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }


    /**
     * Fetches the raw paper JSON through the helper chosen for this paper id, then parses it
     * according to the stored paper version. Version 30001000 is parsed as a TestPaperV1Entity and
     * sent to startTestPagerV1; any other version is parsed by JsonUtils and sent to
     * startTestPager.
     */
    public void getPagerViewInfo() {
        DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "正在获取试卷信息...");
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppHolder.getInstance().getAccessToken());
        params.put("", mPagerId);
        //试卷信息获取
        PagerVersionHelper
                .getPagerInfoCompat(mPagerId)
                .getPagerViewInfo(params)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.w(TAG, "onSubscribe d:" + d);
                    }

                    @Override
                    public void onNext(String value) {
                        Log.w(TAG, "onNext testPaperEntity: " + mTestPaperEntity + " value  " + value);
                        switch (PagerVersionHelper.getCurrentPagerVersion(mPagerId)) {
                            case 30001000:
                                TestPaperV1Entity testPaperV1Entity = TestPaperV1Entity.objectFromData(value);
                                // A null parse, a status other than 1000, or missing data closes
                                // the dialog and stops, leaving the user on this screen.
                                if (testPaperV1Entity == null || testPaperV1Entity.getStatus() != 1000) {
                                    DialogUtils.closeLoadingDialog();
                                    return;
                                }
                                TestPaperV1Entity.DataBean data = testPaperV1Entity.getData();
                                if (data == null) {
                                    DialogUtils.closeLoadingDialog();
                                    return;
                                }
                                startTestPagerV1(data);
                                break;
                            default:
                                // Must be set before startTestPager, because its dataAnalysis step
                                // builds the flat list from this entity.
                                mTestPaperEntity = JsonUtils.analysisTestPager(value);
                                startTestPager();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "onError Throwable: " + e);
                        // Any stream error ends the chain by closing the loading dialog.
                        DialogUtils.closeLoadingDialog();
                        ToastUtils.showShort("");
                    }

                    @Override
                    public void onComplete() {
                        Log.w(TAG, "onComplete");
                    }
                });
    }


    /**
     * Starts the attempt and requires a non-empty result id and a non-empty page list. It stores
     * pages and details in the static fields, finds the resume page, prefetches images and
     * downloads audio. Each downloaded file is then verified on a worker thread before
     * TestaPaperV1Activity opens. On the non-H5 path, the task id comes from mPublishEntity, which
     * formPublishPager has set by this point.
     */
    private void startTestPagerV1(TestPaperV1Entity.DataBean dataBean) {

        DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "准备开始考试...");
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppHolder.getInstance().getAccessToken());
        params.put("task_id", mIsH5Flag ? mTaskId : mPublishEntity.taskId);
        RetrofitRequestManager<StartTestPagerEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().startTestPager(params));
        manager.setObserverCallback(new ObserverCallback<StartTestPagerEntity>() {
            @Override
            public void onSuccess(StartTestPagerEntity response) {
                mStartTestPagerEntity = response;
                String resultId = mStartTestPagerEntity.resultId;
                // An empty result id stops the flow with the dialog closed.
                if (TextUtils.isEmpty(resultId)) {
                    DialogUtils.closeLoadingDialog();
                    ToastUtils.showCenterToast("");
                } else {
                    DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "");
                    List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> paper_page_list = dataBean.getPaper_page_list();
                    if (paper_page_list == null || paper_page_list.isEmpty()) {
                        DialogUtils.closeLoadingDialog();
                        ToastUtils.showCenterToast("");
                        return;
                    }

                    // The pages must be stored in the static field before getLastQuestionIndex,
                    // which reads sPaperPageList rather than taking the list as an argument.
                    sPaperPageList = paper_page_list;

                    if (sPaperPageList.isEmpty()) {
                        DialogUtils.closeLoadingDialog();
                        ToastUtils.showCenterToast("");
                        return;
                    }

                    sPaperDetailData = dataBean.getPaper_detail_data();

                    // 上次答到的题目所在页
                    int pageCount = sPaperPageList.size();
                    int lastPos = getLastQuestionIndex(response, pageCount);

                    //下载音频文件
                    DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "正在下载题型中...");
                    // A one-element array, so the anonymous callback can change the flag. A single
                    // failed file marks the whole download as failed.
                    boolean[] isSuccess = new boolean[]{true};

                    // Image prefetch results are not checked; only the audio download below
                    // decides whether the screen opens.
                    List<String> pic_urls = dataBean.getPrepare_load_list().getPic_urls();
                    if (CollectionUtil.isNotEmpty(pic_urls)) {
                        ImageLoader.getInstance().prefetch(pic_urls, new ImageLoader.LoadListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }

                    List<String> sound_eng_urls = dataBean.getPrepare_load_list().getSound_eng_urls();
                    TPUrlsUtils.downCurrentRecordFileV1(AnswerHomeActivity.this,
                            sound_eng_urls, new DownLoadManagerNew.OnDownLoadCallback() {
                                @Override
                                public void downloadFilesFailed(int totalPercentInt, String
                                        message, FileDownloadEntity currentEntity) {
                                    isSuccess[0] = false;
                                }

                                @Override
                                public void downloadFilesSuccess(FileDownloadEntity currentEntity) {

                                }

                                @Override
                                public void downloadCompleted(ArrayList<FileDownloadEntity> fileList) {
                                    // The dialog closes as soon as downloading ends, so the file
                                    // check below runs without a loading indicator.
                                    DialogUtils.closeLoadingDialog();
                                    if (!isSuccess[0]) {
                                        ToastUtils.showCenterToast("下载题型失败");
                                        return;
                                    }

                                    // Files are checked in order and the loop stops at the first
                                    // one that fails PagerVersionHelper.checkFileCorrect. Only
                                    // when every file passes is the launch posted back to the main
                                    // thread.
                                    UIThreadUtil.runOnWorkThread(new UIThreadUtil.OnMainAction() {
                                        @Override
                                        public void action() {
                                            //不执行，不跳转,不管用户怎么操作，先检查下载文件
                                            boolean exitError = false;
                                            for (FileDownloadEntity entity : fileList) {
                                                //校验文件
                                                LogUtils.error("文件下载地址： " + entity.fileUrl);
                                                boolean fileCorrect = PagerVersionHelper.checkFileCorrect(entity.filePath);
                                                if (!fileCorrect) {
                                                    exitError = true;
                                                    break;
                                                }
                                            }
                                            if (exitError) {
                                                ToastUtils.showCenterToast("下载题型失败");
                                                LogUtils.error("文件校验失败");
                                            } else {
                                                UIThreadUtil.ensureRunOnMainThread(() -> {
                                                    if (mIsH5Flag) {
                                                        // The H5 path has no publish response, so one is
                                                        // built holding only the task id, which the launch
                                                        // below needs.
                                                        mPublishEntity = new PublishEntity();
                                                        mPublishEntity.taskId = mTaskId;
                                                    }
                                                    // created falls back to the current date, and the
                                                    // name falls back to the paper name when no exam
                                                    // name was passed in.
                                                    created = TextUtils.isEmpty(created) ? TimeUtil.getCurrentDateForAnalytics() : created;
                                                    String name = TextUtils.isEmpty(mExamName) ? mAnswerHomeEntity.paper.aname : mExamName;
                                                    // The remaining time is reTime when it is positive,
                                                    // otherwise the paper's total time. For example,
                                                    // reTime 0 with totalTime 3600 passes 3600, while
                                                    // reTime 1200 passes 1200.
                                                    TestPaperV1Activity.startActivity(AnswerHomeActivity.this, mPublishEntity,
                                                            lastPos,
                                                            (mStartTestPagerEntity.reTime <= 0) ? mAnswerHomeEntity.paper.totalTime : mStartTestPagerEntity.reTime,
                                                            mStartTestPagerEntity.resultEndTime,
                                                            mPublishEntity.taskId, mIsH5Flag, resultId, name, created);
                                                });

                                            }
                                        }
                                    });

                                }
                            });
                }
            }

            @Override
            public void onFailure(String code, String message, boolean b) {
                DialogUtils.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    /**
     * Filled by startTestPagerV1 and read by getLastQuestionIndex. They start as an empty list and
     * an empty detail object and, being public static, keep their values after this activity ends.
     */
    public static List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> sPaperPageList = new ArrayList<>();
    public static TestPaperV1Entity.DataBean.PaperDetailDataBean sPaperDetailData = new TestPaperV1Entity.DataBean.PaperDetailDataBean();

    /**
     * Returns the index of the page that contains an item with stitle_type "3" whose id equals
     * startQuestionId, or 0 when no page matches. The break leaves only the inner loop, so a later
     * matching page overrides an earlier one. For example, five pages with the match on page 2
     * give 2. pageCount must not exceed the size of sPaperPageList.
     */
    final int getLastQuestionIndex(StartTestPagerEntity response, int pageCount) {
        int lastPos = 0;
        for (int index = 0; index < pageCount; index++) {
            List<TestPaperV1Entity.DataBean.PaperPageListBean> pageListBeanList = sPaperPageList.get(index);
            for (TestPaperV1Entity.DataBean.PaperPageListBean data : pageListBeanList) {
                if (TextUtils.equals(data.getStitle_type(), "3") &&
                        TextUtils.equals(data.getId(), response.startQuestionId)) {
                    lastPos = index;
                    break;
                }
            }
        }
        return lastPos;
    }


    /**
     * Non-V1 counterpart of startTestPagerV1. It starts the attempt, flattens mTestPaperEntity
     * into mFinalTestPaperLists, maps the last answered id to a list index, downloads audio from
     * that index, then opens TestPaperActivity. There is no separate file check.
     */
    private void startTestPager() {

        DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "准备开始考试...");
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppHolder.getInstance().getAccessToken());
        params.put("task_id", mIsH5Flag ? mTaskId : mPublishEntity.taskId);
        RetrofitRequestManager<StartTestPagerEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().startTestPager(params));
        manager.setObserverCallback(new ObserverCallback<StartTestPagerEntity>() {
            @Override
            public void onSuccess(StartTestPagerEntity response) {
                mStartTestPagerEntity = response;
                String resultId = mStartTestPagerEntity.resultId;
                if (TextUtils.isEmpty(resultId)) {
                    DialogUtils.closeLoadingDialog();
                    ToastUtils.showCenterToast("");
                } else {
                    DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "");
                    dataAnalysis();
                    LastProblemEntity lastProblem = response.lastProblem;
                    LogUtils.warn("last");
                    if (lastProblem != null) {
                        String id = lastProblem.id;
                        LogUtils.warn(id);
                        // Maps the last problem id to its position in the flattened list built
                        // just above by dataAnalysis.
                        mCurrentPostions = TPUrlsUtils.recursionId(id, mFinalTestPaperLists);

                        // When the resume item has category 174 and the item before it has
                        // category 173, resume one item earlier. For example, index 5 with
                        // category 173 at index 4 and 174 at index 5 becomes 4. The size and index
                        // checks keep both get calls within bounds.
                        if (null != mFinalTestPaperLists && mFinalTestPaperLists.size() > mCurrentPostions && mFinalTestPaperLists.get(mCurrentPostions).category == 174
                                && mCurrentPostions - 1 >= 0 && mFinalTestPaperLists.get(mCurrentPostions - 1).category == 173
                        ) {
                            mCurrentPostions -= 1;
                        }
                    }
                    //下载音频文件
                    DialogUtils.showLoadingDialog(AnswerHomeActivity.this, "正在下载题型中...");
                    boolean[] isSuccess = new boolean[]{true};
                    TPUrlsUtils.downCurrentRecordFile(AnswerHomeActivity.this, mFinalTestPaperLists, mCurrentPostions
                            , new DownLoadManagerNew.OnDownLoadCallback() {
                                @Override
                                public void downloadFilesFailed(int totalPercentInt, String message, FileDownloadEntity currentEntity) {
                                    isSuccess[0] = false;
                                }

                                @Override
                                public void downloadFilesSuccess(FileDownloadEntity currentEntity) {

                                }

                                @Override
                                public void downloadCompleted(ArrayList<FileDownloadEntity> fileList) {
                                    // Success launches with the same remaining-time rule as the V1
                                    // path. In both cases the dialog is closed after either the
                                    // launch or the failure toast.
                                    if (isSuccess[0]) {
                                        if (mIsH5Flag) {
                                            mPublishEntity = new PublishEntity();
                                            mPublishEntity.taskId = mTaskId;
                                        }
                                        TestPaperActivity.startActivity(AnswerHomeActivity.this, mPublishEntity, mCurrentPostions,
                                                (mStartTestPagerEntity.reTime <= 0) ? mAnswerHomeEntity.paper.totalTime : mStartTestPagerEntity.reTime,
                                                mStartTestPagerEntity.resultEndTime, mPublishEntity.taskId, mIsH5Flag, resultId);
                                    } else {
                                        ToastUtils.showShort("下载题型失败");
                                    }
                                    DialogUtils.closeLoadingDialog();
                                }
                            });
                }
            }

            @Override
            public void onFailure(String code, String message, boolean b) {
                DialogUtils.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    /**
     * 数据解析
     */
    private void dataAnalysis() {
        // The static list is cleared first, so items from an earlier paper do not remain. It is
        // then passed to the controller together with mTestPaperEntity before
        // createBaseViewForChild runs.
        mFinalTestPaperLists.clear();
        TPDatasAnalysisController dataController = new TPDatasAnalysisController(mTestPaperEntity, mFinalTestPaperLists);
        dataController.createBaseViewForChild();
    }

    /**
     * Only the first permission in the result is examined, and empty arrays return early. A
     * granted record-audio permission resumes startTPResquest; a denial shows only a toast, and
     * the user stays on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        String requirePermission = permissions[0];
        int PermissionResult = grantResults[0];
        // The null check has to come before the switch, because switching on a null String throws
        // NullPointerException.
        if ("".equals(requirePermission) || requirePermission == null) {
            return;
        }
        switch (requirePermission) {
            case Manifest.permission.RECORD_AUDIO:
                //录音
                if (PermissionResult == PackageManager.PERMISSION_GRANTED) {
                    startTPResquest();
                } else {
                    ToastUtils.showShort("禁止'录音权限'将不能进行配音");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A request may still be pending with its loading dialog showing, so the dialog is closed
        // before the activity is destroyed.
        DialogUtils.closeLoadingDialog();
        super.onDestroy();
    }


    /**
     * Event type 50106 reloads the summary, and 50102 and 50113 finish this screen. Any other
     * event type is ignored.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case 50106:
                getSummaryInfo();
                break;
            case 50102:
            case 50113:
                Log.w(TAG, "EVENT_CLOSE_TP_HOME");
                finish();
                break;
        }
    }
}
